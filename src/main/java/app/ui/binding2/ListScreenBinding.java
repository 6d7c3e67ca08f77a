/*
 * Binds the list screen layout from LayoutIds.listScreen: inflate builds the tree, optionally
 * attaches it, and passes the root to bind. bind looks up twelve child views by id in order and
 * throws a NullPointerException naming the first one not found. The constructor keeps nine of the
 * twelve as public final fields alongside the root. The second card, the second image and the
 * middle row must exist for binding to succeed but are not exposed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ListScreenBinding {
    private final LinearLayoutCompat root;

    public final AppCompatButton confirm;

    /**
     * Taken from ViewIds.listCard, while searchInput comes from ViewIds.listInput.
     */
    public final CardView searchBar;

    public final AppCompatEditText searchInput;

    /**
     * Taken from the view under ViewIds.listImage.
     */
    public final AppCompatImageView myLocation;

    public final MaterialProgressBar progressBar;

    public final RecyclerView list;

    /**
     * resultsContainer comes from ViewIds.listFirstRow and close from ViewIds.listSecondRow, even
     * though close is a row layout, not a button.
     */
    public final LinearLayoutCompat resultsContainer;

    public final LinearLayoutCompat close;

    /**
     * Bound from ViewIds.divider and typed as plain View, so any view class under that id
     * satisfies bind.
     */
    public final View emptyView;

    /**
     * Parameters follow bind's lookup order. Three of them, secondCard, secondImage and middleRow,
     * are accepted without being assigned.
     */
    private ListScreenBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatButton button,
                              @NonNull CardView card, @NonNull CardView secondCard,
                              @NonNull AppCompatEditText input, @NonNull AppCompatImageView imageView,
                              @NonNull AppCompatImageView secondImage,
                              @NonNull LinearLayoutCompat firstRow,
                              @NonNull LinearLayoutCompat middleRow,
                              @NonNull LinearLayoutCompat secondRow,
                              @NonNull MaterialProgressBar progress,
                              @NonNull RecyclerView list, @NonNull View divider) {
        this.root = root;
        this.confirm = button;
        this.searchBar = card;
        this.searchInput = input;
        this.myLocation = imageView;
        this.resultsContainer = firstRow;
        this.close = secondRow;
        this.progressBar = progress;
        this.list = list;
        this.emptyView = divider;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container-derived LayoutParams and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only. The root is added to it by the explicit addView
        // below when requested.
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so a break leaves it naming the missing view.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingId:
        {
            // Order matters for reporting: a layout lacking both ViewIds.listCard and
            // ViewIds.divider fails with ViewIds.listCard, since that lookup comes earlier.
            id = ViewIds.button;
            AppCompatButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = ViewIds.listCard;
            CardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.secondListCard;
            CardView secondCard = rootView.findViewById(id);
            if (secondCard == null) {
                break missingId;
            }

            id = ViewIds.listInput;
            AppCompatEditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = ViewIds.listImage;
            AppCompatImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.secondListImage;
            AppCompatImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.listFirstRow;
            LinearLayoutCompat firstRow = rootView.findViewById(id);
            if (firstRow == null) {
                break missingId;
            }

            id = ViewIds.listMiddleRow;
            LinearLayoutCompat middleRow = rootView.findViewById(id);
            if (middleRow == null) {
                break missingId;
            }

            id = ViewIds.listSecondRow;
            LinearLayoutCompat secondRow = rootView.findViewById(id);
            if (secondRow == null) {
                break missingId;
            }

            id = ViewIds.progress;
            MaterialProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // findViewById infers View here, so this check only tests presence, not the view's
            // class.
            id = ViewIds.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayoutCompat, otherwise it throws
            // ClassCastException instead of the missing-view exception.
            return new ListScreenBinding((LinearLayoutCompat) rootView, button, card, secondCard, input,
                    image, secondImage, firstRow, middleRow, secondRow, progress, list, divider);
        }
        // Reached only through a break. getResourceName turns the failing int id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
