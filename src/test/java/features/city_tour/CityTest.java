/*
 * Shared helpers for the city guide tests, added to AppTest's launching, waiting and text lookup:
 * finding a list row, reaching the Google map inside an activity, reading the next started intent
 * and advancing the main looper's clock.
 */
package features.city_tour;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;

import app.support.AppTest;

/** Helpers of the city guide's tests. */
public abstract class CityTest extends AppTest {

    /** The list row holding the view. */
    protected static View row(View view) {
        // The view must lie inside a RecyclerView; the loop climbs until the parent is one,
        // returning the list's direct child.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The map of the activity's map fragment. */
    protected static GoogleMap googleMap(FragmentActivity activity) {
        // A one-slot array holds the map because the callback lambda cannot assign a local; the
        // callback runs on the main looper, so idle lets it fire, and without a map fragment null
        // is returned.
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
            }
        }
        idle();
        return map[0];
    }

    protected static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent can be read only once; none started fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    protected static void idleFor(int seconds) {
        // Advances the main looper's clock by whole seconds, running delayed tasks that fall due,
        // such as typing delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
