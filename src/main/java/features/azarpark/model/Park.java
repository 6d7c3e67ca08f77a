/*
 * Mutable holder for one parking record. It holds the car's number, word and name; the station,
 * place and city ids; an area and a street name; start and stop values split into day and hour
 * Strings plus a start_ts String; initial and final prices; a balance; and a PurchasedService
 * order. Each accessor only stores or returns its field, and no value is computed from another.
 * For example, final_price is not derived from init_price, and time_diff is not derived from the
 * start and stop fields.
 */
package features.azarpark.model;

public class Park {
    private String area;
    private int balance;
    private String car_name;
    private int car_no;
    private String car_word;
    /**
     * citizen_subscribe_id is a String, while the other ids are ints, so compare it with equals
     * rather than ==.
     */
    private String citizen_subscribe_id;
    private int city_id;
    /**
     * final_price and init_price are independent ints, so a caller that needs both must set both.
     */
    private int final_price;
    private int id;
    private int init_price;
    /**
     * lat and lng are doubles that default to 0.0, so an unset position reads as 0.0, 0.0 rather
     * than as missing.
     */
    private double lat;
    private double lng;
    /**
     * order stays null until setOrder is called, so read it with a null check.
     */
    private PurchasedService order;
    private int place_id;
    private int printed_id;
    /**
     * The start is held three ways, as start_day, start_hour and start_ts, all Strings; setting
     * one does not update the others, so a caller that changes the start should set each of them.
     */
    private String start_day;
    private String start_hour;
    private String start_ts;
    private int station_id;
    /**
     * The stop has only day and hour Strings, with no timestamp field to match start_ts.
     */
    private String stop_day;
    private String stop_hour;
    private String street_name;
    private int time_diff;

    public String getArea() {
        return area;
    }

    public int getBalance() {
        return balance;
    }

    public String getCar_name() {
        return car_name;
    }

    public int getCar_no() {
        return car_no;
    }

    public String getCar_word() {
        return car_word;
    }

    public String getCitizen_subscribe_id() {
        return citizen_subscribe_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getFinal_price() {
        return final_price;
    }

    public int getId() {
        return id;
    }

    public int getInit_price() {
        return init_price;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public PurchasedService getOrder() {
        return order;
    }

    public int getPlace_id() {
        return place_id;
    }

    public int getPrinted_id() {
        return printed_id;
    }

    public String getStart_day() {
        return start_day;
    }

    public String getStart_hour() {
        return start_hour;
    }

    public String getStart_ts() {
        return start_ts;
    }

    public int getStation_id() {
        return station_id;
    }

    public String getStop_day() {
        return stop_day;
    }

    public String getStop_hour() {
        return stop_hour;
    }

    public String getStreet_name() {
        return street_name;
    }

    public int getTime_diff() {
        return time_diff;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCar_no(int car_no) {
        this.car_no = car_no;
    }

    public void setCar_word(String car_word) {
        this.car_word = car_word;
    }

    public void setCitizen_subscribe_id(String citizen_subscribe_id) {
        this.citizen_subscribe_id = citizen_subscribe_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setFinal_price(int final_price) {
        this.final_price = final_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInit_price(int init_price) {
        this.init_price = init_price;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOrder(PurchasedService order) {
        this.order = order;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public void setPrinted_id(int printed_id) {
        this.printed_id = printed_id;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public void setStart_hour(String start_hour) {
        this.start_hour = start_hour;
    }

    public void setStart_ts(String start_ts) {
        this.start_ts = start_ts;
    }

    public void setStation_id(int station_id) {
        this.station_id = station_id;
    }

    public void setStop_day(String stop_day) {
        this.stop_day = stop_day;
    }

    public void setStop_hour(String stop_hour) {
        this.stop_hour = stop_hour;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public void setTime_diff(int time_diff) {
        this.time_diff = time_diff;
    }
}
