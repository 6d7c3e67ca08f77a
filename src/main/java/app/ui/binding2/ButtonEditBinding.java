/*
 * Gives typed access to the views of the button_edit layout so callers do not repeat ID lookups.
 * Either inflate overload inflates the layout and passes its root to bind. bind finds each
 * required child by ID in a fixed order and builds the object through the private constructor.
 * bind can also be called directly on a view tree that is already inflated. All fields are final
 * and set once, so one binding always describes one view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ButtonEditBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatEditText replyInput;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView commentText;

  private ButtonEditBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatButton button,
      @NonNull AppCompatEditText editQuery, @NonNull AppCompatTextView txtButton,
      @NonNull AppCompatTextView txtLabel, @NonNull AppCompatTextView txtOption) {
    this.rootView = rootView;
    this.button = button;
    this.replyInput = editQuery;
    // timeText receives the view found under ViewIds.txtButton, nameText the one under
    // ViewIds.txtCaption, and commentText the one under ViewIds.txtMessage, so field names and
    // layout IDs do not match one to one.
    this.timeText = txtButton;
    this.nameText = txtLabel;
    this.commentText = txtOption;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout root itself; with true it would return parent, and bind
    // would then search and cast the wrong view.
    @NonNull
    View root = inflater.inflate(LayoutIds.button_edit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonEditBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = ViewIds.buttonEdit;
      // findViewById is generic, so the assignment casts; a view with this ID but another class
      // throws ClassCastException here instead of being reported as missing.
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.editInput;
      AppCompatEditText editQuery = rootView.findViewById(id);
      if (editQuery == null) {
        break missingId;
      }

      id = ViewIds.txtButton;
      AppCompatTextView txtButton = rootView.findViewById(id);
      if (txtButton == null) {
        break missingId;
      }

      id = ViewIds.txtCaption;
      AppCompatTextView txtLabel = rootView.findViewById(id);
      if (txtLabel == null) {
        break missingId;
      }

      id = ViewIds.txtMessage;
      AppCompatTextView txtOption = rootView.findViewById(id);
      if (txtOption == null) {
        break missingId;
      }

      // The root must itself be a LinearLayoutCompat; any other root class throws
      // ClassCastException at this cast.
      return new ButtonEditBinding((LinearLayoutCompat) rootView, button, editQuery, txtButton,
          txtLabel, txtOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
