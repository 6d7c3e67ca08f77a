/*
 * Lists City entries as item_city rows, marks the one whose id equals selectedCityId with a
 * visible icon, and reports taps through CityListener. The selection comes from the constructor or
 * setSelectedCityId. It is read only while binding, so a change appears once the rows are rebound.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.res.LayoutIds;
import app.res.ResourceIds;

import shared.common.model.City;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private List<City> cities;
    private CityListener listener;
    /**
     * Compared with each City id during binding; an id that matches no city leaves every icon
     * hidden.
     */
    private int selectedCityId;

    public CityAdapter(int selectedCityId) {
        this.selectedCityId = selectedCityId;
        this.cities = new ArrayList<>();
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the id; rows that are already bound keep their icon state until they are bound
     * again.
     */
    public void setSelectedCityId(int selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        City city = cities.get(position);

        holder.nameText.setText(city.getName());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift as
        // the selection moves between rows.
        holder.selectedIcon.setVisibility(city.getId() == selectedCityId ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CityViewHolder(inflater.inflate(LayoutIds.item_city, parent, false));
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView nameText;
        AppCompatImageView selectedIcon;

        CityViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(ResourceIds.city_name);
            selectedIcon = itemView.findViewById(ResourceIds.city_selected_icon);

            // The click target is the city_item view inside the row, and onClick matches on that
            // same id.
            itemView.findViewById(ResourceIds.city_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.city_item) {
                // The tap does not change selectedCityId here; the listener receives the city at
                // the tapped position and decides what follows.
                if (listener != null)
                    listener.onCitySelected(cities.get(getAdapterPosition()));
            }
        }
    }

    public interface CityListener {
        void onCitySelected(City city);
    }
}
