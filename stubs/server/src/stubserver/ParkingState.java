// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parking service's data, in memory: cities, stations with their numbered places, citizens'
 * cars, parks (started in the app or by an attendant), exit requests and each citizen's city. The
 * parking credit is the user's State.User.azarpark_balance. Handlers and tests lock on
 * StubServer.state().
 */
public final class ParkingState {

    public static final class City {
        public final int id;
        public final String name;
        public final double lat;
        public final double lng;

        City(int id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static final class Station {
        public final int id;
        public final int cityId;
        public final String streetName;
        public final String oldName;
        public final String area;
        public final double lat;
        public final double lng;
        public int price;    // toman per started hour
        public int maxHours; // longest allowed stay
        public final List<Integer> places = new ArrayList<>(); // printed ids

        Station(int id, int cityId, String streetName, String oldName, String area, double lat, double lng, int price) {
            this.id = id;
            this.cityId = cityId;
            this.streetName = streetName;
            this.oldName = oldName;
            this.area = area;
            this.lat = lat;
            this.lng = lng;
            this.price = price;
            this.maxHours = 2;
        }
    }

    /** A citizen's car: id links it to the citizen, carId is the car itself (its plate). */
    public static final class Car {
        public final int id;
        public final int carId;
        public final String phone;
        public String name;
        public final int carNo;
        public final String carWord;
        public final int cityId;
        public int isOwner;
        public int balance; // the plate's own credit
        public int unpayed; // the plate's debt

        Car(int id, int carId, String phone, String name, int carNo, String carWord, int cityId, int isOwner) {
            this.id = id;
            this.carId = carId;
            this.phone = phone;
            this.name = name;
            this.carNo = carNo;
            this.carWord = carWord;
            this.cityId = cityId;
            this.isOwner = isOwner;
        }

        boolean samePlate(int no, String word, int city) {
            return carNo == no && carWord.equals(word) && ("aras".equals(word) && city == 0 || cityId == city);
        }
    }

    public static final class Park {
        public final int id;
        public final Car car;
        public final Station station;
        public final int printedId;
        public final boolean byAttendant;
        public long startMillis;
        public long stopMillis;   // 0 while the park runs
        public int finalPrice;
        public long exitRequestedMillis; // 0 until an exit request names this car
        public boolean free;             // a paid subscription or a free-park code covers it
        public int citizenSubscribeId;   // the free-park code's registration that covers it, else 0

        Park(int id, Car car, Station station, int printedId, boolean byAttendant, long startMillis) {
            this.id = id;
            this.car = car;
            this.station = station;
            this.printedId = printedId;
            this.byAttendant = byAttendant;
            this.startMillis = startMillis;
        }

        public boolean active() {
            return stopMillis == 0;
        }
    }

    public final Map<Integer, City> cities = new LinkedHashMap<>();
    public final Map<Integer, Station> stations = new LinkedHashMap<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Park> parks = new ArrayList<>();
    private final Map<String, Integer> cityOf = new LinkedHashMap<>(); // phone -> chosen city
    private int lastId;

    ParkingState() {
        clear();
    }

    /** Back to two cities with a few stations each and no cars or parks. */
    void clear() {
        cities.clear();
        stations.clear();
        cars.clear();
        parks.clear();
        cityOf.clear();
        account = new ParkingAccount();
        lastId = 100;
        addCity(1, "تبریز", 38.0741618, 46.2942769);
        addCity(2, "ارومیه", 37.5527, 45.0761);
        addStation(1, "خیابان امام", "پهلوی", "منطقه ۱", 38.0770, 46.2910, 2000, 101, 102, 103);
        addStation(1, "خیابان ارتش", "شاه بختی", "منطقه ۲", 38.0720, 46.3000, 1500, 201, 202);
        addStation(1, "خیابان طالقانی", "تربیت", "منطقه ۳", 38.0750, 46.2980, 1000, 301);
        addStation(2, "خیابان کاشانی", "خیام", "منطقه ۱", 37.5500, 45.0700, 1000, 101, 102);
        plans.clear(this);
    }

    public City addCity(int id, String name, double lat, double lng) {
        City city = new City(id, name, lat, lng);
        cities.put(id, city);
        return city;
    }

    public Station addStation(int cityId, String street, String oldName, String area, double lat, double lng, int price,
                              int... printedIds) {
        Station station = new Station(++lastId, cityId, street, oldName, area, lat, lng, price);
        for (int printedId : printedIds) {
            station.places.add(printedId);
        }
        stations.put(station.id, station);
        return station;
    }

    public List<Station> stationsOf(int cityId) {
        List<Station> list = new ArrayList<>();
        for (Station station : stations.values()) {
            if (station.cityId == cityId) {
                list.add(station);
            }
        }
        return list;
    }

    /** The station of a printed place id in a city, or null. */
    public Station stationOfPlace(int printedId, int cityId) {
        for (Station station : stationsOf(cityId)) {
            if (station.places.contains(printedId)) {
                return station;
            }
        }
        return null;
    }

    public Park parkAt(Station station, int printedId) {
        for (Park park : parks) {
            if (park.active() && park.station == station && park.printedId == printedId) {
                return park;
            }
        }
        return null;
    }

    public int freeCount(Station station) {
        int free = 0;
        for (int printedId : station.places) {
            if (parkAt(station, printedId) == null) {
                free++;
            }
        }
        return free;
    }

    /** A car for the citizen; a plate seen before keeps its car id. */
    public Car addCar(String phone, String name, int carNo, String carWord, int cityId, int isOwner) {
        int carId = ++lastId;
        for (Car car : cars) {
            if (car.samePlate(carNo, carWord, cityId)) {
                carId = car.carId;
            }
        }
        Car car = new Car(++lastId, carId, phone, name, carNo, carWord, cityId, isOwner);
        cars.add(car);
        return car;
    }

    public List<Car> carsOf(String phone) {
        List<Car> list = new ArrayList<>();
        for (Car car : cars) {
            if (car.phone.equals(phone)) {
                list.add(car);
            }
        }
        return list;
    }

    /** A park started by the citizen (byAttendant false) or by an attendant on the car's place. */
    public Park startPark(Car car, Station station, int printedId, boolean byAttendant) {
        Park park = new Park(++lastId, car, station, printedId, byAttendant, System.currentTimeMillis());
        parks.add(park);
        return park;
    }

    /** The citizen's running park started in the app, or null. */
    public Park activeParkOf(String phone) {
        for (Park park : parks) {
            if (park.active() && !park.byAttendant && park.car.phone.equals(phone)) {
                return park;
            }
        }
        return null;
    }

    public int cityOf(String phone) {
        Integer city = cityOf.get(phone);
        return city == null ? 1 : city;
    }

    public void setCityOf(String phone, int cityId) {
        cityOf.put(phone, cityId);
    }

    /** Subscription plans, subscriptions, services and orders (ParkingPlansApi). */
    public final ParkingPlans plans = new ParkingPlans();

    /** Credit lines, plate charges and free-park codes (ParkingAccountApi's data). */
    public ParkingAccount account;
}
