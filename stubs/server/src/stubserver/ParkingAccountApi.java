// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.number;
import static stubserver.Http.need;

import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The citizen's account under /ws/v2 (ParkingApi asks it first): cars with their debts and
 * ownership, the parking credit topped up from the shell wallet, its report, park history, plate
 * charges and free-park codes. Online payments are pages of PayPage.
 */
final class ParkingAccountApi {

    private ParkingAccountApi() {
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    static Object route(State s, ParkingState p, State.User user, String path, JsonObject in) {
        ParkingAccount a = p.account;
        if (path.equals("my_cars")) {
            List<Object> out = new ArrayList<>();
            for (ParkingState.Car car : p.carsOf(user.phone)) {
                Map<String, Object> json = ParkingApi.car(car);
                if (car.unpayed > 0) {
                    // the plate's debt paid online clears it
                    int debt = car.unpayed;
                    State.Payment payment = s.newPayment(user.phone, debt, paid -> car.unpayed = Math.max(0, car.unpayed - debt));
                    json.put("url", "https://api.service.example:8080/pay/" + payment.id);
                }
                out.add(json);
            }
            return out;
        }
        if (path.equals("car/update")) {
            int isOwner = number(need(in, "is_owner"));
            if (isOwner != 0 && isOwner != 1) {
                throw new Http.Fail(422, "is_owner must be 0 or 1");
            }
            carOf(p, user, number(need(in, "citizen_car_id"))).isOwner = isOwner;
            return Map.of();
        }
        if (path.startsWith("delete_car/")) {
            p.cars.remove(carOf(p, user, number(path.substring("delete_car/".length()))));
            return Map.of();
        }
        if (path.equals("pay_debts_by_credit")) {
            int carNo = number(need(in, "car_no"));
            String word = need(in, "car_word");
            int cityId = number(in.has("city_id") ? need(in, "city_id") : "0");
            for (ParkingState.Car car : p.carsOf(user.phone)) {
                if (car.samePlate(carNo, word, cityId) && car.unpayed > 0) {
                    if (user.azarpark_balance < car.unpayed) {
                        throw new Http.Fail(422, "اعتبار شما برای پرداخت بدهی کافی نیست.");
                    }
                    a.changeCredit(user, -car.unpayed, "پرداخت بدهی پلاک");
                    car.unpayed = 0;
                    return user.azarpark_balance;
                }
            }
            throw new Http.Fail(404, "این پلاک بدهی ندارد.");
        }
        if (path.equals("iapp_credit")) {
            return user.balance;
        }
        if (path.startsWith("inc_credit_iapp/")) {
            int amount = number(path.substring("inc_credit_iapp/".length()));
            if (amount <= 0) {
                throw new Http.Fail(422, "amount must be positive");
            }
            if (user.balance < amount) {
                throw new Http.Fail(422, "موجودی کیف پول شما کافی نیست.");
            }
            user.balance -= amount;
            user.transactions.add(new State.Transaction("افزایش اعتبار پارک", -1, amount));
            a.changeCredit(user, amount, "افزایش اعتبار از کیف پول");
            return a.newTracking();
        }
        if (path.equals("accounting_report")) {
            List<Object> out = new ArrayList<>();
            for (ParkingAccount.Line line : a.lines) {
                if (line.phone.equals(user.phone)) {
                    out.add(0, Map.of("created_at", line.createdAt, "amount", line.amount, "type", line.type,
                            "type_text", line.typeText));
                }
            }
            return out;
        }
        if (path.equals("parks")) {
            List<Object> out = new ArrayList<>();
            for (ParkingState.Park park : p.parks) {
                if (park.car.phone.equals(user.phone)) {
                    out.add(0, ParkingApi.park(p, park, user));
                }
            }
            return out;
        }
        if (path.equals("plaque_history")) {
            // each plate once, with its latest charge
            Map<ParkingState.Car, ParkingAccount.PlateCharge> last = new LinkedHashMap<>();
            for (ParkingAccount.PlateCharge charge : a.charges) {
                if (charge.phone.equals(user.phone)) {
                    last.remove(charge.car);
                    last.put(charge.car, charge);
                }
            }
            List<Object> out = new ArrayList<>();
            for (ParkingAccount.PlateCharge charge : last.values()) {
                Map<String, Object> json = ParkingApi.car(charge.car);
                json.put("last_charge", Map.of("amount", charge.amount, "created_at", charge.createdAt, "type", 1,
                        "type_text", charge.typeText));
                out.add(0, json);
            }
            return out;
        }
        if (path.equals("citizen_subscribes")) {
            DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            List<Object> out = new ArrayList<>();
            for (ParkingAccount.FreePark free : a.freeParks) {
                if (free.phone.equals(user.phone)) {
                    ParkingAccount.FreeCode code = free.code;
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("type", code.type);
                    json.put("street_name", code.streetName);
                    json.put("count", code.count);
                    json.put("counted_free", free.countedFree);
                    json.put("start_date", free.start.format(day));
                    json.put("stop_date", free.start.plusDays(code.days).format(day));
                    json.put("created_at", free.start.format(day));
                    json.put("cur_status", 1);
                    json.put("price", code.price);
                    out.add(json);
                }
            }
            return out;
        }
        if (path.startsWith("add_citizen_subscribe_code/")) {
            if (a.register(user.phone, path.substring("add_citizen_subscribe_code/".length())) == null) {
                throw new Http.Fail(404, "کد وارد شده معتبر نیست.");
            }
            return Map.of();
        }
        return null;
    }

    private static ParkingState.Car carOf(ParkingState p, State.User user, int id) {
        for (ParkingState.Car car : p.carsOf(user.phone)) {
            if (car.id == id) {
                return car;
            }
        }
        throw new Http.Fail(404, "no such car");
    }
}
