/*
 * One test walks the four-page intro from launch. It starts on the last index, 3, and each tap on
 * the next button steps down to 0. Only the tap made on page 0 stores IRAN_APP_INTRO_PASSED and
 * finishes the intro. Splash then continues to the mobile entry screen.
 */
package features.iranapp.modules.intro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import app.core.Drawables;
import app.ids.ViewIds;
import features.iranapp.ShellTest;
import features.iranapp.modules.account.InsertMobileActivity;
import features.iranapp.modules.splash.SplashActivity;
import shared.common.utils.SharedPrefs;

public class IntroTest extends ShellTest {

    @Test
    public void theFourPagesStepToTheEndAndPassingTheIntroGoesBackToSplash() {
        IntroActivity intro = next(launch(), IntroActivity.class);
        ViewPager pager = intro.findViewById(ViewIds.introViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(withText(pager, "همون پارکینگ نمونه سابق به همراه امکانات بیشتر"));

        for (int page = 2; page >= 0; page--) {
            tap(intro, ViewIds.introNextButton);
            assertEquals(page, pager.getCurrentItem());
        }
        assertNotNull(withText(pager, "همه در سوپر اپلیکیشن برنامه نمونه"));
        ImageView nextButton = intro.findViewById(ViewIds.introNextButton);
        // On page 0 the next button shows the finish drawable, and the flag is still unset until
        // that button is tapped once more.
        assertEquals(Drawables.introFinish, shadowOf(nextButton.getDrawable()).getCreatedFromResId());
        assertTrue(!new SharedPrefs(context).getBoolean("IRAN_APP_INTRO_PASSED", false));

        tap(intro, ViewIds.introNextButton);
        assertTrue(new SharedPrefs(context).getBoolean("IRAN_APP_INTRO_PASSED", false));
        assertTrue(intro.isFinishing());
        // Splash is next, and it forwards to mobile entry; the test only checks that both start in
        // that order.
        next(next(intro, SplashActivity.class), InsertMobileActivity.class);
    }
}
