/*
 * Lists the subscription plans of a street passed in by intent, then chains two picks into a
 * purchase screen. onCreate reads the street, wires the list and back button, and either fills the
 * list or shows an empty state. Picking a plan stores it and opens a car picker, and picking a car
 * starts the purchase activity with street, plan and car as extras. The chosen plan is kept in a
 * field between the two callbacks, so onCarSelected relies on onPlanSelected having run first.
 */
package features.azarpark.modules.subscription_plan.plans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import features.azarpark.model.Car;
import features.azarpark.model.Plan;
import features.azarpark.model.Street;
import features.azarpark.modules.car_picker.CarPickerFragment;
import features.azarpark.modules.subscription_plan.plan_purchase.PlanPurchaseActivity;

import app.azarpark.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.adapters.PlanAdapter;

import shared.common.utils.ViewStateBuilder;

public class PlansActivity extends AppCompatActivity implements View.OnClickListener, PlanAdapter.PlanListener,
        CarPickerFragment.CarSelectionListener
{
    /**
     * Read once from the STREET extra; refreshPlans dereferences it without a null check, so the
     * extra must be present.
     */
    private Street street;
    private PlanAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set in onPlanSelected and read in onCarSelected when the purchase intent is built.
     */
    private Plan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPlans);
        // initIntent must run before refreshPlans, which reads street.
        initIntent();
        initViews();
        refreshPlans();
    }

    private void initIntent()
    {
        street = (Street) getIntent().getSerializableExtra("STREET");
    }

    private void initViews()
    {
        recyclerView = findViewById(ResourceIds.plansList);
        adapter = new PlanAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        findViewById(ResourceIds.backButton).setOnClickListener(this);
    }

    private void refreshPlans()
    {
        // A street with an empty plan list takes the else branch; a null list would throw here.
        if (street.getPlans().size() > 0)
        {
            adapter.setPlans(street.getPlans());
            adapter.notifyDataSetChanged();
            findViewById(ResourceIds.emptyView).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // plansContent is made visible only in this branch; the empty branch leaves it as the
            // layout sets it.
            findViewById(ResourceIds.plansContent).setVisibility(View.VISIBLE);
        }
        else
        {
            // Empty state: hides the list and shows emptyView with the no-plans image and a fixed
            // message.
            ViewStateBuilder viewStateBuilder = ViewStateBuilder.create();
            viewStateBuilder.setImageRes(DrawableIds.noPlans);
            viewStateBuilder.setText("\u0637\u0631\u062d \u067e\u06cc\u0634\u0646\u0647\u0627\u062f\u06cc \u0628\u0631\u0627\u06cc \u0645\u062d\u062f\u0648\u062f\u0647 \u06cc \u0627\u0646\u062a\u062e\u0627\u0628\u06cc \u0634\u0645\u0627 \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u06cc \u0628\u0627\u0634\u062f.");
            viewStateBuilder.hideViews(recyclerView);
            viewStateBuilder.showViews(findViewById(ResourceIds.emptyView));
            viewStateBuilder.apply();
        }
    }

    @Override
    public void onPlanSelected(Plan plan)
    {
        this.plan = plan;
        CarPickerFragment fragment = new CarPickerFragment();
        fragment.setListener(this);
        // The fragment reports back through onCarSelected because this activity is set as its
        // listener.
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onCarSelected(Car car)
    {
        // Uses the plan stored by onPlanSelected together with the street read from the intent.
        startActivity(new Intent(this, PlanPurchaseActivity.class)
                .putExtra("STREET", street).putExtra("PLAN", plan).putExtra("CAR", car));
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourceIds.backButton) onBackPressed();
    }
}
