/*
 * Lists businesses by name in single text rows and reports the tapped one. The holder listens on
 * the row's text view. It forwards the Business at its layout position to the listener, but only
 * when the tapped view's id equals areaItemId.
 */
package app.resources.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import app.ui.binding2.SingleTextBinding;

import features.city_tour.model.Business;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.BusinessListViewHolder> {

    private List<Business> businesses = new ArrayList<>();
    private OnBusinessClickListener listener;

    public void setBusinesses(List<Business> businesses) {
        // Keeps the given list without notifying; callers call notifyDataSetChanged afterwards.
        this.businesses = businesses;
    }

    public void setOnBusinessClickListener(BusinessListAdapter.OnBusinessClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessListViewHolder holder, int position) {
        Business business = businesses.get(position);
        holder.binding.text.setText(business.getName());
    }

    @NonNull
    @Override
    public BusinessListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BusinessListViewHolder(SingleTextBinding.inflate(inflater, parent, false));
    }

    class BusinessListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SingleTextBinding binding;

        BusinessListViewHolder(@NonNull SingleTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            bindClickListener();
        }

        private void bindClickListener() {
            // The listener sits on the text view, so onClick receives that view and its id decides
            // whether the tap counts.
            binding.text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Shares areaItemId with AreaListAdapter; the SingleTextBinding text view must carry
            // that id for taps to be forwarded.
            if (v.getId() == ViewIds.areaItemId) {
                if (listener != null) {
                    // Taps made before a listener is set are dropped, not queued.
                    listener.onBusinessClick(businesses.get(getLayoutPosition()));
                }
            }
        }
    }

    public interface OnBusinessClickListener {
        void onBusinessClick(Business business);
    }
}
