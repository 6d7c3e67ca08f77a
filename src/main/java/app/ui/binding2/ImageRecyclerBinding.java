/*
 * Gives typed access to the image_recycler layout: an image, a view under ViewIds.underline and a
 * list, inside a LinearLayoutCompat root. inflate creates the tree and hands its root to bind.
 * bind finds the three children in order, throws with the resource name of the first missing one,
 * and otherwise builds the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageRecyclerBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Typed as plain View, so any view class carrying ViewIds.underline is accepted, and only its
   * absence makes bind fail.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView businessList;

  private ImageRecyclerBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView image, @NonNull View emptyView,
      @NonNull RecyclerView businessList) {
    this.rootView = rootView;
    this.image = image;
    this.emptyView = emptyView;
    this.businessList = businessList;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.image_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRecyclerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // The search order is image, underline, recyclerList. If image and the list are both missing,
    // the message names the image ID only.
    missingId: {
      id = ViewIds.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.underline;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.recyclerList;
      RecyclerView businessList = rootView.findViewById(id);
      if (businessList == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ImageRecyclerBinding((LinearLayoutCompat) rootView, image,
          emptyView, businessList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
