// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The parking service's subscription plans per street (station) with the subscriptions bought for
 * cars, and the services offered at a station with the orders placed during parks. Kept in
 * ParkingState.plans and reset with it; handlers and tests lock on StubServer.state().
 */
public final class ParkingPlans {

    public static final class Plan {
        public final int id;
        public final ParkingState.Station station;
        public final String name;
        public final int days;
        public final int price;
        public final String detail;

        Plan(int id, ParkingState.Station station, String name, int days, int price, String detail) {
            this.id = id;
            this.station = station;
            this.name = name;
            this.days = days;
            this.price = price;
            this.detail = detail;
        }
    }

    /** A plan bought for a car; it runs from the payment for the plan's days. */
    public static final class Subscription {
        public final int id;
        public final ParkingState.Car car;
        public final Plan plan;
        public final long createdMillis;
        public long startMillis; // 0 until paid

        Subscription(int id, ParkingState.Car car, Plan plan, long createdMillis) {
            this.id = id;
            this.car = car;
            this.plan = plan;
            this.createdMillis = createdMillis;
        }

        /** When a paid subscription ends: the plan's days after the payment. */
        public long stopMillis() {
            return startMillis + plan.days * 24 * 3600000L;
        }
    }

    public static final class Item {
        public final int id;
        public final String item;
        public final String text;
        public final int price;

        Item(int id, String item, String text, int price) {
            this.id = id;
            this.item = item;
            this.text = text;
            this.price = price;
        }
    }

    public static final class Service {
        public final int id;
        public final ParkingState.Station station;
        public final String name;
        public final String phone;    // the provider's
        public final int readyMinutes; // earliest start from now
        public final List<Item> items = new ArrayList<>();

        Service(int id, ParkingState.Station station, String name, String phone, int readyMinutes) {
            this.id = id;
            this.station = station;
            this.name = name;
            this.phone = phone;
            this.readyMinutes = readyMinutes;
        }
    }

    /** Items of a service ordered during a park, paid from the parking credit. */
    public static final class Order {
        public final int id;
        public final ParkingState.Park park;
        public final Service service;
        public final List<Item> items;
        public final int amount;
        public final long readyMillis;
        public boolean cancelled;

        Order(int id, ParkingState.Park park, Service service, List<Item> items, int amount, long readyMillis) {
            this.id = id;
            this.park = park;
            this.service = service;
            this.items = items;
            this.amount = amount;
            this.readyMillis = readyMillis;
        }
    }

    public final List<Plan> plans = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    private int lastId;

    /** Back to plans for the first two streets of each city and two services at the first street. */
    void clear(ParkingState p) {
        plans.clear();
        subscriptions.clear();
        services.clear();
        orders.clear();
        lastId = 1000;
        for (ParkingState.City city : p.cities.values()) {
            List<ParkingState.Station> streets = p.stationsOf(city.id);
            for (ParkingState.Station station : streets.subList(0, Math.min(2, streets.size()))) {
                addPlan(station, "اشتراک ماهانه", 30, station.price * 100, "پارک روزانه بدون محدودیت زمان در این خیابان");
                addPlan(station, "اشتراک هفتگی", 7, station.price * 30, "پارک روزانه تا ۸ ساعت در این خیابان");
            }
        }
        ParkingState.Station first = p.stationsOf(1).get(0);
        Service wash = addService(first, "کارواش", "04135550001", 30);
        addItem(wash, "روشویی", "شستشوی بدنه و شیشه ها", 30000);
        addItem(wash, "روشویی و توشویی", "شستشوی بدنه و نظافت داخل خودرو", 50000);
        addItem(addService(first, "تعویض روغن", "04135550002", 60), "تعویض روغن موتور", "با روغن و فیلتر", 80000);
    }

    public Plan addPlan(ParkingState.Station station, String name, int days, int price, String detail) {
        Plan plan = new Plan(++lastId, station, name, days, price, detail);
        plans.add(plan);
        return plan;
    }

    public Service addService(ParkingState.Station station, String name, String phone, int readyMinutes) {
        Service service = new Service(++lastId, station, name, phone, readyMinutes);
        services.add(service);
        return service;
    }

    public Item addItem(Service service, String name, String text, int price) {
        Item item = new Item(++lastId, name, text, price);
        service.items.add(item);
        return item;
    }

    public List<Plan> plansOf(ParkingState.Station station) {
        List<Plan> list = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan.station == station) {
                list.add(plan);
            }
        }
        return list;
    }

    public Subscription subscribe(ParkingState.Car car, Plan plan) {
        Subscription subscription = new Subscription(++lastId, car, plan, System.currentTimeMillis());
        subscriptions.add(subscription);
        return subscription;
    }

    /** The citizen's paid subscription for this street that runs now, or null. */
    public Subscription subscriptionOn(String phone, ParkingState.Station station) {
        long now = System.currentTimeMillis();
        for (Subscription subscription : subscriptions) {
            if (subscription.startMillis != 0 && subscription.car.phone.equals(phone) && subscription.plan.station == station
                    && now < subscription.stopMillis()) {
                return subscription;
            }
        }
        return null;
    }

    public List<Service> servicesOf(ParkingState.Station station) {
        List<Service> list = new ArrayList<>();
        for (Service service : services) {
            if (service.station == station) {
                list.add(service);
            }
        }
        return list;
    }

    Order order(ParkingState.Park park, Service service, List<Item> items, int amount) {
        Order order = new Order(++lastId, park, service, items, amount,
                System.currentTimeMillis() + service.readyMinutes * 60000L);
        orders.add(order);
        return order;
    }

    /** The park's order that is not cancelled, or null. */
    public Order orderOf(ParkingState.Park park) {
        for (Order order : orders) {
            if (order.park == park && !order.cancelled) {
                return order;
            }
        }
        return null;
    }
}
