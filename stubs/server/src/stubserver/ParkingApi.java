// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.match;
import static stubserver.Http.number;
import static stubserver.Http.need;
import static stubserver.Http.str;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The parking API under /ws/v2 (https). Every call needs "Authorization: Bearer <parking token>"
 * as /v1/client issues it; an unknown or missing token is 401. A body makes it a POST.
 */
final class ParkingApi implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        State state = StubServer.state();
        Http.answer(exchange, () -> {
            JsonObject in = Http.body(exchange);
            synchronized (state) {
                State.User user = state.userOfParkToken(Http.bearer(exchange));
                if (user == null) {
                    throw new Http.Fail(401, "login required");
                }
                String path = exchange.getRequestURI().getPath().substring("/ws/v2/".length());
                return route(state, StubServer.parking(), user, path, in);
            }
        });
    }

    private Object route(State s, ParkingState p, State.User user, String path, JsonObject in) {
        Object account = ParkingAccountApi.route(s, p, user, path, in);
        if (account != null) {
            return account;
        }
        Matcher m;
        Object plans = ParkingPlansApi.route(s, p, user, path, in); // subscription plans and services, else null
        if (plans != null) {
            return plans;
        }
        if (path.equals("splash")) {
            ParkingState.City city = p.cities.get(p.cityOf(user.phone));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("active_park", p.activeParkOf(user.phone) != null);
            out.put("balance", user.azarpark_balance);
            out.put("cars_balance", carsBalance(p, user));
            out.put("city", city(city));
            out.put("name", user.name);
            out.put("supp", s.support);
            out.put("text", "");
            out.put("ts", System.currentTimeMillis() / 1000);
            return out;
        }
        if ((m = match("main/(\\d+)", path)) != null) {
            // city 0 (the app has no city stored yet) means the citizen's own city
            int cityId = number(m.group(1)) == 0 ? p.cityOf(user.phone) : number(m.group(1));
            List<Object> stations = new ArrayList<>();
            for (ParkingState.Station station : p.stationsOf(cityId)) {
                stations.add(station(p, station));
            }
            List<Object> activeParks = new ArrayList<>();
            for (ParkingState.Park park : p.parks) {
                if (park.active() && park.byAttendant && park.car.phone.equals(user.phone)) {
                    activeParks.add(Map.of("car", car(park.car), "park_id", park.id));
                }
            }
            int debt = Math.max(0, -user.azarpark_balance);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("stations", stations);
            out.put("active_parks", activeParks);
            out.put("pay_needed", debt);
            out.put("pay_msg", debt > 0 ? "شما " + debt + " تومان بدهی پارک دارید. لطفا آن را پرداخت کنید." : "");
            out.put("error_dialog", "");
            return out;
        }
        if (path.equals("cities")) {
            List<Object> out = new ArrayList<>();
            for (ParkingState.City city : p.cities.values()) {
                out.add(city(city));
            }
            return out;
        }
        if (path.equals("profile_city")) {
            int cityId = number(need(in, "city_id"));
            if (!p.cities.containsKey(cityId)) {
                throw new Http.Fail(404, "no such city");
            }
            p.setCityOf(user.phone, cityId);
            return Map.of();
        }
        if ((m = match("inc_credit/(-?\\d+)", path)) != null) {
            int amount = number(m.group(1));
            if (amount <= 0) {
                throw new Http.Fail(422, "amount must be positive");
            }
            State.Payment payment = s.newPayment(user.phone, amount, paid -> p.account.changeCredit(paid, amount, "افزایش اعتبار"));
            return Map.of("url", "https://api.service.example:8080/pay/" + payment.id);
        }
        if ((m = match("park_info/(station|place)/(\\d+)/city/(\\d+)", path)) != null) {
            int id = number(m.group(2));
            int cityId = number(m.group(3));
            ParkingState.Station station = m.group(1).equals("station") ? p.stations.get(id) : p.stationOfPlace(id, cityId);
            if (station == null || station.cityId != cityId) {
                throw new Http.Fail(404, "جایگاهی با این شماره در این شهر وجود ندارد.");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("balance", user.azarpark_balance);
            out.put("cost", station.price);
            out.put("station", station(p, station));
            out.put("stop", station.maxHours + " ساعت");
            ParkingPlans.Subscription subscription = p.plans.subscriptionOn(user.phone, station);
            out.put("subscribe", subscription == null ? -1 : subscription.id);
            return out;
        }
        if (path.equals("car")) {
            String word = need(in, "car_word");
            int carNo = number(need(in, "car_no"));
            int cityId = number(str(in, "city_id") == null ? "0" : str(in, "city_id"));
            for (ParkingState.Car car : p.carsOf(user.phone)) {
                if (car.samePlate(carNo, word, cityId)) {
                    throw new Http.Fail(422, "این خودرو قبلا ثبت شده است.");
                }
            }
            p.addCar(user.phone, need(in, "car_name"), carNo, word, cityId, number(str(in, "is_owner") == null ? "0" : str(in, "is_owner")));
            return Map.of();
        }
        if (path.equals("park")) {
            return startPark(p, user, number(need(in, "printed_id")), number(need(in, "car_id")), number(need(in, "city_id")));
        }
        if (path.equals("active_park")) {
            ParkingState.Park park = p.activeParkOf(user.phone);
            if (park == null) {
                throw new Http.Fail(404, "پارک فعالی ندارید.");
            }
            return park(p, park, user);
        }
        if ((m = match("stop_park/(\\d+)", path)) != null) {
            return finishPark(p, user, number(m.group(1)));
        }
        if (path.equals("stop_req")) {
            int carNo = number(need(in, "car_no"));
            String word = need(in, "car_word");
            int cityId = number(str(in, "city_id") == null ? "0" : str(in, "city_id"));
            for (ParkingState.Park park : p.parks) {
                if (park.active() && park.byAttendant && park.car.samePlate(carNo, word, cityId)) {
                    park.exitRequestedMillis = System.currentTimeMillis();
                    return Map.of();
                }
            }
            throw new Http.Fail(404, "برای این پلاک پارک فعالی ثبت نشده است.");
        }
        throw new Http.Fail(404, "no such endpoint: /ws/v2/" + path);
    }

    /** The citizen parks a car of theirs at a free place of the city, paid by credit or the plate. */
    private Object startPark(ParkingState p, State.User user, int printedId, int carId, int cityId) {
        ParkingState.Station station = p.stationOfPlace(printedId, cityId);
        if (station == null) {
            throw new Http.Fail(404, "جایگاهی با این شماره در این شهر وجود ندارد.");
        }
        ParkingState.Car car = null;
        for (ParkingState.Car mine : p.carsOf(user.phone)) {
            if (mine.carId == carId) {
                car = mine;
            }
        }
        if (car == null) {
            throw new Http.Fail(404, "no such car");
        }
        if (p.activeParkOf(user.phone) != null) {
            throw new Http.Fail(422, "شما یک پارک فعال دارید.");
        }
        if (p.parkAt(station, printedId) != null) {
            throw new Http.Fail(422, "این جایگاه پر است.");
        }
        // a subscription for the street, else a registered free-park code, makes the park free
        boolean subscribed = p.plans.subscriptionOn(user.phone, station) != null;
        ParkingAccount.FreePark code = subscribed ? null : p.account.freeParkOn(user.phone, station);
        if (!subscribed && code == null && user.azarpark_balance < station.price && car.balance < station.price) {
            throw new Http.Fail(422, "اعتبار شما برای پارک کافی نیست.");
        }
        ParkingState.Park park = p.startPark(car, station, printedId, false);
        park.free = subscribed || code != null;
        if (code != null) {
            code.countedFree++;
            park.citizenSubscribeId = code.id;
        }
        return Map.of();
    }

    /** Ends the park: each started hour costs the station's price, taken from credit, else the plate, else owed. */
    private Object finishPark(ParkingState p, State.User user, int parkId) {
        ParkingState.Park park = null;
        for (ParkingState.Park mine : p.parks) {
            if (mine.id == parkId && mine.active() && mine.car.phone.equals(user.phone)) {
                park = mine;
            }
        }
        if (park == null) {
            throw new Http.Fail(404, "no such park");
        }
        park.stopMillis = System.currentTimeMillis();
        long hours = Math.max(1, (park.stopMillis - park.startMillis + 3599999) / 3600000);
        int cost = park.free ? 0 : (int) (hours * park.station.price);
        park.finalPrice = cost;
        int lack = 0;
        if (cost == 0) {
            // a free park takes nothing
        } else if (user.azarpark_balance >= cost) {
            p.account.changeCredit(user, -cost, "هزینه پارک");
        } else if (park.car.balance >= cost) {
            park.car.balance -= cost;
        } else {
            lack = cost - Math.max(0, user.azarpark_balance);
            p.account.changeCredit(user, -cost, "هزینه پارک");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cost", cost);
        out.put("lack_money", lack);
        out.put("msg", lack > 0 ? "اعتبار شما کافی نبود؛ مبلغ کسری را پرداخت کنید." : "هزینه پارک از اعتبار شما کسر شد.");
        out.put("pay_needed", lack);
        return out;
    }

    private static int carsBalance(ParkingState p, State.User user) {
        int sum = 0;
        for (ParkingState.Car car : p.carsOf(user.phone)) {
            sum += car.balance;
        }
        return sum;
    }

    private static Map<String, Object> city(ParkingState.City city) {
        return Map.of("id", city.id, "name", city.name, "lat", city.lat, "lng", city.lng);
    }

    private static Map<String, Object> station(ParkingState p, ParkingState.Station station) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", station.id);
        out.put("street_name", station.streetName);
        out.put("old_name", station.oldName);
        out.put("area", station.area);
        out.put("free_count", p.freeCount(station));
        out.put("lat", station.lat);
        out.put("lng", station.lng);
        out.put("price", station.price);
        out.put("active", 1);
        return out;
    }

    static Map<String, Object> car(ParkingState.Car car) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", car.id);
        out.put("car_id", car.carId);
        out.put("car_name", car.name);
        out.put("car_no", car.carNo);
        out.put("car_word", car.carWord);
        out.put("city_id", car.cityId);
        out.put("balance", car.balance);
        out.put("unpayed", car.unpayed);
        out.put("is_owner", car.isOwner);
        return out;
    }

    static Map<String, Object> park(ParkingState p, ParkingState.Park park, State.User user) {
        long maxStop = park.startMillis + park.station.maxHours * 3600000L;
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", park.id);
        out.put("station_id", park.station.id);
        out.put("printed_id", park.printedId);
        out.put("area", park.station.area);
        out.put("street_name", park.station.streetName);
        out.put("lat", park.station.lat);
        out.put("lng", park.station.lng);
        out.put("car_name", park.car.name);
        out.put("car_no", park.car.carNo);
        out.put("car_word", park.car.carWord);
        out.put("city_id", park.car.cityId);
        out.put("balance", user.azarpark_balance);
        out.put("init_price", park.station.price);
        out.put("final_price", park.finalPrice);
        out.put("citizen_subscribe_id", String.valueOf(park.citizenSubscribeId));
        out.put("start_day", day.format(new Date(park.startMillis)));
        out.put("start_hour", hour.format(new Date(park.startMillis)));
        out.put("stop_day", day.format(new Date(maxStop)));
        out.put("stop_hour", hour.format(new Date(maxStop)));
        out.put("start_ts", day.format(new Date(park.startMillis)) + " " + hour.format(new Date(park.startMillis)));
        out.put("time_diff", (maxStop - System.currentTimeMillis()) / 1000);
        out.put("order", ParkingPlansApi.order(p.plans.orderOf(park)));
        return out;
    }
}
