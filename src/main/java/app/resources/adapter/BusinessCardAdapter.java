/*
 * Binds businesses to image cards with a name, a description, a shared category icon and the
 * business image, and reports card taps. setBusinesses supplies both the list and the icon URL
 * together. onBindViewHolder loads each image through Glide with one of two preset request
 * options. The holder listens on the card root and forwards to the listener only when that root's
 * id equals businessItemId.
 */
package app.resources.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.resources.DrawableIds;
import app.resources.ViewIds;

import app.ui.binding2.CardImageTextBinding;

import features.city_tour.model.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * Card list of businesses. Every card shows the same shared categoryIcon next to the business's
 * own image.
 */
public class BusinessCardAdapter extends RecyclerView.Adapter<BusinessCardAdapter.BusinessCardViewHolder> {

    private List<Business> businesses = new ArrayList<>();
    private String categoryIcon;
    private RequestOptions imageOptions;
    private RequestOptions thumbOptions;
    private OnBusinessClickListener listener;

    public BusinessCardAdapter() {
        super();
        // Full-size card images are decoded at 512 by 512 pixels, cropped to fill and shown with a
        // placeholder while loading.
        this.imageOptions = new RequestOptions()
                .override(512, 512)
                .placeholder(DrawableIds.imagePlaceholder)
                .centerCrop();
        // The shared icon uses a smaller 128 by 128 pixel target with its own placeholder.
        this.thumbOptions = new RequestOptions()
                .override(128, 128)
                .placeholder(DrawableIds.thumbnailPlaceholder)
                .centerCrop();
    }

    public void setBusinesses(List<Business> businesses, String categoryIcon) {
        // Replaces list and icon without notifying; callers call notifyDataSetChanged so rows
        // rebind with the new icon.
        this.businesses = businesses;
        this.categoryIcon = categoryIcon;
    }

    public void setOnBusinessClickListener(BusinessCardAdapter.OnBusinessClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessCardViewHolder holder, int position) {
        Business business = businesses.get(position);

        holder.binding.nameText.setText(business.getName());
        holder.binding.descriptionText.setText(business.getText());

        // Loads the same categoryIcon for every row. Only the image load depends on the
        // business at this position.
        Glide.with(holder.binding.getRoot().getContext()).load(categoryIcon).apply(thumbOptions).into(holder.binding.iconImage);
        // Glide ties each load to its target view, so a recycled card's earlier request is
        // replaced rather than finishing into the wrong row.
        Glide.with(holder.binding.getRoot().getContext()).load(business.getImage()).apply(imageOptions).into(holder.binding.image);
    }

    @NonNull
    @Override
    public BusinessCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        CardImageTextBinding binding = CardImageTextBinding.inflate(inflator, parent, false);
        return new BusinessCardViewHolder(binding);
    }

    class BusinessCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardImageTextBinding binding;

        BusinessCardViewHolder(@NonNull CardImageTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.businessItemId) {
                if (listener != null) {
                    // getAdapterPosition includes pending adapter updates, unlike the
                    // getLayoutPosition used by the list adapters in this package.
                    listener.onBusinessClick(businesses.get(getAdapterPosition()));
                }
            }
        }
    }

    public interface OnBusinessClickListener {
        void onBusinessClick(Business business);
    }
}
