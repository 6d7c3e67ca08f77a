/*
 * Shows two operator tabs above a view pager that holds MciFragment and IrancellFragment. A tab
 * click restyles both tabs through setSelectedTab and moves the pager to the matching page.
 * Swiping is turned off, so the tabs are the only way to switch pages. The chosen tab gets its
 * operator colour as background with neutral text, and the other tab gets the reverse.
 */
package features.internet_package.modules.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res2.DimenIds;
import app.res2.InternetColors;
import app.binding.PagerScreenBinding;

import features.internet_package.modules.main.fragments.IrancellFragment;
import features.internet_package.modules.main.fragments.MciFragment;

import core.base.adapter.TabPagerAdapter;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private PagerScreenBinding binding;

    // tab 10: Irancell (irancellTab), tab 11: MCI (mciTab)
    private void setSelectedTab(int tab) {
        styleTab(binding.irancellTab, tab == 10);
        setTabTextColor(binding.irancellTab, tab == 10);

        styleTab(binding.mciTab, tab == 11);
        setTabTextColor(binding.mciTab, tab == 11);
    }

    private void setupViewPager() {
        setSelectedTab(10);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The add order fixes the page indexes: 0 is MciFragment and 1 is IrancellFragment.
        // onClick relies on these indexes.
        adapter.addFragment(MciFragment.newInstance(), null);
        adapter.addFragment(IrancellFragment.newInstance(), null);
        // With two pages this limit is 1, so both fragments stay alive while the other one is
        // shown.
        binding.viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        binding.viewPager.setAdapter(adapter);
        // Page 1 matches tab 10, which was selected above, so the first screen shows
        // IrancellFragment.
        binding.viewPager.setCurrentItem(1);
        binding.viewPager.setPagingEnabled(false);

        binding.getRoot().setVisibility(View.VISIBLE);
    }

    private void styleTab(AppCompatTextView view, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(getResources().getDimension(DimenIds.tabCornerRadius));
        if (selected) {
            if (view == binding.irancellTab)
                background.setColor(ContextCompat.getColor(this, InternetColors.irancellTab));
            else {
                if (view == binding.mciTab)
                    background.setColor(ContextCompat.getColor(this, InternetColors.mciTab));
            }
        } else
            background.setColor(ContextCompat.getColor(this, InternetColors.neutralTab));
        view.setBackground(background);
    }

    private void setTabTextColor(AppCompatTextView view, boolean selected) {
        // Each caller passes irancellTab or mciTab, so one of the branches below sets a colour
        // resource.
        int color = 0;
        if (selected)
            color = InternetColors.neutralTab;
        else if (view == binding.irancellTab)
            color = InternetColors.irancellTab;
        else if (view == binding.mciTab)
            color = InternetColors.mciTab;
        view.setTextColor(ContextCompat.getColor(this, color));
    }

    private void setupListeners() {
        binding.irancellTab.setOnClickListener(this);
        binding.mciTab.setOnClickListener(this);

        binding.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.backButton)
            onBackPressed();
        else if (view == binding.irancellTab) {
            setSelectedTab(10);
            binding.viewPager.setCurrentItem(1, true);
        } else if (view == binding.mciTab) {
            setSelectedTab(11);
            binding.viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The binding must exist before the setup calls below, because every helper reads its
        // views.
        binding = PagerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        setupViewPager();
    }
}
