/*
 * Shows a list of plans with duration, name, formatted price and detail, and reports the tapped
 * plan. The list and formatter are created in the constructor, so the adapter shows zero rows
 * until setPlans is called. A tap on a row maps its adapter position back into the same plans list
 * and passes that plan to the PlanListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Plan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    private NumberFormat formatter;
    private PlanListener listener;
    /**
     * Starts as an empty list from the constructor. The rows and the click lookup both index into
     * this list, so they must see the same contents.
     */
    private List<Plan> plans;

    public interface PlanListener {
        void onPlanSelected(Plan plan);
    }

    class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView detailText;
        AppCompatTextView durationText;
        AppCompatTextView nameText;
        AppCompatTextView priceText;

        PlanViewHolder(View itemView) {
            super(itemView);
            this.durationText = itemView.findViewById(ResourceIds.plan_item_days);
            this.nameText = itemView.findViewById(ResourceIds.plan_item_name);
            this.priceText = itemView.findViewById(ResourceIds.plan_item_price);
            this.detailText = itemView.findViewById(ResourceIds.plan_item_detail);
            // Only the row receives clicks. onClick checks the same id, so other views
            // never fire a selection.
            itemView.findViewById(ResourceIds.plan_item_row).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.plan_item_row && PlanAdapter.this.listener != null) {
                // The adapter position indexes plans, so the list must not change without the
                // adapter being notified.
                PlanAdapter.this.listener.onPlanSelected(PlanAdapter.this.plans.get(getAdapterPosition()));
            }
        }
    }

    public PlanAdapter() {
        this.plans = new ArrayList<>();
        this.formatter = NumberFormat.getInstance();
    }

    /**
     * The caller must notify the adapter after replacing the list.
     */
    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public void setListener(PlanListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        Plan plan = this.plans.get(position);
        holder.durationText.setText("مدت : " + plan.getDays() + " روز");
        holder.nameText.setText(plan.getName());
        // The price uses default-locale grouping, so 250000 shows as 250,000 in a comma-grouping
        // locale.
        holder.priceText.setText(this.formatter.format(plan.getPrice()) + " تومان");
        holder.detailText.setText(plan.getDetail());
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_plan, parent, false));
    }
}
