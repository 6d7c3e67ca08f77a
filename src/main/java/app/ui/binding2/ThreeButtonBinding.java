/*
 * Gives typed access to the three_button layout: three buttons, an image and a text view under a
 * LinearLayoutCompat root. inflate builds the tree from LayoutIds.three_button and passes the root
 * to bind. bind finds five children in a fixed order, throws with the name of the first one
 * missing, and otherwise builds the binding through the private constructor. Callers read the
 * public button and text fields and get the root through getRoot.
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
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ThreeButtonBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton cameraButton;

  @NonNull
  public final AppCompatButton galleryButton;

  @NonNull
  public final AppCompatButton removeButton;

  @NonNull
  public final AppCompatTextView messageText;

  private ThreeButtonBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton button1, @NonNull AppCompatButton button2,
      @NonNull AppCompatButton button3, @NonNull AppCompatImageView ratingBar,
      @NonNull AppCompatTextView txtLabel) {
    this.rootView = rootView;
    // cameraButton, galleryButton and removeButton come from ViewIds.primaryButtonId,
    // secondaryButtonId and optionalButtonId, in that order, and messageText from
    // ViewIds.txtTitle.
    this.cameraButton = button1;
    this.galleryButton = button2;
    this.removeButton = button3;
    this.messageText = txtLabel;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.three_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // Lookups run in the order primaryButtonId, secondaryButtonId, optionalButtonId, imageRating,
    // txtTitle. For example, with optionalButtonId and txtTitle both absent, the message names
    // optionalButtonId, because the block stops at the first null.
    missingId: {
      id = ViewIds.primaryButtonId;
      // The three buttons share one type, so each must be read under its own ID. Reading them
      // under the wrong IDs would silently swap which button each field holds.
      AppCompatButton button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = ViewIds.secondaryButtonId;
      AppCompatButton button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = ViewIds.optionalButtonId;
      AppCompatButton button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = ViewIds.imageRating;
      AppCompatImageView ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      AppCompatTextView txtLabel = rootView.findViewById(id);
      if (txtLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ThreeButtonBinding((LinearLayoutCompat) rootView, button1, button2, button3,
          ratingBar, txtLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
