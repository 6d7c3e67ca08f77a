/*
 * Presents chargeable amounts as a single-choice list. setItems stores the amounts and selects the
 * first one. Each row shows its formatted value, with a radio button checked when its id matches
 * selectedId, and a tap moves the selection and redraws every row. getSelectedItem then looks the
 * chosen amount up by id. Selection is tracked by item id rather than position, so two items with
 * the same id would both show as checked.
 */
package app.charge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

import features.charge.model.ChargeItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChargeItemAdapter extends RecyclerView.Adapter<ChargeItemAdapter.ChargeItemViewHolder> {

    private List<ChargeItem> items;
    private NumberFormat formatter;
    /**
     * Id of the chosen item; it holds an id, not a list index.
     */
    private int selectedId;

    public ChargeItemAdapter() {
        this.items = new ArrayList<>();
        formatter = NumberFormat.getInstance();
    }

    @NonNull
    @Override
    public ChargeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(ChargeLayouts.chargeItem, parent, false));
    }

    public void setItems(List<ChargeItem> items) {
        this.items = items;
        // The first amount starts selected; an empty list has none to select.
        this.selectedId = items.isEmpty() ? 0 : items.get(0).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Linear search by id that returns the first match, or null when nothing matches, as with an
     * empty list.
     */
    public ChargeItem getSelectedItem() {
        for (ChargeItem item : items) {
            if (item.getId() == selectedId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeItemViewHolder holder, int position) {
        ChargeItem item = items.get(position);
        holder.amountText.setText(formatter.format(item.getValue()) + " تومان");
        holder.radioButton.setChecked(selectedId == item.getId());
    }

    class ChargeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView amountText;
        AppCompatRadioButton radioButton;

        ChargeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.amountText = itemView.findViewById(ChargeIds.amountText);
            this.radioButton = itemView.findViewById(ChargeIds.radioButton);
            itemView.findViewById(ChargeIds.item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row tapped while the list is rebound has no position and selects nothing.
            if (v.getId() == ChargeIds.item && getAdapterPosition() != RecyclerView.NO_POSITION) {
                selectedId = items.get(getAdapterPosition()).getId();
                // Rebinds every row, so the previously checked radio button is cleared in the same
                // pass that checks the new one.
                notifyDataSetChanged();
            }
        }
    }
}
