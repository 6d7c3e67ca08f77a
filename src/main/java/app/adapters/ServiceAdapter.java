/*
 * Shows services as collapsible rows. Each row holds a nested list of that service's items, and
 * tapping an item's action is reported upward through ServiceListener. Each holder owns a
 * ServiceItemAdapter built once and refilled on every bind. The holder acts as that adapter's
 * listener and forwards item clicks to the outer listener. Open or closed state is kept per
 * position in expandedStates. The expandable layout's open and close events write to it, and
 * binding reads it back, so the state stays with the position rather than the recycled holder.
 */
package app.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import features.azarpark.model.Service;
import features.azarpark.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    /**
     * Maps an adapter position to whether that row is expanded. SparseBooleanArray.get returns
     * false for an unknown key, so a position with no entry binds collapsed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private ServiceListener listener;
    private List<Service> services = new ArrayList<>();

    public interface ServiceListener {
        void onServiceItemSelected(ServiceItem serviceItem);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ServiceItemAdapter.ServiceItemListener {
        ServiceItemAdapter itemAdapter;
        ExpandableLinearLayout expandableLayout;
        AppCompatTextView readyText;
        AppCompatTextView titleText;

        ServiceViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(ResourceIds.service_items_list);
            this.titleText = itemView.findViewById(ResourceIds.service_title);
            this.readyText = itemView.findViewById(ResourceIds.service_ready);
            this.expandableLayout = itemView.findViewById(ResourceIds.service_items_panel);
            this.expandableLayout.setInRecyclerView(true);
            // Remember the expanded state per position
            this.expandableLayout.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onPreOpen() {
                    ServiceAdapter.this.expandedStates.put(ServiceViewHolder.this.getAdapterPosition(), true);
                }

                @Override
                public void onPreClose() {
                    ServiceAdapter.this.expandedStates.put(ServiceViewHolder.this.getAdapterPosition(), false);
                }
            });
            // Built once per holder. Binding only swaps its items, so the nested list and its
            // listener stay in place across recycling.
            this.itemAdapter = new ServiceItemAdapter();
            // The holder receives nested item clicks and forwards them to the outer listener in
            // onServiceItemClicked.
            this.itemAdapter.setListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(this.itemAdapter);
            itemView.findViewById(ResourceIds.service_header).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Toggling fires onPreOpen or onPreClose, and those record the new state for this
            // position.
            if (view.getId() == ResourceIds.service_header) {
                this.expandableLayout.toggle();
            }
        }

        @Override
        public void onServiceItemClicked(ServiceItem item) {
            if (ServiceAdapter.this.listener != null) {
                ServiceAdapter.this.listener.onServiceItemSelected(item);
            }
        }
    }

    /**
     * Replacing the services collapses every row by writing false for each index. The list must
     * not be null because its size is read here.
     */
    public void setServices(List<Service> services) {
        this.services = services;
        this.expandedStates.clear();
        for (int i = 0; i < services.size(); i++) {
            this.expandedStates.append(i, false);
        }
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        Service service = this.services.get(position);
        holder.titleText.setText(service.getName());
        holder.readyText.setText("نزدیک ترین زمان انجام : " + service.getReady_ts());
        holder.itemAdapter.setItems(service.getItems());
        // Needed because setItems does not refresh the nested list itself.
        holder.itemAdapter.notifyDataSetChanged();
        // The row opens or closes as it was left, whichever holder shows it.
        holder.expandableLayout.setExpanded(this.expandedStates.get(position));
        holder.expandableLayout.initLayout();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_service, parent, false));
    }
}
