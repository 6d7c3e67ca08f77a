/*
 * Shows the items of one service as a numbered list, each with a buy button labelled with its
 * formatted price. It is used inside each row of the service list, whose holder is the listener
 * here. A tap on the buy button reports the item at that position. The items list is replaced
 * whole by setItems, and the caller must refresh the list after that.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.ServiceItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ServiceItemViewHolder> {
    /**
     * Starts empty so a new nested list shows no rows until setItems is called.
     */
    private List<ServiceItem> items = new ArrayList<>();
    private NumberFormat formatter = NumberFormat.getInstance();
    private ServiceItemListener listener;

    public interface ServiceItemListener {
        void onServiceItemClicked(ServiceItem serviceItem);
    }

    class ServiceItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatButton buyButton;
        AppCompatTextView indexText;
        AppCompatTextView textView;

        ServiceItemViewHolder(View itemView) {
            super(itemView);
            this.indexText = itemView.findViewById(ResourceIds.service_item_index);
            this.textView = itemView.findViewById(ResourceIds.service_item_text);
            this.buyButton = itemView.findViewById(ResourceIds.service_item_buy);
            // Only the buy button is clickable. onClick checks its id.
            this.buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.service_item_buy && ServiceItemAdapter.this.listener != null) {
                // The adapter position is read at tap time to pick the item, so the list must
                // match what the view shows.
                ServiceItemAdapter.this.listener.onServiceItemClicked(ServiceItemAdapter.this.items.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Does not notify the adapter. The service list's bind calls notifyDataSetChanged right after
     * this.
     */
    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public void setListener(ServiceItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ServiceItemViewHolder holder, int position) {
        ServiceItem item = this.items.get(position);
        // Numbering is 1-based, so the item at position 0 shows as "1. " followed by its name.
        holder.indexText.setText((position + 1) + ". " + item.getItem());
        holder.textView.setText(item.getText());
        // The button text includes the price formatted with default-locale grouping.
        holder.buyButton.setText("خرید (" + this.formatter.format(item.getPrice()) + " تومان)");
    }

    @Override
    public ServiceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_service_item, parent, false));
    }
}
