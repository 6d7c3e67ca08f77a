/*
 * Feeds a RecyclerView from a list of Street objects. setStreets swaps the backing list,
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder copies the street name and
 * area into it. A tap on the row hands the street at the holder's position to the listener. The
 * list and the listener live on the adapter and the holders reach them through the outer instance,
 * so a tap always sees whatever list and listener are current.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists streets and reports the tapped street to the listener.
 */
public class SubscribeStreetAdapter extends RecyclerView.Adapter<SubscribeStreetAdapter.StreetViewHolder> {
    /**
     * Null until setListener is called, which is why onClick tests it before use.
     */
    private StreetListener listener;
    /**
     * Starts empty, so the adapter reports zero rows before setStreets is called.
     */
    private List<Street> streets = new ArrayList<>();

    public interface StreetListener {
        void onStreetSelected(Street street);
    }

    class StreetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView areaText;
        AppCompatTextView streetName;

        StreetViewHolder(View itemView) {
            super(itemView);
            this.streetName = itemView.findViewById(ResourceIds.street_item_name);
            this.areaText = itemView.findViewById(ResourceIds.street_item_area);
            // Only the row is clickable. onClick checks the same id.
            itemView.findViewById(ResourceIds.street_item_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is set. The street is read from the current list
            // at click time.
            if (view.getId() == ResourceIds.street_item_row && SubscribeStreetAdapter.this.listener != null) {
                SubscribeStreetAdapter.this.listener.onStreetSelected(SubscribeStreetAdapter.this.streets.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Stored by reference without notifying, so the caller refreshes. A null list makes
     * getItemCount throw.
     */
    public void setStreets(List<Street> streets) {
        this.streets = streets;
    }

    public void setListener(StreetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count follows the list directly, with no header or footer rows.
        return this.streets.size();
    }

    @Override
    public void onBindViewHolder(StreetViewHolder holder, int position) {
        // Positions come from RecyclerView in the range 0 to getItemCount minus 1, so this index
        // stays in range as long as the list is not changed without notifying.
        Street street = this.streets.get(position);
        holder.streetName.setText(street.getStreet_name());
        holder.areaText.setText(street.getArea());
    }

    @Override
    public StreetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        return new StreetViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_subscribe_street, parent, false));
    }
}
