/*
 * Binds the main screen layout. inflate creates it, and bind looks up eighteen child views by ID
 * in a fixed order, stopping at the first missing one and throwing a NullPointerException that
 * names it. The found views are passed by position to the private constructor, which stores them
 * under field names such as directionButton, backButton and descriptionText. The root
 * LinearLayoutCompat is kept privately and exposed through getRoot.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.rd.PageIndicatorView;

import shared.common.widgets.WrapContentViewPager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class MainLayoutBinding {

  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final AppCompatButton directionButton;
  @NonNull
  public final AppCompatButton supportButton;
  @NonNull
  public final AppCompatImageView backButton;
  @NonNull
  public final AppCompatImageView iconImage;
  @NonNull
  public final AppCompatImageView instagramButton;
  @NonNull
  public final AppCompatImageView telegramButton;
  @NonNull
  public final PageIndicatorView pageIndicator;
  /**
   * Holds the root view, taken from the rootView argument; the separate rootLayout argument is the
   * same cast object and is not stored.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;
  @NonNull
  public final LinearLayoutCompat tabContainer;
  @NonNull
  public final LinearLayoutCompat socialContainer;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final AppCompatTextView descriptionText;
  @NonNull
  public final AppCompatTextView nameText;
  @NonNull
  public final AppCompatTextView phoneText;
  @NonNull
  public final AppCompatTextView hoursText;
  @NonNull
  public final ViewPager viewPager;
  @NonNull
  public final WrapContentViewPager wrapViewPager;

  /**
   * Arguments are matched by position and several are renamed. imageOne to imageFour become
   * backButton, iconImage, instagramButton and telegramButton. textOne, textTwo, textThree and
   * textFour become descriptionText, nameText, phoneText and hoursText. bottomContainer becomes
   * socialContainer. extraText is not stored.
   */
  private MainLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull PageIndicatorView pageIndicator, @NonNull LinearLayoutCompat rootLayout,
      @NonNull LinearLayoutCompat tabContainer, @NonNull LinearLayoutCompat bottomContainer,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView textOne,
      @NonNull AppCompatTextView textTwo, @NonNull AppCompatTextView textThree,
      @NonNull AppCompatTextView extraText, @NonNull AppCompatTextView textFour,
      @NonNull ViewPager viewPager, @NonNull WrapContentViewPager wrapViewPager) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.directionButton = primaryButton;
    this.supportButton = secondaryButton;
    this.backButton = imageOne;
    this.iconImage = imageTwo;
    this.instagramButton = imageThree;
    this.telegramButton = imageFour;
    this.pageIndicator = pageIndicator;
    this.tabContainer = tabContainer;
    this.socialContainer = bottomContainer;
    this.tabLayout = tabLayout;
    this.descriptionText = textOne;
    this.nameText = textTwo;
    this.phoneText = textThree;
    this.hoursText = textFour;
    this.viewPager = viewPager;
    this.wrapViewPager = wrapViewPager;
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId:
    {
      // Lookups run in this order and the first null stops the rest, so only one missing view is
      // reported even when several are absent.
      id = ViewIds.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.directionButton;
      AppCompatButton primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.supportButton;
      AppCompatButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      AppCompatImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      AppCompatImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.instagramButton;
      AppCompatImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.telegramButton;
      AppCompatImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = ViewIds.pageIndicator;
      PageIndicatorView pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The root is cast rather than found. It must be a LinearLayoutCompat, or a
      // ClassCastException is thrown before the remaining lookups run.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      id = ViewIds.tabContainer;
      LinearLayoutCompat tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        break missingId;
      }

      // Found under the bottomContainer ID but stored in the socialContainer field.
      id = ViewIds.bottomContainer;
      LinearLayoutCompat bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.textOne;
      AppCompatTextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.textTwo;
      AppCompatTextView textTwo = rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      // Arrives in the constructor as textThree and ends up in phoneText.
      id = ViewIds.phoneText;
      AppCompatTextView textThree = rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      // Required to be present, but not kept in a field.
      id = ViewIds.extraText;
      AppCompatTextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = ViewIds.textFour;
      AppCompatTextView textFour = rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.wrapViewPager;
      WrapContentViewPager wrapViewPager = rootView.findViewById(id);
      if (wrapViewPager == null) {
        break missingId;
      }

      // rootView and rootLayout refer to the same object here; only the first is kept.
      return new MainLayoutBinding((LinearLayoutCompat) rootView, appBar, primaryButton,
          secondaryButton, imageOne, imageTwo, imageThree, imageFour, pageIndicator, rootLayout,
          tabContainer, bottomContainer, tabLayout, textOne, textTwo, textThree, extraText,
          textFour, viewPager, wrapViewPager);
    }
    // For example, a missing tab layout leaves id equal to ViewIds.tabLayout, and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and no attachment, so the layout_ attributes on the root have no
   * parent from which to build LayoutParams.
   */
  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root, then adds it by hand
    // if asked; with attachToParent true, parent must not be null.
    View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }
}
