/*
 * Wraps each parking web service endpoint in one method that builds an HttpRequest, passes it to
 * the inherited execute, and turns the returned text into a model object with one shared lenient
 * Gson. Request bodies come from a JSONObject filled field by field or from Gson serializing a
 * Car. Endpoints that act on a single record put its id in the URL path instead. Every request
 * carries the tag given to the constructor, and every request except splash uses requestType 4.
 * Methods returning void send their request and ignore what execute returns.
 */
package app.network.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import features.azarpark.model.CancelServiceResponse;
import features.azarpark.model.Car;
import features.azarpark.model.FinishParkData;
import features.azarpark.model.FreePark;
import features.azarpark.model.IncreaseCreditInfo;
import features.azarpark.model.MainData;
import features.azarpark.model.Park;
import features.azarpark.model.PurchaseServiceResponse;
import features.azarpark.model.Service;
import features.azarpark.model.SplashData;
import features.azarpark.model.StationInfo;
import features.azarpark.model.Street;
import features.azarpark.model.SubscribeResponse;
import features.azarpark.model.Transaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shared.common.model.City;
import shared.common.utils.CredentialManager;
import shared.network.http.client.BaseHttpClient;
import shared.network.http.client.HttpRequest;

/**
 * Client for the parking web service. Every call builds an HttpRequest and runs it through
 * BaseHttpClient's execute, tagged with the name the caller gave the client (e.g. "splash").
 */
public class ParkingApiClient extends BaseHttpClient {
    /**
     * Also handed to the superclass; here it is read only by getSplashData for the token check.
     */
    private Context context;
    /**
     * Set as the tag of every request this client builds, so all its calls share one name.
     */
    private String tag;
    /**
     * Serves both directions: it parses every response and serializes the Car bodies in
     * requestStop and addCar.
     */
    private Gson gson;

    public ParkingApiClient(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode lets Gson accept relaxed JSON in the responses it parses, such as unquoted
        // names or strings.
        builder.setLenient();
        this.gson = builder.create();
    }

    /**
     * Sends the plate parts and city in the body, for example carNo 12, cityId 3, carWord "b"
     * gives {"car_no":12,"city_id":3,"car_word":"b"}. On Android a null carWord makes put remove
     * the key, so "car_word" is then left out. The reply is parsed as a single JSON string, and a
     * null reply yields null.
     */
    public String payDebtsByCredit(int carNo, int cityId, String carWord) {
        JSONObject json = new JSONObject();
        try {
            json.put("car_no", carNo);
            json.put("city_id", cityId);
            json.put("car_word", carWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/pay_debts_by_credit");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(execute(builder.build()), String.class);
    }

    /**
     * Orders one item at a time: the item goes into a one-element array, so item 3 is sent as
     * "items":[3].
     */
    public PurchaseServiceResponse orderService(int parkId, int serviceId, int item) {
        JSONObject json = new JSONObject();
        try {
            json.put("park_id", parkId);
            json.put("service_id", serviceId);
            json.put("items", new JSONArray().put(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/order");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(execute(builder.build()), PurchaseServiceResponse.class);
    }

    /**
     * The three ids go in the body, and the reply is not read.
     */
    public void startPark(int printedId, int carId, int cityId) {
        JSONObject json = new JSONObject();
        try {
            json.put("printed_id", printedId);
            json.put("car_id", carId);
            json.put("city_id", cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/park");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * Gson serializes the Car's fields by name and, with default settings, leaves out fields that
     * are null. The body therefore holds only the fields set on car. The reply is not read.
     */
    public void requestStop(Car car) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/stop_req");
        builder.body(gson.toJson(car));
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * Sends no body; the code becomes the last segment of the path.
     */
    public void addSubscribeCode(String code) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/add_citizen_subscribe_code/" + code);
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * Sends car, station and plan ids in the body and parses the reply into a SubscribeResponse.
     */
    public SubscribeResponse subscribe(int carId, int stationId, int planId) {
        JSONObject json = new JSONObject();
        try {
            json.put("car_id", carId);
            json.put("station_id", stationId);
            json.put("plan_id", planId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/subscribe");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), SubscribeResponse.class);
    }

    /**
     * Builds the body the same way as requestStop, from the Car's non-null fields.
     */
    public void addCar(Car car) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/car");
        builder.body(gson.toJson(car));
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * The id is written as plain decimal digits, so orderId 57 requests .../cancel_order/57.
     */
    public CancelServiceResponse cancelOrder(int orderId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/cancel_order/" + orderId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), CancelServiceResponse.class);
    }

    /**
     * The body holds only city_id. The reply is not read.
     */
    public void updateProfileCity(int cityId) {
        JSONObject json = new JSONObject();
        try {
            json.put("city_id", cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/profile_city");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * isOwner travels as a number, not a boolean, so 1 is sent as "is_owner":1.
     */
    public void updateCar(int citizenCarId, int isOwner) {
        JSONObject json = new JSONObject();
        try {
            json.put("citizen_car_id", citizenCarId);
            json.put("is_owner", isOwner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/car/update");
        builder.body(json.toString());
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * Identifies the car by its id in the path and sends no body.
     */
    public void deleteCar(int carId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/delete_car/" + carId);
        builder.requestType(4);
        builder.tag(this.tag);
        execute(builder.build());
    }

    /**
     * Finishing a park uses the stop_park path with the park id; the reply becomes FinishParkData.
     */
    public FinishParkData finishPark(int parkId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/stop_park/" + parkId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), FinishParkData.class);
    }

    /**
     * The anonymous subclass keeps List<Car> in its generic superclass, which survives erasure, so
     * the element type is available at run time. The other list methods below use the same
     * pattern.
     */
    public List<Car> getMyCars() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/my_cars");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Car>>() {}.getType());
    }

    /**
     * Parses into the same element type, Car, as getMyCars, but reads from plaque_history.
     */
    public List<Car> getPlaqueHistory() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/plaque_history");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Car>>() {}.getType());
    }

    /**
     * The reply must be a JSON array of City objects; a null reply yields a null list, not an
     * empty one.
     */
    public List<City> getCities() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/cities");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<City>>() {}.getType());
    }

    public Park getActivePark() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/active_park");
        builder.requestType(4);
        builder.tag(this.tag);
        // A reply that is a JSON array rather than an object makes Gson throw JsonSyntaxException.
        // A null reply yields a null Park.
        return this.gson.fromJson(execute(builder.build()), Park.class);
    }

    /**
     * Parses a JSON array into FreePark elements.
     */
    public List<FreePark> getCitizenSubscribes() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/citizen_subscribes");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<FreePark>>() {}.getType());
    }

    /**
     * The reply is a bare JSON number. A null reply returns a null Integer, which throws
     * NullPointerException if a caller unboxes it to int.
     */
    public Integer getIappCredit() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/iapp_credit");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(execute(builder.build()), Integer.class);
    }

    /**
     * mainId is the only path parameter; the reply becomes MainData.
     */
    public MainData getMainData(int mainId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/main/" + mainId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(execute(builder.build()), MainData.class);
    }

    /**
     * Shares its element type, Street, with getSubscribeDetails, which fetches one subscription's
     * streets by id.
     */
    public List<Street> getMySubscribes() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/my_subscribes");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Street>>() {}.getType());
    }

    public List<Park> getParks() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/parks");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Park>>() {}.getType());
    }

    /**
     * Lists the services for one park, whose id goes in the path.
     */
    public List<Service> getServices(int parkId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/services/" + parkId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Service>>() {}.getType());
    }

    public SplashData getSplashData() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/splash");
        // Splash can be requested before login. It uses mode 4 only when CredentialManager reports
        // a stored token and 1 otherwise, and the request name is set either way.
        builder.requestType(CredentialManager.hasToken(this.context) ? 4 : 1);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), SplashData.class);
    }

    /**
     * Both ids go in the path, so stationId 12 and cityId 5 request
     * .../park_info/station/12/city/5.
     */
    public StationInfo getStationInfo(int stationId, int cityId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/park_info/station/" + stationId + "/city/" + cityId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), StationInfo.class);
    }

    /**
     * Differs from getStationInfo only in the "place" segment and parses into the same StationInfo
     * type.
     */
    public StationInfo getPlaceInfo(int placeId, int cityId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/park_info/place/" + placeId + "/city/" + cityId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), StationInfo.class);
    }

    public List<Street> getSubscribeDetails(int subscribeId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/subscribe/" + subscribeId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Street>>() {}.getType());
    }

    /**
     * Parses the report as a JSON array of Transaction elements.
     */
    public List<Transaction> getAccountingReport() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/accounting_report");
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()),
            new TypeToken<List<Transaction>>() {}.getType());
    }

    /**
     * The credit id is the last path segment; the reply is parsed into IncreaseCreditInfo.
     */
    public IncreaseCreditInfo getIncreaseCreditInfo(int creditId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/inc_credit/" + creditId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(
            execute(builder.build()), IncreaseCreditInfo.class);
    }

    /**
     * Parses the reply as a bare number, like getIappCredit, so a null reply again yields a null
     * Integer.
     */
    public Integer getIncreaseCreditIapp(int creditId) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example/ws/v2/inc_credit_iapp/" + creditId);
        builder.requestType(4);
        builder.tag(this.tag);
        return this.gson.fromJson(execute(builder.build()), Integer.class);
    }

}
