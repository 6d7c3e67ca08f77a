/*
 * Shows one scrolling list that mixes parking-station rows, a footer row for adding a park, and an
 * optional row summarising the user's active parks. Row types are decided by position: stations
 * fill positions 0 up to stations.size()-1, the footer sits at stations.size(), and the
 * active-parks row, when present, comes right after it. getItemCount, getItemViewType,
 * onBindViewHolder and the click handlers all read the shared stations and activeParks lists. Each
 * tappable view reports to one ActiveParkListener set through setListener. The setters do not
 * refresh the list, so callers must notify the adapter after changing data.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.ActivePark;
import features.azarpark.model.Station;

import java.util.ArrayList;
import java.util.List;

public class ActiveParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setActiveParks is called. A null or empty list hides the active-parks row, and
     * this same list object is what the listener receives on a tap.
     */
    private List<ActivePark> activeParks;
    private ActiveParkListener listener;
    /**
     * Starts empty so the count and view-type checks work before setStations is called. Each
     * position below its size is a station row.
     */
    private List<Station> stations = new ArrayList<>();

    /**
     * One callback per tappable target. Every holder checks for a null listener first, so taps
     * made before setListener are ignored.
     */
    public interface ActiveParkListener {
        void onActiveParksClicked(List<ActivePark> list);

        void onAddParkClicked();

        void onStationActionClicked(Station station);

        void onStationClicked(Station station);
    }

    class CarInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView carInfoText;

        CarInfoViewHolder(View itemView) {
            super(itemView);
            this.carInfoText = itemView.findViewById(ResourceIds.active_parks_text);
            // Only the row view gets the click listener, so the id check in onClick matches just
            // this view.
            itemView.findViewById(ResourceIds.active_parks_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.active_parks_row && ActiveParkAdapter.this.listener != null) {
                ActiveParkAdapter.this.listener.onActiveParksClicked(ActiveParkAdapter.this.activeParks);
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FooterViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(ResourceIds.spot_number_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.spot_number_row && ActiveParkAdapter.this.listener != null) {
                ActiveParkAdapter.this.listener.onAddParkClicked();
            }
        }
    }

    class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView areaText;
        AppCompatTextView freeCountText;
        AppCompatTextView idText;
        AppCompatTextView streetName;

        StationViewHolder(View itemView) {
            super(itemView);
            this.streetName = itemView.findViewById(ResourceIds.station_street_text);
            this.freeCountText = itemView.findViewById(ResourceIds.station_free_text);
            this.areaText = itemView.findViewById(ResourceIds.station_area_text);
            this.idText = itemView.findViewById(ResourceIds.station_number_text);
            itemView.findViewById(ResourceIds.station_row).setOnClickListener(this);
            itemView.findViewById(ResourceIds.station_park_button).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The row and its park button report different callbacks for the same station. Both do nothing
            // without a listener.
            if (view.getId() == ResourceIds.station_row) {
                if (ActiveParkAdapter.this.listener != null) {
                    // The adapter position can index stations directly because station rows always
                    // occupy the first positions.
                    ActiveParkAdapter.this.listener.onStationClicked(ActiveParkAdapter.this.stations.get(getAdapterPosition()));
                }
            } else if (view.getId() == ResourceIds.station_park_button && ActiveParkAdapter.this.listener != null) {
                ActiveParkAdapter.this.listener.onStationActionClicked(ActiveParkAdapter.this.stations.get(getAdapterPosition()));
            }
        }
    }

    public void setListener(ActiveParkListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is not notified here, so the caller must refresh it before the active-parks row
     * appears or disappears.
     */
    public void setActiveParks(List<ActivePark> activeParks) {
        this.activeParks = activeParks;
    }

    @Override
    public int getItemCount() {
        if (this.activeParks == null) {
            return this.stations.size() + 1;
        }
        // For example, 3 stations with 2 active parks gives 5 rows: stations at 0 to 2, the footer
        // at 3 and the active-parks row at 4. With no active parks the count is 4.
        return this.activeParks.size() == 0 ? this.stations.size() + 1 : this.stations.size() + 2;
    }

    // 10: station row, 11: footer row after the stations, 12: active parks row after the footer
    @Override
    public int getItemViewType(int position) {
        // Tested before the footer check. Position stations.size()+1 only exists when active parks
        // are present, and the null and size tests keep this branch away from a missing list.
        if (this.activeParks != null && this.activeParks.size() > 0 && position == this.stations.size() + 1) {
            return 12;
        }
        if (position == this.stations.size()) {
            return 11;
        }
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer (type 11) falls to default because it has nothing to bind.
        switch (getItemViewType(position)) {
            case 10: {
                // Position equals the station index because stations come before the footer.
                Station station = this.stations.get(position);
                StationViewHolder stationViewHolder = (StationViewHolder) holder;
                stationViewHolder.streetName.setText(station.getStreet_name());
                stationViewHolder.freeCountText.setText(String.valueOf(station.getFree_count()));
                stationViewHolder.idText.setText("محدوده شماره " + station.getId());
                stationViewHolder.areaText.setText(station.getArea());
                return;
            }
            case 12: {
                CarInfoViewHolder carInfoViewHolder = (CarInfoViewHolder) holder;
                // A single park names its car, while several parks show only how many are parked.
                if (this.activeParks.size() == 1) {
                    carInfoViewHolder.carInfoText.setText("خودروی شما (" + this.activeParks.get(0).getCar().getCar_name() + ") توسط پارکبان پارک شده است.");
                    return;
                } else {
                    carInfoViewHolder.carInfoText.setText("" + this.activeParks.size() + " خودروی شما توسط پارکبان پارک شده است.");
                    return;
                }
            }
            default:
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 10, and any other value, gets a station row.
        switch (viewType) {
            case 11:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_spot_number, parent, false));
            case 12:
                return new CarInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_active_parks, parent, false));
            default:
                return new StationViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_station, parent, false));
        }
    }

    /**
     * Must not be null because getItemCount calls size on it. Like setActiveParks, this does not
     * notify the adapter.
     */
    public void setStations(List<Station> stations) {
        this.stations = stations;
    }
}
