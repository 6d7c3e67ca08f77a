/*
 * Shows a bottom sheet that lists a given set of businesses as cards, all drawn with one shared
 * category icon. Tapping a card opens that business's detail screen, and tapping the header image
 * closes the sheet. The constructor inflates and attaches the layout and stores the list and icon.
 * onCreate then builds the adapter and fills it, so both values must be passed in before the
 * dialog is shown.
 */
package features.city_tour.modules.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.StyleIds;
import app.resources.adapter.BusinessCardAdapter;
import app.ui.binding2.LinearImageRecyclerBinding;

import features.city_tour.model.Business;
import features.city_tour.modules.business.BusinessActivity;

import java.util.List;

import shared.common.utils.ViewStateBuilder;

class BusinessListDialog extends BottomSheetDialog
        implements View.OnClickListener, BusinessCardAdapter.OnBusinessClickListener {

    /**
     * Created in the constructor, so the views exist before onCreate wires them up.
     */
    private LinearImageRecyclerBinding binding;
    private BusinessCardAdapter adapter;
    private List<Business> businesses;
    private String categoryIcon;

    public BusinessListDialog(Activity activity, List<Business> businesses,
                              String categoryIcon) {
        super(activity, StyleIds.cityBottomSheetTheme);
        binding = LinearImageRecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.businesses = businesses;
        this.categoryIcon = categoryIcon;
    }

    private void setupRecyclerView() {
        adapter = new BusinessCardAdapter();
        adapter.setOnBusinessClickListener(this);
        binding.businessList.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false));
        binding.businessList.setAdapter(adapter);
        binding.image.setOnClickListener(this);
    }

    /**
     * A non-empty list goes to the adapter with the icon, and the whole list is redrawn. An empty
     * list hides the recycler and shows the empty view with a fixed message, all through one
     * ViewStateBuilder apply call.
     */
    private void showBusinesses() {
        if (businesses.size() > 0) {
            adapter.setBusinesses(businesses, categoryIcon);
            adapter.notifyDataSetChanged();
        } else {
            ViewStateBuilder viewStateBuilder = ViewStateBuilder.create();
            viewStateBuilder.setText("موردی برای نمایش وجود ندارد.");
            viewStateBuilder.hideViews(binding.businessList);
            viewStateBuilder.showViews(binding.emptyView);
            viewStateBuilder.apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before showBusinesses hands it data, so this order matters.
        setupRecyclerView();
        showBusinesses();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.image) {
            dismiss();
        }
    }

    @Override
    public void onBusinessClick(Business business) {
        // Only the id is passed on, so the detail screen gets the business by its id.
        BusinessActivity.start(getContext(), business.getId());
    }
}
