/*
 * Wraps one home-grid tile. bind finds three required children, the name text, the icon and the
 * badge, and returns them together with the CardView root. inflate builds the tile from
 * item_module and then delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.core.R;

/**
 * Binding for the item_module layout: one tile of the home grid. The root carries the id
 * module_item (0x7f0900ef, pinned in stable-ids.txt), which ModuleAdapter compares on click.
 */
public final class ModuleItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView badgeImage;

  private ModuleItemBinding(@NonNull CardView rootView, @NonNull TextView nameText,
      @NonNull ImageView iconImage, @NonNull ImageView badgeImage) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; parent only lends layout params, and the branch below
    // attaches on request.
    View root = inflater.inflate(R.layout.item_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleItemBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // The labeled block lets any failed lookup jump past the return to one shared error path.
    // Lookups stop at the first missing view, so if both icon and badge are absent, only
    // module_icon is reported.
    missingId: {
      id = R.id.module_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.module_icon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.module_badge;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      return new ModuleItemBinding((CardView) rootView, nameText, iconImage, badgeImage);
    }
    // getResourceName turns the numeric id into package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
