/*
 * Gives typed access to the main_drawer layout, whose root is a DrawerLayout holding cards,
 * images, clickable layouts, a progress bar, two spinners, two text views and a nested drawer-menu
 * subview. inflate creates the tree and passes the root to bind. bind checks children in a fixed
 * order. In the middle of that order it binds the menu subview with DrawerMenuBinding.bind and
 * casts the root to DrawerLayout. It finishes by passing all nineteen views plus the root to the
 * private constructor. rootView and drawer refer to the same DrawerLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class MainDrawerBinding {
  /**
   * Holds the same object as drawer, because bind passes the cast root as both arguments.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * businessCard, subCategoryContainer and businessListCard come from ViewIds.businessDetailsId,
   * ViewIds.subCategoryContainerId and ViewIds.businessListId respectively.
   */
  @NonNull
  public final CardView businessCard;

  @NonNull
  public final CardView subCategoryContainer;

  @NonNull
  public final CardView businessListCard;

  /**
   * Nested binding for the drawer menu subview. Its own bind runs against that subview and can
   * throw its own missing-view exception.
   */
  @NonNull
  public final DrawerMenuBinding menu;

  @NonNull
  public final DrawerLayout drawer;

  /**
   * The four images come from ViewIds.imgAbout, ViewIds.imgHelp, ViewIds.drawerOpenId and
   * ViewIds.backId, in field order.
   */
  @NonNull
  public final AppCompatImageView businessImage;

  @NonNull
  public final AppCompatImageView subCategoryIcon;

  @NonNull
  public final AppCompatImageView drawerButton;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * header, categoryPanel, locateButton, searchButton and categoryContainer come from
   * ViewIds.layoutAbout, layoutHelp, locateId, searchId and categoryContainerId respectively.
   */
  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final LinearLayoutCompat categoryPanel;

  @NonNull
  public final LinearLayoutCompat locateButton;

  @NonNull
  public final LinearLayoutCompat searchButton;

  @NonNull
  public final LinearLayoutCompat categoryContainer;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  /**
   * categorySpinner is found under ViewIds.spinnerUp and subCategorySpinner under
   * ViewIds.spinnerDown.
   */
  @NonNull
  public final AppCompatSpinner categorySpinner;

  @NonNull
  public final AppCompatSpinner subCategorySpinner;

  /**
   * businessName comes from ViewIds.txtAbout and businessText from ViewIds.txtSettings.
   */
  @NonNull
  public final AppCompatTextView businessName;

  @NonNull
  public final AppCompatTextView businessText;

  /**
   * Most of the twenty parameters share a type with a neighbour, so the call in bind must keep
   * this exact order; a swap compiles but fills the wrong field.
   */
  private MainDrawerBinding(@NonNull DrawerLayout rootView, @NonNull CardView adCardUp,
      @NonNull CardView adCardDown, @NonNull CardView bannerCard, @NonNull DrawerMenuBinding view,
      @NonNull DrawerLayout drawer, @NonNull AppCompatImageView img_about,
      @NonNull AppCompatImageView img_help, @NonNull AppCompatImageView img_settings,
      @NonNull AppCompatImageView img_share, @NonNull LinearLayoutCompat layoutAbout,
      @NonNull LinearLayoutCompat layoutHelp, @NonNull LinearLayoutCompat layoutSettings,
      @NonNull LinearLayoutCompat layoutShare, @NonNull LinearLayoutCompat layoutToggleDrawer,
      @NonNull MaterialProgressBar loadingProgress, @NonNull AppCompatSpinner spinnerUp,
      @NonNull AppCompatSpinner spinnerDown, @NonNull AppCompatTextView txtAbout,
      @NonNull AppCompatTextView txtSettings) {
    this.rootView = rootView;
    this.businessCard = adCardUp;
    this.subCategoryContainer = adCardDown;
    this.businessListCard = bannerCard;
    this.menu = view;
    this.drawer = drawer;
    this.businessImage = img_about;
    this.subCategoryIcon = img_help;
    this.drawerButton = img_settings;
    this.backButton = img_share;
    this.header = layoutAbout;
    this.categoryPanel = layoutHelp;
    this.locateButton = layoutSettings;
    this.searchButton = layoutShare;
    this.categoryContainer = layoutToggleDrawer;
    this.loadingProgress = loadingProgress;
    this.categorySpinner = spinnerUp;
    this.subCategorySpinner = spinnerDown;
    this.businessName = txtAbout;
    this.businessText = txtSettings;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(LayoutIds.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the exception below.
    int id;
    // The first three card lookups run before the menu and root checks, so a missing card is
    // reported even when the root or menu is also wrong.
    missingId: {
      id = ViewIds.businessDetailsId;
      CardView adCardUp = rootView.findViewById(id);
      if (adCardUp == null) {
        break missingId;
      }

      id = ViewIds.subCategoryContainerId;
      CardView adCardDown = rootView.findViewById(id);
      if (adCardDown == null) {
        break missingId;
      }

      id = ViewIds.businessListId;
      CardView bannerCard = rootView.findViewById(id);
      if (bannerCard == null) {
        break missingId;
      }

      id = ViewIds.statsPanel;
      // The statsPanel view is kept as a plain View because it is only handed on to the nested
      // binding, which searches within that subview.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }
      // The nested bind runs right away, before the remaining lookups. Any exception it throws
      // propagates unchanged, so a missing menu child can be reported ahead of a missing view
      // later in this list.
      DrawerMenuBinding viewBinding = DrawerMenuBinding.bind(view);

      // drawer is not found by ID; the root itself is cast, so a root that is not a DrawerLayout
      // throws ClassCastException here, after the cards and menu have been found.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = ViewIds.imgAbout;
      AppCompatImageView imgAbout = rootView.findViewById(id);
      if (imgAbout == null) {
        break missingId;
      }

      id = ViewIds.imgHelp;
      AppCompatImageView imgHelp = rootView.findViewById(id);
      if (imgHelp == null) {
        break missingId;
      }

      id = ViewIds.drawerOpenId;
      AppCompatImageView imgSettings = rootView.findViewById(id);
      if (imgSettings == null) {
        break missingId;
      }

      id = ViewIds.backId;
      AppCompatImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = ViewIds.layoutAbout;
      LinearLayoutCompat layoutAbout = rootView.findViewById(id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = ViewIds.layoutHelp;
      LinearLayoutCompat layoutHelp = rootView.findViewById(id);
      if (layoutHelp == null) {
        break missingId;
      }

      id = ViewIds.locateId;
      LinearLayoutCompat layoutSettings = rootView.findViewById(id);
      if (layoutSettings == null) {
        break missingId;
      }

      id = ViewIds.searchId;
      LinearLayoutCompat layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      id = ViewIds.categoryContainerId;
      // The view under ViewIds.categoryContainerId must be a LinearLayoutCompat, or the implicit
      // cast on assignment throws ClassCastException.
      LinearLayoutCompat layoutToggleDrawer = rootView.findViewById(id);
      if (layoutToggleDrawer == null) {
        break missingId;
      }

      id = ViewIds.loadingProgress;
      MaterialProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = ViewIds.spinnerUp;
      AppCompatSpinner spinnerUp = rootView.findViewById(id);
      if (spinnerUp == null) {
        break missingId;
      }

      id = ViewIds.spinnerDown;
      AppCompatSpinner spinnerDown = rootView.findViewById(id);
      if (spinnerDown == null) {
        break missingId;
      }

      id = ViewIds.txtAbout;
      AppCompatTextView txtAbout = rootView.findViewById(id);
      if (txtAbout == null) {
        break missingId;
      }

      id = ViewIds.txtSettings;
      AppCompatTextView txtSettings = rootView.findViewById(id);
      if (txtSettings == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object as drawer, so both fields end up
      // holding one DrawerLayout.
      return new MainDrawerBinding((DrawerLayout) rootView, adCardUp, adCardDown, bannerCard,
          viewBinding, drawer, imgAbout, imgHelp, imgSettings, imgShare, layoutAbout, layoutHelp,
          layoutSettings, layoutShare, layoutToggleDrawer, loadingProgress, spinnerUp, spinnerDown,
          txtAbout, txtSettings);
    }
    // getResourceName turns the numeric ID into "package:type/entry" text for the message, for
    // example the entry name of ViewIds.businessListId when that card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
