/*
 * Gives typed access to the views of the edit_text layout: a search field, a container, a list and
 * two text views. inflate builds the tree and passes the root to bind. bind finds five children by
 * ID, stopping at the first one that is absent. It then creates the binding through the private
 * constructor. The root is a LinearLayoutCompat returned by getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class EditTextBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final AppCompatTextView titleText;

  private EditTextBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatEditText editQuery,
      @NonNull LinearLayoutCompat layoutExpand, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView txtLabel, @NonNull AppCompatTextView txtOption) {
    this.rootView = rootView;
    // searchInput comes from ViewIds.editQuery, emptyView from ViewIds.underline, recyclerView
    // from ViewIds.recyclerPlaylists, emptyText from ViewIds.txtLabel and titleText from
    // ViewIds.txtTitle.
    this.searchInput = editQuery;
    this.emptyView = layoutExpand;
    this.recyclerView = recyclerView;
    this.emptyText = txtLabel;
    this.titleText = txtOption;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.edit_text, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      id = ViewIds.editQuery;
      AppCompatEditText editQuery = rootView.findViewById(id);
      if (editQuery == null) {
        break missingId;
      }

      id = ViewIds.underline;
      // In this layout the view under ViewIds.underline must be a LinearLayoutCompat; a different
      // class fails the implicit cast with ClassCastException.
      LinearLayoutCompat layoutExpand = rootView.findViewById(id);
      if (layoutExpand == null) {
        break missingId;
      }

      id = ViewIds.recyclerPlaylists;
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

      // A root that is not a LinearLayoutCompat throws ClassCastException at this cast.
      return new EditTextBinding((LinearLayoutCompat) rootView, editQuery, layoutExpand,
          recyclerView, txtLabel, txtOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
