/*
 * Gives typed access to the views of the form_screen layout. Either inflate overload inflates
 * LayoutIds.form_screen and passes the root to bind. bind looks up seven required children by id
 * and throws a NullPointerException naming the first id it cannot find. It then casts the root to
 * LinearLayoutCompat and stores everything in final fields. Callers read child views through the
 * public fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class FormScreenBinding {
    /**
     * Passes no parent, so the root gets no layout params from a container and is not attached;
     * the caller must add it to a hierarchy itself.
     */
    public static FormScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormScreenBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        int layoutId = LayoutIds.form_screen;
        // Inflating with attachToRoot false while still passing parent lets the inflater build
        // layout params from parent without attaching the view; attaching is done on the next line
        // instead. A null parent with attachToParent true makes addView throw.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public final LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Lookups run in the order of the constructor parameters, so when several ids are absent the
     * message names the earliest, e.g. input_field before form_title. findViewById searches
     * rootView and all its descendants, so a matching id anywhere in the tree satisfies the check.
     */
    public static FormScreenBinding bind(View rootView) {
        int idButtonPrimary = ViewIds.primary_button;
        AppCompatButton buttonPrimary = rootView.findViewById(idButtonPrimary);
        if (buttonPrimary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idButtonPrimary)));
        }

        int idButtonSecondary = ViewIds.secondary_button;
        AppCompatButton buttonSecondary = rootView.findViewById(idButtonSecondary);
        if (buttonSecondary == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idButtonSecondary)));
        }

        int idInput = ViewIds.input_field;
        AppCompatEditText inputField = rootView.findViewById(idInput);
        if (inputField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idInput)));
        }

        int idTitle = ViewIds.form_title;
        AppCompatTextView titleText = rootView.findViewById(idTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idTitle)));
        }

        int idSubtitle = ViewIds.form_subtitle;
        AppCompatTextView subtitleText = rootView.findViewById(idSubtitle);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idSubtitle)));
        }

        int idDetail = ViewIds.detail_text;
        AppCompatTextView detailText = rootView.findViewById(idDetail);
        if (detailText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idDetail)));
        }

        int idFooter = ViewIds.footer_text;
        AppCompatTextView footerText = rootView.findViewById(idFooter);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idFooter)));
        }

        // The cast runs only after all seven lookups succeed; a root of another type then fails
        // with ClassCastException.
        LinearLayoutCompat layout = (LinearLayoutCompat) rootView;
        // Arguments bind by position: form_title becomes walletText, form_subtitle becomes
        // operatorText, detail_text becomes priceText and footer_text becomes nameText, so code
        // reading those fields gets these views.
        return new FormScreenBinding(layout, buttonPrimary, buttonSecondary, inputField, titleText, subtitleText, detailText, footerText);
    }

    private final LinearLayoutCompat root;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatEditText inputField;
    public final AppCompatTextView walletText;
    public final AppCompatTextView operatorText;
    public final AppCompatTextView priceText;
    public final AppCompatTextView nameText;

    private FormScreenBinding(
            LinearLayoutCompat root,
            AppCompatButton primaryButton,
            AppCompatButton secondaryButton,
            AppCompatEditText inputField,
            AppCompatTextView walletText,
            AppCompatTextView operatorText,
            AppCompatTextView priceText,
            AppCompatTextView nameText
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputField = inputField;
        this.walletText = walletText;
        this.operatorText = operatorText;
        this.priceText = priceText;
        this.nameText = nameText;
    }
}
