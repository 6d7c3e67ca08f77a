/*
 * Hosts a two-page tabbed pager for one park's services: the purchased-services page comes first
 * and the available-services page, which is built with the park id, comes second. onCreate reads
 * PARK_ID from the launching intent before building the pages, because the available page needs
 * that id. The value is 0 when the extra is absent. TAB_INDEX picks the starting page, and the
 * back control goes through onBackPressed.
 */
package features.azarpark.modules.park_services;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import features.azarpark.modules.park_services.available_services.AvailableServicesFragment;
import features.azarpark.modules.park_services.purchased_services.PurchasedServiceFragment;

import app.res.LayoutIds;
import app.res.ResourceIds;

import core.base.adapter.TabPagerAdapter;

public class ParkServicesActivity extends AppCompatActivity implements View.OnClickListener
{
    private TabLayout tabLayout;

    private int parkId;

    private void setupViews()
    {
        final ViewPager viewPager = findViewById(ResourceIds.parkServicesPager);
        tabLayout = findViewById(ResourceIds.parkServicesTabs);

        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(PurchasedServiceFragment.newInstance(), "خدمات فعال");
        pagerAdapter.addFragment(AvailableServicesFragment.newInstance(parkId), "لیست خدمات");

        // With two pages the limit is 1, so both fragments stay created while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);

        // Opens the last tab unless the caller asks for another one
        final int tabIndex = getIntent().getIntExtra("TAB_INDEX", pagerAdapter.getCount() - 1);
        // Example: a purchase relaunches this screen with TAB_INDEX 0, which lands on the
        // purchased page. A plain launch gets 2 - 1 = 1, which is the available page.
        viewPager.setCurrentItem(tabIndex);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(ResourceIds.parkServicesBack).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view)
    {
        if (view.getId() == ResourceIds.parkServicesBack)
        {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityParkServices);

        parkId = getIntent().getIntExtra("PARK_ID", 0);

        setupViews();
    }
}
