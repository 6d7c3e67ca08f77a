/*
 * Shows station search results with street, free-spot text and area, and reports the tapped
 * station to a StationListener. The click handler and the binder use the same stations list, and
 * adapter positions index straight into it. setStations replaces that list without refreshing the
 * view.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Station;

import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
    private StationListener listener;
    /**
     * Starts empty so the list shows nothing until setStations is called.
     */
    private List<Station> stations = new ArrayList<>();

    public interface StationListener {
        void onStationSelected(Station station);
    }

    class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView areaText;
        AppCompatTextView freeCountText;
        AppCompatTextView streetName;

        StationViewHolder(View itemView) {
            super(itemView);
            this.streetName = itemView.findViewById(ResourceIds.search_station_street);
            this.freeCountText = itemView.findViewById(ResourceIds.search_station_free);
            this.areaText = itemView.findViewById(ResourceIds.search_station_area);
            itemView.findViewById(ResourceIds.search_station_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the row triggers selection. Taps are dropped while no listener is set.
            if (view.getId() == ResourceIds.search_station_row && StationAdapter.this.listener != null) {
                // The tapped row's adapter position picks the station from the current list.
                StationAdapter.this.listener.onStationSelected(StationAdapter.this.stations.get(getAdapterPosition()));
            }
        }
    }

    /**
     * The caller must notify the adapter after replacing the list.
     */
    public void setStations(List<Station> stations) {
        this.stations = stations;
    }

    public void setListener(StationListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        Station station = this.stations.get(position);
        holder.streetName.setText(station.getStreet_name());
        // A count above zero shows the number of free spots, for example 4 in parentheses. Zero,
        // or any lower value, shows the capacity-full text instead.
        if (station.getFree_count() > 0) {
            holder.freeCountText.setText("(" + station.getFree_count() + " جایگاه خالی)");
        } else {
            holder.freeCountText.setText("(ظرفیت تکمیل است.)");
        }
        holder.areaText.setText(station.getArea());
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StationViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_station_result, parent, false));
    }
}
