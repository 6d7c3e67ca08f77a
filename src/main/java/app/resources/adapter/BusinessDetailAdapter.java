/*
 * Renders business rows with name, phone, view count, a main image and an icon, and routes three
 * kinds of taps to one listener. setBusinesses supplies the list. onBindViewHolder fills the text
 * and starts two Glide loads using the context from construction. The holder's single onClick
 * chooses the callback from the clicked view, and listener calls are skipped while no listener is
 * set.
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

import app.resources.DrawableIds;
import app.resources.ViewIds;

import app.ui.binding2.LinearImageTextBinding;

import features.city_tour.model.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * Business rows with name, phone, view count, image and icon. Two text views and the image send
 * separate actions for the business in that row.
 */
public class BusinessDetailAdapter extends RecyclerView.Adapter<BusinessDetailAdapter.BusinessDetailViewHolder> {

    private List<Business> businesses = new ArrayList<>();
    /**
     * Used for every Glide load in onBindViewHolder instead of the row view's context.
     */
    private Context context;
    private RequestOptions imageOptions;
    private RequestOptions iconOptions;
    private OnBusinessActionListener listener;

    public BusinessDetailAdapter(Context context) {
        super();
        this.context = context;
        // Main image: 500 by 500 pixels, cropped to fill, with a placeholder while loading.
        this.imageOptions = new RequestOptions()
                .override(500, 500)
                .placeholder(DrawableIds.imagePlaceholder)
                .centerCrop();
        // The icon uses the same size but no placeholder, so the icon view shows nothing until its
        // load finishes.
        this.iconOptions = new RequestOptions()
                .override(500, 500)
                .centerCrop();
    }

    public void setBusinesses(List<Business> businesses) {
        // Replaces the list without notifying; callers call notifyDataSetChanged to rebind.
        this.businesses = businesses;
    }

    public void setOnBusinessActionListener(BusinessDetailAdapter.OnBusinessActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(BusinessDetailViewHolder holder, int position) {
        Business business = businesses.get(position);
        holder.binding.nameText.setText(business.getName());
        holder.binding.phoneText.setText(business.getPhone_number());
        // String concatenation turns getView into text followed by a space and a fixed Persian
        // suffix; a value of 12 gives text starting with "12 ".
        holder.binding.viewCountText.setText(business.getView() + " بازدید");


        Glide.with(context)
                .load(business.getImage_show())
                .apply(imageOptions)
                .into(holder.binding.image);

        Glide.with(context)
                .load(business.getIcon())
                .apply(iconOptions)
                .into(holder.binding.icon);

    }

    @NonNull
    @Override
    public BusinessDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BusinessDetailViewHolder(LinearImageTextBinding.inflate(inflater, parent, false));
    }

    class BusinessDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearImageTextBinding binding;

        BusinessDetailViewHolder(@NonNull LinearImageTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            // Both text views share one handler, which tells them apart by id. viewButton and
            // editButton must carry viewBusinessId and editBusinessId.
            binding.viewButton.setOnClickListener(this);
            binding.editButton.setOnClickListener(this);
            binding.image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The edit id leads to onBusinessEditClick, the view id to onBusinessClick and
            // the image to onPromotionsClick.
            if (v.getId() == ViewIds.editBusinessId) {
                if (listener != null) {
                    // The edit branch indexes with getLayoutPosition while the other two use
                    // getAdapterPosition; the two can differ while adapter changes are pending.
                    listener.onBusinessEditClick(businesses.get(getLayoutPosition()));
                }
            } else if (v.getId() == ViewIds.viewBusinessId) {
                if (listener != null) {
                    listener.onBusinessClick(businesses.get(getAdapterPosition()));
                }
            } else if (v == binding.image && listener != null) {
                listener.onPromotionsClick(businesses.get(getAdapterPosition()));
            }
        }
    }

    public interface OnBusinessActionListener {
        void onBusinessClick(Business business);
        void onBusinessEditClick(Business business);
        void onPromotionsClick(Business business);
    }
}
