/*
 * Robolectric tests for asking an attendant-parked car out, either from the active-parks item of
 * the map carousel or from the stop-park plate form. parkedByAttendant writes the car and the park
 * straight into the stub server and returns the server's Park object. Each test then checks that
 * object's exitRequestedMillis after the UI actions, and it stays 0 until a request is recorded.
 */
package features.azarpark.modules.stop_park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.R;
import features.azarpark.ParkTest;
import features.azarpark.modules.main.MainActivity;
import stubserver.ParkingState;
import stubserver.StubServer;

public class ExitRequestTest extends ParkTest {

    /** An attendant parked the user's car at a place of the first station. */
    private ParkingState.Park parkedByAttendant(String name, int carNo, String word, int cityId, int place) {
        // Called only to make sure the server user exists before cars are added for PHONE.
        user();
        synchronized (StubServer.state()) {
            ParkingState.Car car = parking().addCar(PHONE, name, carNo, word, cityId, 1);
            // Uses the first station in the server's map and returns the park, so that tests can
            // watch its exitRequestedMillis.
            return parking().startPark(car, parking().stations.values().iterator().next(), place, true);
        }
    }

    @Test
    public void oneCarParkedByAnAttendantIsAskedOutFromTheMap() {
        ParkingState.Park park = parkedByAttendant("پژو", 12345, "ب", 15, 101);
        MainActivity map = openParkingMap();
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        // Five items: the three stations, the spot-number item and, at position 4, the
        // active-parks item that the attendant's park adds.
        assertEquals(5, carousel.getAdapter().getItemCount());
        carousel.smoothScrollToPosition(4);
        assertNotNull(withText(itemAt(carousel, 4), "خودروی شما (پژو) توسط پارکبان پارک شده است."));

        // With a single car, the row goes straight to the yes/no confirmation.
        itemAt(carousel, 4).findViewById(R.id.active_parks_row).performClick();
        click(awaitDialogWith("بله"), "بله");
        await(() -> "درخواست خروج شما با موفقیت ثبت شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(park.exitRequestedMillis > 0);
    }

    @Test
    public void withSeveralCarsTheSheetChoosesWhichOneLeaves() {
        ParkingState.Park first = parkedByAttendant("پژو", 12345, "ب", 15, 101);
        ParkingState.Park second = parkedByAttendant("پراید", 67890, "aras", 0, 102);
        MainActivity map = openParkingMap();
        DiscreteScrollView carousel = map.findViewById(R.id.station_carousel);
        carousel.smoothScrollToPosition(4);
        itemAt(carousel, 4).findViewById(R.id.active_parks_row).performClick();

        // With two parked cars, a selection sheet comes first and lists both.
        Dialog sheet = awaitDialogWith("انتخاب خودرو");
        RecyclerView cars = sheet.findViewById(R.id.car_select_list);
        assertEquals(2, cars.getAdapter().getItemCount());
        itemAt(cars, 1).performClick();
        click(awaitDialogWith("بله"), "بله");
        await(() -> second.exitRequestedMillis > 0);
        // Only the chosen second car gets a request, and the first stays at 0.
        assertEquals(0, first.exitRequestedMillis);
    }

    @Test
    public void byPlateForEachPlateTypeAfterTheFormIsComplete() {
        ParkingState.Park national = parkedByAttendant("پژو", 12345, "ب", 15, 101);
        ParkingState.Park oldAras = parkedByAttendant("پراید", 54321, "aras", 0, 102);
        ParkingState.Park newAras = parkedByAttendant("سمند", 67890, "aras", 22, 103);
        MainActivity map = openParkingMap();
        map.findViewById(R.id.drawer_stop_park).performClick();
        Intent form = shadowOf(map).getNextStartedActivity();

        StopParkActivity stop = (StopParkActivity) start(form);
        type(stop, R.id.editIrPlatePartOne, "12");
        // With only the first plate field filled, submitting shows the incomplete-plate toast.
        stop.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("مشخصات پلاک را بصورت کامل وارد کنید.", ShadowToast.getTextOfLatestToast());
        type(stop, R.id.editIrPlateLetter, "ب");
        type(stop, R.id.editIrPlatePartThree, "345");
        type(stop, R.id.editIrCityId, "15");
        submit(stop);
        await(() -> national.exitRequestedMillis > 0);
        Intent back = awaitNextActivity(stop);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // After a successful request the form returns to the map with FLAG_ACTIVITY_CLEAR_TASK
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The same form intent is restarted for each plate kind, because the previous form left
        // after its submission.
        stop = (StopParkActivity) start(form);
        stop.findViewById(R.id.layoutOldArasTab).performClick();
        type(stop, R.id.editOldArasPlate, "54321");
        submit(stop);
        await(() -> oldAras.exitRequestedMillis > 0);

        stop = (StopParkActivity) start(form);
        stop.findViewById(R.id.layoutOldArasTab).performClick();
        // The new-aras kind sits inside the old-aras tab and also needs a city id.
        stop.findViewById(R.id.buttonNewAras).performClick();
        type(stop, R.id.editNewArasPlate, "67890");
        type(stop, R.id.editNewArasCityId, "22");
        submit(stop);
        await(() -> newAras.exitRequestedMillis > 0);
    }

    @Test
    public void aPlateWithNoParkGetsTheServersAnswerWithRetry() {
        user();
        MainActivity map = openParkingMap();
        map.findViewById(R.id.drawer_stop_park).performClick();
        StopParkActivity stop = (StopParkActivity) start(shadowOf(map).getNextStartedActivity());
        stop.findViewById(R.id.layoutOldArasTab).performClick();
        type(stop, R.id.editOldArasPlate, "11111");
        submit(stop);
        // For a plate without an active park, the server's message is shown in a dialog that
        // offers a retry.
        Dialog error = awaitDialogWith("برای این پلاک پارک فعالی ثبت نشده است.");
        assertNotNull(withText(error.getWindow().getDecorView(), "تلاش مجدد"));
    }

    private static void type(StopParkActivity stop, int id, String text) {
        ((EditText) stop.findViewById(id)).setText(text);
    }

    private static void submit(StopParkActivity stop) {
        // Every valid submission asks for a yes/no confirmation before the request is sent.
        stop.findViewById(R.id.buttonSubmit).performClick();
        click(awaitDialogWith("بله"), "بله");
    }
}
