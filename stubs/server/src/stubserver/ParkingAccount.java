// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parking account's data beside ParkingState: the lines of each citizen's parking credit,
 * plate charges made for a citizen (on the site or an attendant's POS), the free-park codes the
 * service hands out and the free parks citizens registered with them. Lock on StubServer.state().
 */
public final class ParkingAccount {

    /** A change of a citizen's parking credit: type 1 credit, -1 debit. */
    static final class Line {
        final String phone;
        final String createdAt = now();
        final int amount;
        final int type;
        final String typeText;

        Line(String phone, int amount, int type, String typeText) {
            this.phone = phone;
            this.amount = amount;
            this.type = type;
            this.typeText = typeText;
        }
    }

    /** Credit put on a plate for a citizen; the plate's own balance holds it. */
    static final class PlateCharge {
        final String phone;
        final ParkingState.Car car;
        final int amount;
        final String createdAt = now();
        final String typeText;

        PlateCharge(String phone, ParkingState.Car car, int amount, String typeText) {
            this.phone = phone;
            this.car = car;
            this.amount = amount;
            this.typeText = typeText;
        }
    }

    /**
     * What a free-park code gives: type "c" a count of free parks anywhere, any other type free
     * parks on one street for a number of days.
     */
    static final class FreeCode {
        final String type;
        final String streetName;
        final int count;
        final int days;
        final int price;

        FreeCode(String type, String streetName, int count, int days, int price) {
            this.type = type;
            this.streetName = streetName;
            this.count = count;
            this.days = days;
            this.price = price;
        }
    }

    /** A free park a citizen registered with a code. */
    public static final class FreePark {
        final int id;
        final String phone;
        final FreeCode code;
        final LocalDateTime start = LocalDateTime.now();
        public int countedFree; // free parks used so far

        FreePark(int id, String phone, FreeCode code) {
            this.id = id;
            this.phone = phone;
            this.code = code;
        }
    }

    final List<Line> lines = new ArrayList<>();
    final List<PlateCharge> charges = new ArrayList<>();
    final Map<String, FreeCode> codes = new LinkedHashMap<>();
    final List<FreePark> freeParks = new ArrayList<>();
    private int lastTracking = 5000000;

    /** Changes the citizen's parking credit by amount (negative: a debit) and writes its line. */
    public void changeCredit(State.User user, int amount, String typeText) {
        user.azarpark_balance += amount;
        lines.add(new Line(user.phone, Math.abs(amount), amount < 0 ? -1 : 1, typeText));
    }

    /** Charges the plate of car for the citizen with phone (as the site or a POS does). */
    public void chargePlate(String phone, ParkingState.Car car, int amount, String typeText) {
        car.balance += amount;
        charges.add(new PlateCharge(phone, car, amount, typeText));
    }

    /** A new free-park code. */
    public void addCode(String code, String type, String streetName, int count, int days, int price) {
        codes.put(code, new FreeCode(type, streetName, count, days, price));
    }

    /** Registers an unused code for the citizen (a code serves once); null when there is no such code. */
    public FreePark register(String phone, String code) {
        FreeCode free = codes.remove(code);
        if (free == null) {
            return null;
        }
        FreePark park = new FreePark(freeParks.size() + 1, phone, free);
        freeParks.add(park);
        return park;
    }

    /** The citizen's registered code that covers a park on this street now: a count code with parks left, else a dated one within its dates. */
    FreePark freeParkOn(String phone, ParkingState.Station station) {
        for (FreePark free : freeParks) {
            boolean covers = free.code.type.equals("c") ? free.countedFree < free.code.count
                    : free.code.streetName.equals(station.streetName) && LocalDateTime.now().isBefore(free.start.plusDays(free.code.days));
            if (free.phone.equals(phone) && covers) {
                return free;
            }
        }
        return null;
    }

    int newTracking() {
        return ++lastTracking;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    }
}
