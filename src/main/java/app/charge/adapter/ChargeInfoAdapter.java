/*
 * Shows past charge purchases in a RecyclerView. setItems swaps in the list, and onBindViewHolder
 * fills each row's price, status, time, id and pin. A tap on the row's clickable area hands that
 * row's ChargeInfo to the registered listener. The list is held by reference and setItems does not
 * notify the view, so the caller refreshes after changing it. Rows whose response status is
 * exactly "Succeed" show their container; every other status hides it and gets the failure label
 * and color.
 */
package app.charge.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

import features.charge.model.ChargeInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChargeInfoAdapter extends RecyclerView.Adapter<ChargeInfoAdapter.ChargeInfoViewHolder> {

    private List<ChargeInfo> items;
    /**
     * Uses the default locale's number format, so a price of 20000 is shown as 20,000 in an
     * English locale.
     */
    private NumberFormat formatter;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private ChargeInfoClickListener listener;

    public ChargeInfoAdapter() {
        this.items = new ArrayList<>();
        formatter = NumberFormat.getInstance();
    }

    public void setItems(List<ChargeInfo> items) {
        this.items = items;
    }

    public void setListener(ChargeInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeInfoViewHolder holder, int position) {
        ChargeInfo item = items.get(position);
        holder.priceText.setText("شارژ " + formatter.format(item.getPrice()) + " تومانی " + item.getOperator());
        // The check is an exact, case-sensitive match on "Succeed"; any other value, including
        // different casing, counts as failure.
        holder.statusText.setText(item.getResponse_status().equals("Succeed") ? "موفق" : "ناموفق");
        holder.statusText.setTextColor(Color.parseColor(item.getResponse_status().equals("Succeed") ? "#1cbb9d" : "#e1574c"));
        holder.timeText.setText(item.getTime());
        holder.idText.setText(String.valueOf(item.getId()));
        holder.pinText.setText("پین شارژ : " + item.getPin());
        holder.container.setVisibility(item.getResponse_status().equals("Succeed") ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ChargeInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(ChargeLayouts.chargeInfoItem, parent, false));
    }

    public interface ChargeInfoClickListener {
        void onChargeClick(ChargeInfo chargeInfo);
    }

    class ChargeInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView priceText;
        AppCompatTextView statusText;
        AppCompatTextView timeText;
        AppCompatTextView idText;
        AppCompatTextView pinText;
        LinearLayoutCompat container;

        ChargeInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.priceText = itemView.findViewById(ChargeIds.priceText);
            this.statusText = itemView.findViewById(ChargeIds.statusText);
            this.timeText = itemView.findViewById(ChargeIds.timeText);
            this.idText = itemView.findViewById(ChargeIds.idText);
            this.pinText = itemView.findViewById(ChargeIds.pinText);
            this.container = itemView.findViewById(ChargeIds.container);
            // Only the view with id chargeItem gets the listener, so taps elsewhere in the row do
            // nothing.
            itemView.findViewById(ChargeIds.chargeItem).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder reads the adapter's current list at tap time, so the item sent is
            // whatever sits at the row's present position.
            if (v.getId() == ChargeIds.chargeItem && listener != null) {
                listener.onChargeClick(items.get(getAdapterPosition()));
            }
        }
    }
}
