/*
 * Gives typed access to the linear_image_recycler layout. Its fields have the same shape as the
 * image_recycler binding, but the root is a platform LinearLayout and the image comes from
 * ViewIds.imageHeader. inflate builds the tree and passes the root to bind. bind looks up three
 * children by ID and either returns the binding or throws with the name of the first missing ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LinearImageRecyclerBinding {
  /**
   * The platform LinearLayout type is used here, and LinearLayoutCompat does not extend it, so a
   * compat root in this layout would fail the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView businessList;

  private LinearImageRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView image, @NonNull View emptyView,
      @NonNull RecyclerView businessList) {
    this.rootView = rootView;
    this.image = image;
    this.emptyView = emptyView;
    this.businessList = businessList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearImageRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearImageRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.linear_image_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearImageRecyclerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // The image is taken from ViewIds.imageHeader rather than ViewIds.image, so a layout that
      // only defines ViewIds.image fails here.
      id = ViewIds.imageHeader;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.underline;
      // Any view class is accepted for ViewIds.underline because the local is a plain View.
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.recyclerList;
      RecyclerView businessList = rootView.findViewById(id);
      if (businessList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root class throws ClassCastException.
      return new LinearImageRecyclerBinding((LinearLayout) rootView, image,
          emptyView, businessList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
