/*
 * Gives typed access to the views of the constraint_app_bar layout, whose root is a
 * ConstraintLayout. Inflation and binding work the same way as the other bindings in this package.
 * inflate builds the tree and hands the root to bind, and bind checks six child IDs in order
 * before calling the private constructor. The public fields expose the button, the image under
 * ViewIds.image, the list and a text view. The root is reached through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ConstraintAppBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView emptyText;

  private ConstraintAppBarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageView recyclerIcon,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView txtLabel,
      @NonNull AppCompatTextView txtOption) {
    this.rootView = rootView;
    this.button = button;
    // backButton is filled from the image found under ViewIds.image, and emptyText from the text
    // view under ViewIds.txtLabel.
    this.backButton = recyclerIcon;
    this.recyclerView = recyclerView;
    this.emptyText = txtLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.constraint_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintAppBarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // Lookups run in the order buttonPrimary, appBar, image, recyclerView, txtLabel, txtTitle, and
    // the first null stops the block. For example, if both image and txtTitle are absent, the
    // exception names only image.
    missingId: {
      id = ViewIds.buttonPrimary;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.image;
      AppCompatImageView recyclerIcon = rootView.findViewById(id);
      if (recyclerIcon == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.txtLabel;
      AppCompatTextView txtLabel = rootView.findViewById(id);
      if (txtLabel == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      AppCompatTextView txtOption = rootView.findViewById(id);
      if (txtOption == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; a root of any other class throws
      // ClassCastException at this cast.
      return new ConstraintAppBarBinding((ConstraintLayout) rootView, button, appBar, recyclerIcon,
          recyclerView, txtLabel, txtOption);
    }
    // id still holds the last ID tried, which is the missing one, because every break happens
    // right after its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
