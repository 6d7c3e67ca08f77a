/*
 * Shows wallet transactions with time, signed amount and type text. The amount's wording and
 * colour are chosen from the transaction's type value. Rows hold no click handling.
 * setTransactions replaces the backing list, and getItemCount and onBindViewHolder read it by
 * position.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Transaction;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Starts empty so the count is 0 before setTransactions is called.
     */
    private List<Transaction> transactions = new ArrayList<>();

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView amountText;
        AppCompatTextView createdAtText;
        AppCompatTextView typeText;

        TransactionViewHolder(View itemView) {
            super(itemView);
            this.createdAtText = itemView.findViewById(ResourceIds.transaction_time);
            this.amountText = itemView.findViewById(ResourceIds.transaction_amount);
            this.typeText = itemView.findViewById(ResourceIds.transaction_type);
        }
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transaction transaction = this.transactions.get(position);
        holder.createdAtText.setText(transaction.getCreated_at());
        // Type 1 is a credit, -1 a debit
        if (transaction.getType() == 1) {
            holder.amountText.setText(this.formatter.format(transaction.getAmount()) + " تومان");
            holder.amountText.setTextColor(Color.parseColor("#1cbb9d"));
        } else if (transaction.getType() == -1) {
            // The minus sign is placed after the formatted number. For example, 5000 shows as
            // 5,000- followed by the currency word in a comma-grouping locale.
            holder.amountText.setText(this.formatter.format(transaction.getAmount()) + "- تومان");
            holder.amountText.setTextColor(Color.parseColor("#e1574c"));
        }
        holder.typeText.setText(transaction.getType_text());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_transaction, parent, false));
    }

    /**
     * The caller must notify the adapter after replacing the list.
     */
    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }
}
