/*
 * Lists Promotion entries as cards with a title and an image loaded by Glide, and forwards the
 * promotion of a tapped card to an optional listener. One RequestOptions object built in the
 * constructor is reused for every image load. The list and the listener live on the adapter and
 * are read by the inner view holder.
 */
package app.resources.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import features.city_tour.model.Promotion;

import app.resources.DrawableIds;
import app.resources.ViewIds;

import app.ui.binding2.CardBinding;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder> {

  private List<Promotion> promotions = new ArrayList<>();
  private Context context;
  private RequestOptions glideOptions;
  private OnPromotionClickListener listener;

  public PromotionAdapter(Context context) {
    this.context = context;
    // Images are resized to 600 by 400 pixels, show the default drawable until loaded, and are
    // centre-cropped to fill the view.
    this.glideOptions = new RequestOptions().override(600, 400).placeholder(DrawableIds.defaultImage).centerCrop();
  }

  /**
   * Keeps the caller's list reference and sends no change notification, so the caller must refresh
   * the view itself.
   */
  public void setPromotions(List<Promotion> promotions) {
    this.promotions = promotions;
  }

  public void setOnPromotionClickListener(OnPromotionClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return promotions.size();
  }

  @Override
  public void onBindViewHolder(@NonNull PromotionViewHolder holder, int position) {
    Promotion promotion = promotions.get(position);
    holder.binding.title.setText(promotion.getTitle());
    // Glide ties the load to the adapter's Context. When a recycled holder is bound again, the new
    // load into the same image view replaces the earlier one, so stale images are not left behind.
    Glide.with(context).load(promotion.getImage()).apply(glideOptions).into(holder.binding.image);
  }

  @NonNull
  @Override
  public PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new PromotionViewHolder(CardBinding.inflate(
        LayoutInflater.from(parent.getContext()),
        parent,
        false
    ));
  }

  public interface OnPromotionClickListener {

    void onPromotionClick(Promotion promotion);
  }

  class PromotionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    CardBinding binding;

    PromotionViewHolder(@NonNull CardBinding itemView) {
      super(itemView.getRoot());
      this.binding = itemView;
      setupClickListener();
    }

    private void setupClickListener() {
      // The listener is set on the card view, so a tap anywhere on the card reaches onClick.
      binding.card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (v.getId() == ViewIds.businessItemId && listener != null) {
        listener.onPromotionClick(promotions.get(getAdapterPosition()));
      }
    }
  }
}
