/*
 * Base class for parking tests: user() signs in one fixed phone number on first use,
 * openParkingMap walks from the launcher through home to the parking MainActivity, and the other
 * helpers wait for a Google map, lay out a RecyclerView to reach an item, and step the main
 * looper's clock.
 */
package features.azarpark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;


import java.time.Duration;

import app.ids.ViewIds;
import app.support.AppTest;
import features.azarpark.modules.main.MainActivity;
import stubserver.ParkingState;
import stubserver.State;
import stubserver.StubServer;

/** Parking tests start from home: a signed-in user taps the park button and the map opens. */
public abstract class ParkTest extends AppTest {
    protected static final String PHONE = "09120000001";
    private boolean signedIn;

    /** The signed-in user (signed in on first use), whose state a test may set before opening. */
    protected State.User user() {
        if (!signedIn) {
            signIn(PHONE);
            signedIn = true;
        }
        return StubServer.state().user(PHONE);
    }

    protected static ParkingState parking() {
        return StubServer.parking();
    }

    /** Home's park button, with location granted; returns the parking map once its data shows. */
    protected MainActivity openParkingMap() {
        user();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric does not start the activities an activity asks for, so home and then the map
        // are started by hand from the intents they sent.
        Activity home = start(awaitNextActivity(launch()));
        home.findViewById(ViewIds.parkButton).performClick();
        MainActivity map = (MainActivity) start(awaitNextActivity(home));
        // Also ends the wait if the map finishes, so a map that closes itself fails on the test's
        // assertions instead of timing out.
        await(() -> map.findViewById(parking.app.R.id.main_content).getVisibility() == View.VISIBLE || map.isFinishing());
        return map;
    }

    /** A car of the signed-in user with a national plate. */
    protected ParkingState.Car addCar(String name, int carNo) {
        synchronized (StubServer.state()) {
            // carNo 12345 holds head 12 and number 345, shown as 345ب12; then come the letter,
            // city id 15 and isOwner 1.
            return parking().addCar(PHONE, name, carNo, "ب", 15, 1);
        }
    }

    protected static GoogleMap mapOf(Activity activity, int fragmentId) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /** The item view at an adapter position of a list (laid out first). */
    protected static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // scrollToPosition takes effect only at the next layout, hence the second layout call;
            // a position past the adapter's end still leaves the holder null.
            list.scrollToPosition(position);
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets a drawer finish opening or closing (no drawing here moves it on by itself). */
    protected static void settle(DrawerLayout drawer) {
        // 20 steps of 50 ms give the drawer one second of clock time, and computeScroll applies
        // each step's movement since nothing draws.
        for (int i = 0; i < 20; i++) {
            advance(50);
            drawer.computeScroll();
        }
    }

    /** Runs the main looper's clock forward (for delayed posts and animations). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
