/*
 * Binds a dialog body: a NestedScrollView holding a button and four NumberPicker views from the
 * com.shawnlin.numberpicker library, inflated from LayoutIds.numberPickerDialog. inflate takes
 * only an inflater and builds the view detached, while inflateWithGroup also accepts a parent.
 * Both go through bind, which resolves the five children by ID and throws on the first one
 * missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.shawnlin.numberpicker.NumberPicker;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class NumberPickerDialogBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final NumberPicker endHourPicker;

    @NonNull
    public final NumberPicker endMinutePicker;

    @NonNull
    public final NumberPicker startHourPicker;

    @NonNull
    public final NumberPicker startMinutePicker;

    /**
     * Pickers map by position: firstPicker to endHourPicker, secondPicker to endMinutePicker,
     * thirdPicker to startHourPicker and fourthPicker to startMinutePicker. The end pickers
     * therefore come from the first two picker IDs and the start pickers from the last two.
     */
    private NumberPickerDialogBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatButton button,
                                      @NonNull NumberPicker firstPicker,
                                      @NonNull NumberPicker secondPicker,
                                      @NonNull NumberPicker thirdPicker,
                                      @NonNull NumberPicker fourthPicker) {
        this.root = rootView;
        this.button = button;
        this.endHourPicker = firstPicker;
        this.endMinutePicker = secondPicker;
        this.startHourPicker = thirdPicker;
        this.startMinutePicker = fourthPicker;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    @NonNull
    public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so no addView happens and the root gets
        // no layout params from a parent.
        return NumberPickerDialogBinding.inflateWithGroup(inflater, null, false);
    }

    @NonNull
    public static NumberPickerDialogBinding inflateWithGroup(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.numberPickerDialog, parent, false);
        // parent is Nullable, but addView is called on it when attachToParent is true, so callers
        // must pass a parent whenever they ask to attach.
        if(attachToParent) parent.addView(root);
        return NumberPickerDialogBinding.bind(root);
    }

    @NonNull
    public static NumberPickerDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the ID just searched for. The order is the button, then
        // firstPicker through fourthPicker.
        missingId:
        {
            id = ViewIds.button;

            AppCompatButton button = rootView.findViewById(id);
            if(button == null) break missingId;

            id = ViewIds.firstPicker;

            NumberPicker firstPicker = rootView.findViewById(id);
            if(firstPicker == null) break missingId;

            id = ViewIds.secondPicker;

            NumberPicker secondPicker = rootView.findViewById(id);
            if(secondPicker == null) break missingId;

            id = ViewIds.thirdPicker;

            NumberPicker thirdPicker = rootView.findViewById(id);
            if(thirdPicker == null) break missingId;

            id = ViewIds.fourthPicker;

            NumberPicker fourthPicker = rootView.findViewById(id);
            if(fourthPicker == null) break missingId;

            return new NumberPickerDialogBinding((NestedScrollView)rootView, button, firstPicker, secondPicker, thirdPicker, fourthPicker);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
