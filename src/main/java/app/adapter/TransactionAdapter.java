/*
 * Renders a list of Transaction records. Each row's views are looked up once in
 * TransactionViewHolder. onBindViewHolder then writes the time, the type text and a formatted
 * amount whose suffix and colour depend on the transaction's type. setTransactions supplies the
 * list, which is kept by reference without any change notification, so callers must notify the
 * adapter.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import features.iranapp.model.Transaction;

import app.ids.LayoutRes;
import app.ids.ViewIds;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying transaction list
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private List<Transaction> transactions = new ArrayList<>();
    /**
     * The formatter uses the device's default locale, so grouping separators and digits follow
     * that locale; in an English locale, 1500000 is shown as "1,500,000".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.transactionItem, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);


        //تاریخ تراکنش
        holder.tvTime.setText(transaction.getTime());

        //نوع تراکنش
        holder.tvType.setText(transaction.getType_text());

        //1 واریزی  -1  هزینه
        if(transaction.getType()==1){
            // Only types 1 and -1 set the amount text and colour. Any other type leaves them as
            // they were, so a recycled row keeps whatever amount it last showed.
            holder.tvAmount.setText(numberFormat.format(transaction.getAmount())+ " تومان");
            holder.tvAmount.setTextColor(Color.parseColor("#1cbb9d"));

        }else if(transaction.getType()==-1){
            // The minus sign is part of the appended suffix, so it comes right after the formatted
            // number instead of before the digits.
            holder.tvAmount.setText(numberFormat.format(transaction.getAmount())+"- تومان");
            holder.tvAmount.setTextColor(Color.parseColor("#e1574c"));
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvTime;
        AppCompatTextView tvAmount;
        AppCompatTextView tvType;

        /**
         * The views are found once per holder here, so binding a row needs no further findViewById
         * calls.
         */
        TransactionViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(ViewIds.transactionTime);
            tvAmount = itemView.findViewById(ViewIds.transactionAmount);
            tvType = itemView.findViewById(ViewIds.transactionType);
        }
    }
}
