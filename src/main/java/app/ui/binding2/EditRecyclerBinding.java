/*
 * Gives typed access to the views of the edit_recycler layout: a query field, an image, a results
 * container, a progress bar, three lists and three text views. inflate creates the tree from
 * LayoutIds.edit_recycler and passes its root to bind. bind checks twelve child IDs in a fixed
 * order and throws on the first one it cannot find. It then passes the found views to the private
 * constructor, which copies the ones kept as public fields. The root stays private and is reached
 * through getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class EditRecyclerBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns the same object
   * every time.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText editQuery;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayoutCompat resultsLayout;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final RecyclerView areaList;

  @NonNull
  public final RecyclerView businessList;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final AppCompatTextView noAreaText;

  @NonNull
  public final AppCompatTextView noBusinessText;

  @NonNull
  public final AppCompatTextView noCategoryText;

  private EditRecyclerBinding(@NonNull LinearLayoutCompat rootView, @NonNull CardView cardProfile,
      @NonNull AppCompatEditText editQuery, @NonNull AppCompatImageView imageId,
      @NonNull LinearLayoutCompat layoutExpand, @NonNull LinearLayoutCompat layoutFunctions,
      @NonNull MaterialProgressBar loadingProgress, @NonNull RecyclerView recyclerArtist,
      @NonNull RecyclerView recyclerComposer, @NonNull RecyclerView recyclerPlaylists,
      @NonNull AppCompatTextView txtArtist, @NonNull AppCompatTextView txtComposer,
      @NonNull AppCompatTextView txtPlaylists) {
    this.rootView = rootView;
    this.editQuery = editQuery;
    // backButton comes from ViewIds.image and resultsLayout from ViewIds.layoutFunctions; the
    // constructor keeps no field for the layoutExpand argument.
    this.backButton = imageId;
    this.resultsLayout = layoutFunctions;
    this.loadingProgress = loadingProgress;
    // areaList holds the list under ViewIds.recyclerArtist, businessList the one under
    // ViewIds.recyclerList, and categoryList the one under ViewIds.recyclerPlaylists.
    this.areaList = recyclerArtist;
    this.businessList = recyclerComposer;
    this.categoryList = recyclerPlaylists;
    // The txtArtist view is stored under the name noAreaText.
    this.noAreaText = txtArtist;
    this.noBusinessText = txtComposer;
    this.noCategoryText = txtPlaylists;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.edit_recycler, parent, false);
    // parent must not be null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRecyclerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // The twelve lookups run from cardProfile through txtPlaylists in the order written, and only
    // the first missing ID reaches the exception message. For example, if editQuery is absent, the
    // later lists are never searched.
    missingId: {
      id = ViewIds.cardProfile;
      CardView cardProfile = rootView.findViewById(id);
      if (cardProfile == null) {
        break missingId;
      }

      id = ViewIds.editQuery;
      AppCompatEditText editQuery = rootView.findViewById(id);
      if (editQuery == null) {
        break missingId;
      }

      id = ViewIds.image;
      AppCompatImageView imageId = rootView.findViewById(id);
      if (imageId == null) {
        break missingId;
      }

      id = ViewIds.categoryContainerId;
      // The view with ViewIds.categoryContainerId must be a LinearLayoutCompat; the generic
      // findViewById result is cast on assignment, so a view of another class throws
      // ClassCastException here.
      LinearLayoutCompat layoutExpand = rootView.findViewById(id);
      if (layoutExpand == null) {
        break missingId;
      }

      id = ViewIds.layoutFunctions;
      LinearLayoutCompat layoutFunctions = rootView.findViewById(id);
      if (layoutFunctions == null) {
        break missingId;
      }

      id = ViewIds.loadingProgress;
      // The view under this ID must be the MaterialProgressBar class from the materialprogressbar
      // library, not a platform ProgressBar, or the assignment throws ClassCastException.
      MaterialProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ViewIds.recyclerArtist;
      RecyclerView recyclerArtist = rootView.findViewById(id);
      if (recyclerArtist == null) {
        break missingId;
      }

      id = ViewIds.recyclerList;
      RecyclerView recyclerComposer = rootView.findViewById(id);
      if (recyclerComposer == null) {
        break missingId;
      }

      id = ViewIds.recyclerPlaylists;
      RecyclerView recyclerPlaylists = rootView.findViewById(id);
      if (recyclerPlaylists == null) {
        break missingId;
      }

      id = ViewIds.txtArtist;
      AppCompatTextView txtArtist = rootView.findViewById(id);
      if (txtArtist == null) {
        break missingId;
      }

      id = ViewIds.txtComposer;
      AppCompatTextView txtComposer = rootView.findViewById(id);
      if (txtComposer == null) {
        break missingId;
      }

      id = ViewIds.txtPlaylists;
      AppCompatTextView txtPlaylists = rootView.findViewById(id);
      if (txtPlaylists == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Three RecyclerViews and three
      // text views share types, so swapping two of them would still compile but fill the wrong
      // fields.
      return new EditRecyclerBinding((LinearLayoutCompat) rootView, cardProfile, editQuery, imageId,
          layoutExpand, layoutFunctions, loadingProgress, recyclerArtist, recyclerComposer,
          recyclerPlaylists, txtArtist, txtComposer, txtPlaylists);
    }
    // getResourceName turns the numeric ID of the first missing view into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
