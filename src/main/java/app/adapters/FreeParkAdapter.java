/*
 * Renders FreePark entries with one of two card layouts chosen per item. Type "c" rows use a
 * CardInfoBinding card with the street name and two park counts. All other types use a
 * CardDetailBinding card with the street name and start and stop dates. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching binding, and onBindViewHolder casts the holder
 * back by the same type, so the three must stay in step.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardDetailBinding;
import app.ui.binding.CardInfoBinding;

import features.azarpark.model.FreePark;

import java.util.ArrayList;
import java.util.List;

public class FreeParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. Any two distinct ints work, as long as getItemViewType, onCreateViewHolder
     * and onBindViewHolder all use these constants.
     */
    private static final int PARK_COUNT_COUNTED = 10;
    private static final int STREET_PARK = 11;

    private List<FreePark> parks;

    public FreeParkAdapter() {
        parks = new ArrayList<>();
    }

    public void setParks(List<FreePark> parks) {
        this.parks = parks;
    }

    @Override
    public int getItemCount() {
        return parks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match on "c". Any other string, including an empty one, is treated
        // as a street park, and a null type throws NullPointerException.
        if (parks.get(position).getType().equals("c"))
            return PARK_COUNT_COUNTED;

        else
            return STREET_PARK;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreePark park = parks.get(position);

        // Recomputing the type from the same position keeps each cast below in line with the
        // holder that onCreateViewHolder built for this view type.
        switch (getItemViewType(position)) {
            case STREET_PARK:
                StreetParkViewHolder streetParkViewHolder = (StreetParkViewHolder) holder;

                // Street cards put the street name in the value text, the start date in the
                // subtitle and the stop date in the title.
                streetParkViewHolder.binding.valueText.setText(park.getStreet_name());
                streetParkViewHolder.binding.subtitleText.setText(park.getStart_date());
                streetParkViewHolder.binding.titleText.setText(park.getStop_date());
                break;

            case PARK_COUNT_COUNTED:
                FreeParkViewHolder freeParkViewHolder = (FreeParkViewHolder) holder;
                // Counted cards put the street name in the subtitle, the count in the value and
                // the counted_free figure in the title, each count followed by the parks label.
                freeParkViewHolder.binding.subtitleText.setText(park.getStreet_name());
                freeParkViewHolder.binding.valueText.setText(park.getCount() + " پارک");
                freeParkViewHolder.binding.titleText.setText(park.getCounted_free() + " پارک");
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case STREET_PARK:
                CardDetailBinding cardDetailBinding = CardDetailBinding.inflate(inflater, parent, false);
                return new StreetParkViewHolder(cardDetailBinding);

            // The default branch serves PARK_COUNT_COUNTED and any other type value, so every view
            // type gets a holder.
            default:
                CardInfoBinding cardInfoBinding = CardInfoBinding.inflate(inflater, parent, false);
                return new FreeParkViewHolder(cardInfoBinding);
        }
    }

    /**
     * Keeps the binding so onBindViewHolder can set texts through it without looking up views.
     */
    class FreeParkViewHolder extends RecyclerView.ViewHolder {
        CardInfoBinding binding;

        FreeParkViewHolder(CardInfoBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    class StreetParkViewHolder extends RecyclerView.ViewHolder {
        CardDetailBinding binding;

        StreetParkViewHolder(CardDetailBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
