// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.match;
import static stubserver.Http.number;
import static stubserver.Http.need;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The parking API's subscription plans (streets and plans of a city, buying a plan for a car
 * through the payment page, the citizen's subscriptions) and services during a park (the
 * services at the park's street, orders paid from the parking credit and refunded on cancel).
 * ParkingApi hands each path here first, and puts a park's order into active_park.
 */
final class ParkingPlansApi {

    private ParkingPlansApi() {
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    static Object route(State s, ParkingState p, State.User user, String path, JsonObject in) {
        ParkingPlans plans = p.plans;
        Matcher m;
        if ((m = match("subscribe/(\\d+)", path)) != null) {
            // city 0 (the app has no city stored yet) means the citizen's own city
            int cityId = number(m.group(1)) == 0 ? p.cityOf(user.phone) : number(m.group(1));
            List<Object> out = new ArrayList<>();
            for (ParkingState.Station station : p.stationsOf(cityId)) {
                List<Object> list = new ArrayList<>();
                for (ParkingPlans.Plan plan : plans.plansOf(station)) {
                    list.add(Map.of("id", plan.id, "name", plan.name, "days", plan.days, "price", plan.price,
                            "detail", plan.detail));
                }
                out.add(Map.of("id", station.id, "street_name", station.streetName, "area", station.area, "plans", list));
            }
            return out;
        }
        if (path.equals("subscribe")) {
            ParkingState.Car car = carOf(p, user, number(need(in, "car_id")));
            int stationId = number(need(in, "station_id"));
            int planId = number(need(in, "plan_id"));
            ParkingPlans.Plan plan = null;
            for (ParkingPlans.Plan mine : plans.plans) {
                if (mine.id == planId && mine.station.id == stationId) {
                    plan = mine;
                }
            }
            if (plan == null) {
                throw new Http.Fail(404, "این طرح برای این خیابان وجود ندارد.");
            }
            ParkingPlans.Subscription subscription = plans.subscribe(car, plan);
            State.Payment payment = s.newPayment(user.phone, plan.price,
                    paid -> subscription.startMillis = System.currentTimeMillis());
            return Map.of("pay_url", "https://api.service.example:8080/pay/" + payment.id);
        }
        if (path.equals("my_subscribes")) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
            List<Object> out = new ArrayList<>();
            for (ParkingPlans.Subscription subscription : plans.subscriptions) {
                if (subscription.startMillis == 0 || !subscription.car.phone.equals(user.phone)) {
                    continue;
                }
                Map<String, Object> street = new LinkedHashMap<>();
                street.put("id", subscription.id);
                street.put("street_name", subscription.plan.station.streetName);
                street.put("area", subscription.plan.station.area);
                street.put("start_date", day.format(new Date(subscription.startMillis)));
                street.put("stop_date", day.format(new Date(subscription.stopMillis())));
                street.put("created_at", day.format(new Date(subscription.createdMillis)));
                street.put("price", subscription.plan.price);
                street.put("car_no", subscription.car.carNo);
                street.put("car_word", subscription.car.carWord);
                street.put("city_id", subscription.car.cityId);
                out.add(street);
            }
            return out;
        }
        if ((m = match("services/(\\d+)", path)) != null) {
            SimpleDateFormat hour = new SimpleDateFormat("HH:mm");
            List<Object> out = new ArrayList<>();
            for (ParkingPlans.Service service : plans.servicesOf(parkOf(p, user, number(m.group(1))).station)) {
                List<Object> items = new ArrayList<>();
                for (ParkingPlans.Item item : service.items) {
                    items.add(Map.of("id", item.id, "item", item.item, "text", item.text, "price", item.price));
                }
                out.add(Map.of("id", service.id, "name", service.name, "items", items,
                        "ready_ts", hour.format(new Date(System.currentTimeMillis() + service.readyMinutes * 60000L))));
            }
            return out;
        }
        if (path.equals("order")) {
            ParkingState.Park park = parkOf(p, user, number(need(in, "park_id")));
            int serviceId = number(need(in, "service_id"));
            ParkingPlans.Service service = null;
            for (ParkingPlans.Service offered : plans.servicesOf(park.station)) {
                if (offered.id == serviceId) {
                    service = offered;
                }
            }
            if (service == null) {
                throw new Http.Fail(404, "این خدمت در محل پارک شما ارائه نمی شود.");
            }
            JsonElement ids = in.get("items");
            if (ids == null || !ids.isJsonArray() || ((JsonArray) ids).size() == 0) {
                throw new Http.Fail(422, "items is required");
            }
            List<ParkingPlans.Item> items = new ArrayList<>();
            int amount = 0;
            for (JsonElement id : (JsonArray) ids) {
                ParkingPlans.Item item = null;
                for (ParkingPlans.Item offered : service.items) {
                    if (offered.id == number(id.getAsString())) {
                        item = offered;
                    }
                }
                if (item == null) {
                    throw new Http.Fail(404, "no such item: " + id);
                }
                items.add(item);
                amount += item.price;
            }
            if (plans.orderOf(park) != null) {
                throw new Http.Fail(422, "برای این پارک یک خدمت سفارش داده اید.");
            }
            if (user.azarpark_balance < amount) {
                throw new Http.Fail(422, "اعتبار شما برای خرید این خدمت کافی نیست.");
            }
            p.account.changeCredit(user, -amount, "خرید خدمت");
            plans.order(park, service, items, amount);
            return Map.of("amount", amount, "credit", user.azarpark_balance);
        }
        if ((m = match("cancel_order/(\\d+)", path)) != null) {
            int orderId = number(m.group(1));
            for (ParkingPlans.Order order : plans.orders) {
                if (order.id == orderId && !order.cancelled && order.park.car.phone.equals(user.phone)) {
                    order.cancelled = true;
                    p.account.changeCredit(user, order.amount, "لغو خدمت");
                    return Map.of("credit", user.azarpark_balance);
                }
            }
            throw new Http.Fail(404, "no such order");
        }
        return null;
    }

    /** An order as the app reads it (PurchasedService), or null. */
    static Map<String, Object> order(ParkingPlans.Order order) {
        if (order == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (ParkingPlans.Item item : order.items) {
            names.add(item.item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", order.id);
        out.put("name", order.service.name + " - " + String.join("، ", names));
        out.put("text", order.readyMillis > System.currentTimeMillis() ? "در انتظار انجام" : "در حال انجام");
        out.put("amount", order.amount);
        out.put("time", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(order.readyMillis)));
        out.put("phone", order.service.phone);
        return out;
    }

    /** The citizen's car with this car (plate) id, else 404. */
    private static ParkingState.Car carOf(ParkingState p, State.User user, int carId) {
        for (ParkingState.Car car : p.carsOf(user.phone)) {
            if (car.carId == carId) {
                return car;
            }
        }
        throw new Http.Fail(404, "no such car");
    }

    /** The citizen's running park with this id, else 404. */
    private static ParkingState.Park parkOf(ParkingState p, State.User user, int parkId) {
        ParkingState.Park park = p.activeParkOf(user.phone);
        if (park == null || park.id != parkId) {
            throw new Http.Fail(404, "پارک فعالی با این شماره ندارید.");
        }
        return park;
    }
}
