/*
 * Binds the editor screen layout from LayoutIds.editorScreen. inflate creates the tree, optionally
 * adds it to a parent, and passes the root to bind. bind looks up twenty-one child views by id in
 * a fixed order: the button, five text inputs, a frame, three images, four rows, the progress bar,
 * the list and five labels. A missing view stops the sequence at its id and throws a
 * NullPointerException naming it. Otherwise the private constructor copies every view, plus the
 * root, into public final fields that callers read directly.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class EditorScreenBinding {
    private final LinearLayoutCompat root;

    public final AppCompatButton button;

    public final FrameLayout frame;

    /**
     * The five inputs map by position: descriptionInput, instagramInput, nameInput, phoneInput and
     * telegramInput come from ViewIds.firstInput through ViewIds.fifthInput, in that order.
     */
    public final AppCompatEditText descriptionInput;

    public final AppCompatEditText instagramInput;

    public final AppCompatEditText nameInput;

    public final AppCompatEditText phoneInput;

    public final AppCompatEditText telegramInput;

    /**
     * The four rows map by position: categoryPicker, pickLocation, subCategoryPicker and
     * timeRangePicker come from ViewIds.editorFirstRow through ViewIds.editorFourthRow.
     */
    public final LinearLayoutCompat categoryPicker;

    public final LinearLayoutCompat pickLocation;

    public final LinearLayoutCompat subCategoryPicker;

    public final LinearLayoutCompat timeRangePicker;

    /**
     * backButton comes from ViewIds.image, editLocation from ViewIds.editorImage and
     * progressButton from ViewIds.secondEditorImage.
     */
    public final AppCompatImageView backButton;

    public final AppCompatImageView editLocation;

    public final AppCompatImageView progressButton;

    public final MaterialProgressBar progress;

    /**
     * categoryText, progressText and subCategoryText come from ViewIds.editorFirstLabel to
     * editorThirdLabel. titleText comes from ViewIds.trailingText, and hoursText from
     * ViewIds.editorFifthLabel.
     */
    public final AppCompatTextView categoryText;

    public final AppCompatTextView progressText;

    public final AppCompatTextView subCategoryText;

    public final AppCompatTextView titleText;

    public final AppCompatTextView hoursText;

    public final RecyclerView list;

    /**
     * Parameters arrive in bind's lookup order, and the assignments below give them field names.
     * The id-to-field mapping therefore depends on how these two sequences are paired, and
     * reordering either one moves views into different fields.
     */
    private EditorScreenBinding(@NonNull LinearLayoutCompat root,
                                @NonNull AppCompatButton button, @NonNull AppCompatEditText firstInput,
                                @NonNull AppCompatEditText secondInput,
                                @NonNull AppCompatEditText thirdInput,
                                @NonNull AppCompatEditText fourthInput,
                                @NonNull AppCompatEditText fifthInput, @NonNull FrameLayout frame,
                                @NonNull AppCompatImageView firstImage,
                                @NonNull AppCompatImageView secondImage,
                                @NonNull AppCompatImageView thirdImage,
                                @NonNull LinearLayoutCompat firstRow,
                                @NonNull LinearLayoutCompat secondRow,
                                @NonNull LinearLayoutCompat thirdRow,
                                @NonNull LinearLayoutCompat fourthRow,
                                @NonNull MaterialProgressBar progress,
                                @NonNull RecyclerView list,
                                @NonNull AppCompatTextView firstLabel,
                                @NonNull AppCompatTextView secondLabel,
                                @NonNull AppCompatTextView thirdLabel,
                                @NonNull AppCompatTextView fourthLabel,
                                @NonNull AppCompatTextView fifthLabel) {
        this.root = root;
        this.button = button;
        this.descriptionInput = firstInput;
        this.instagramInput = secondInput;
        this.nameInput = thirdInput;
        this.phoneInput = fourthInput;
        this.telegramInput = fifthInput;
        this.frame = frame;
        this.backButton = firstImage;
        this.editLocation = secondImage;
        this.progressButton = thirdImage;
        this.categoryPicker = firstRow;
        this.pickLocation = secondRow;
        this.subCategoryPicker = thirdRow;
        this.timeRangePicker = fourthRow;
        this.progress = progress;
        this.list = list;
        this.categoryText = firstLabel;
        this.progressText = secondLabel;
        this.subCategoryText = thirdLabel;
        this.titleText = fourthLabel;
        this.hoursText = fifthLabel;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static EditorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no LayoutParams from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditorScreenBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build LayoutParams for the root. Attaching is done by the
        // explicit addView below, so it happens at most once.
        View root = inflater.inflate(LayoutIds.editorScreen, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditorScreenBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup, so the exception after a break names the view that
        // was absent.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // findViewById searches only rootView and its descendants. Ids shared with other
            // bindings, such as ViewIds.button, ViewIds.frame and ViewIds.progress, resolve inside
            // this screen's tree alone.
            id = ViewIds.button;
            AppCompatButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.firstInput;
            AppCompatEditText firstInput = rootView.findViewById(id);
            if (firstInput == null) {
                break missingId;
            }

            id = ViewIds.secondInput;
            AppCompatEditText secondInput = rootView.findViewById(id);
            if (secondInput == null) {
                break missingId;
            }

            id = ViewIds.thirdInput;
            AppCompatEditText thirdInput = rootView.findViewById(id);
            if (thirdInput == null) {
                break missingId;
            }

            id = ViewIds.fourthInput;
            AppCompatEditText fourthInput = rootView.findViewById(id);
            if (fourthInput == null) {
                break missingId;
            }

            id = ViewIds.fifthInput;
            AppCompatEditText fifthInput = rootView.findViewById(id);
            if (fifthInput == null) {
                break missingId;
            }

            id = ViewIds.frame;
            FrameLayout frame = rootView.findViewById(id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.image;
            AppCompatImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.editorImage;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.secondEditorImage;
            AppCompatImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }

            id = ViewIds.editorFirstRow;
            LinearLayoutCompat firstRow = rootView.findViewById(id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.editorSecondRow;
            LinearLayoutCompat secondRow = rootView.findViewById(id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.editorThirdRow;
            LinearLayoutCompat thirdRow = rootView.findViewById(id);
            if (thirdRow == null) {
                break missingId;
            }

            id = ViewIds.editorFourthRow;
            LinearLayoutCompat fourthRow = rootView.findViewById(id);
            if (fourthRow == null) {
                break missingId;
            }

            // The lookup is typed as MaterialProgressBar, so the view under ViewIds.progress must
            // be that class or a subclass, or the assignment fails with ClassCastException.
            id = ViewIds.progress;
            MaterialProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.editorList;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.editorFirstLabel;
            AppCompatTextView firstLabel = rootView.findViewById(id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.editorSecondLabel;
            AppCompatTextView secondLabel = rootView.findViewById(id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ViewIds.editorThirdLabel;
            AppCompatTextView thirdLabel = rootView.findViewById(id);
            if (thirdLabel == null) {
                break missingId;
            }

            // The fourth label is read from ViewIds.trailingText and ends up in titleText.
            id = ViewIds.trailingText;
            AppCompatTextView fourthLabel = rootView.findViewById(id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = ViewIds.editorFifthLabel;
            AppCompatTextView fifthLabel = rootView.findViewById(id);
            if (fifthLabel == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayoutCompat. A different root
            // type fails here after all twenty-one lookups have passed.
            return new EditorScreenBinding((LinearLayoutCompat) rootView, button, firstInput, secondInput,
                    thirdInput, fourthInput, fifthInput, frame, firstImage, secondImage, thirdImage,
                    firstRow, secondRow, thirdRow, fourthRow, progress, list, firstLabel,
                    secondLabel, thirdLabel, fourthLabel, fifthLabel);
        }
        // Reached only through a break. getResourceName renders the failing id as
        // package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
