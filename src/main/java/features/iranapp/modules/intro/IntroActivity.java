/*
 * Shows a four-page onboarding carousel that the user steps through with a single button, from the
 * last page back to the first, and then records that the intro was passed and opens the splash
 * screen. setupViews connects a ViewPager of fragment pages, a page indicator and the button. The
 * page listener and onClick both read the pager position, and position 0 is the final step. The
 * button field is shared between them.
 */
package features.iranapp.modules.intro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import app.core.Colors;
import app.core.Drawables;
import app.core.Layouts;
import app.ids.ViewIds;

import features.iranapp.modules.splash.SplashActivity;

import core.base.adapter.TabPagerAdapter;

import shared.common.utils.SharedPrefs;

public class IntroActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in setupViews before the pager is moved, because the page listener changes this
     * button's icon and would otherwise read a null field.
     */
    private AppCompatImageView nextButton;
    private ViewPager viewPager;

    /**
     * Builds the adapter holding the intro pages.
     *
     * @return adapter with all intro pages added
     */
    private TabPagerAdapter createPagerAdapter() {
        // Pages are added in reverse of the order the user sees them. The pager opens on the last
        // index and the button walks toward index 0, so the page added last is shown first and the
        // page added first is shown at the end.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(IntroFragment.newInstance("و چندین قابلیت دیگر", "همه در سوپر اپلیکیشن برنامه نمونه", Drawables.introMoreFeatures, Colors.introBackground), null);
        adapter.addFragment(IntroFragment.newInstance("پرداخت قبوض", "قبض ها تون رو پرداخت کنید.", Drawables.introBills, Colors.introBackground), null);
        adapter.addFragment(IntroFragment.newInstance("خرید شارژ سیم کارت", "حالا میتونید علاوه بر پارک خودرو، شارژ سیم کارت هم بخرید.", Drawables.introSimCharge, Colors.introBackground), null);
        adapter.addFragment(IntroFragment.newInstance("برنامه نمونه", "همون پارکینگ نمونه سابق به همراه امکانات بیشتر", Drawables.introWelcome, Colors.introBackground), null);
        return adapter;
    }

    /**
     * Tints the status bar to match the intro background on Lollipop and newer devices.
     */
    private void applyStatusBarColor() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, Colors.introBackground));
        }
    }

    /**
     * Marks the intro as seen and navigates the user to the splash screen.
     */
    private void finishIntro() {
        // The flag is written before the screen is left, and finish() removes this activity so
        // Back from the splash screen does not return to the intro.
        new SharedPrefs(this).putBoolean("IRAN_APP_INTRO_PASSED", true);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    /**
     * Prepares the intro carousel, colors, indicators, and action button listeners.
     */
    private void setupViews() {
        applyStatusBarColor();
        PageIndicatorView pageIndicator = findViewById(ViewIds.introPageIndicator);

        viewPager = findViewById(ViewIds.introViewPager);
        nextButton = findViewById(ViewIds.introNextButton);
        // The listener is attached before the adapter is set and before the jump to the last page,
        // so the onPageSelected call caused by that jump already sets the button icon.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(createPagerAdapter());
        // Starts on the last page and moves backwards toward the first one.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        pageIndicator.setViewPager(viewPager);

        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.introNextButton) {
            // Example with the four pages: the pager opens at 3, three presses move it to 2, 1 and
            // 0, and the fourth press, at 0, finishes the intro.
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                finishIntro();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityIntro);

        setupViews();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 is the last step of this backward walk, so it shows the finish icon, and
            // every other page shows the next icon.
            if (position == 0) {
                nextButton.setImageResource(Drawables.introFinish);
            } else {
                nextButton.setImageResource(Drawables.introNext);
            }
        }
    };
}
