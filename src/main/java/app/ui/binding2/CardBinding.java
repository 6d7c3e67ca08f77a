/*
 * Binds the views of the card layout. inflate creates the layout, and bind looks up the image,
 * text and title children by ID, throwing a NullPointerException that names the first one absent.
 * The root itself is the CardView, so card and the view returned by getRoot are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardBinding {

  @NonNull
  public final CardView card;
  @NonNull
  public final AppCompatImageView image;
  @NonNull
  public final AppCompatTextView title;
  /**
   * The same object as card; kept separately for getRoot.
   */
  @NonNull
  private final CardView rootCard;

  private CardBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView title) {
    this.rootCard = rootView;
    this.card = card;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the single error path below instead
    // of throwing in place.
    missingId:
    {
      // The root is cast, not looked up. A root that is not a CardView fails here with a
      // ClassCastException rather than the missing-view message.
      CardView card = (CardView) rootView;

      id = ViewIds.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Required to be present, but not kept in a field.
      id = ViewIds.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CardBinding((CardView) rootView, card, image, text, title);
    }
    // For example, if the title lookup fails, id still equals ViewIds.title and the message
    // carries that resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the returned view is the card itself, then attaches it by
    // hand if asked; with attachToParent true, parent must not be null.
    View root = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public CardView getRoot() {
    return rootCard;
  }
}
