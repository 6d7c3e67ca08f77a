/*
 * Wraps the charge service endpoints on top of BaseHttpClient. Each method builds an HttpRequest
 * with a fixed URL, request type and the tag given at construction, runs it through execute, and
 * parses the returned text with a lenient Gson into a model type. The two direct top-up calls send
 * the phone and amount as a JSON body, the id lookup sends the id, and the list calls send no
 * body.
 */
package app.charge.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import features.charge.model.ChargeInfo;
import features.charge.model.ChargeResponse;
import features.charge.model.DirectChargeResponse;
import features.charge.model.MainData;

import java.util.List;

import org.json.JSONObject;

import shared.network.http.client.BaseHttpClient;
import shared.network.http.client.HttpRequest;

public class ChargeApi extends BaseHttpClient {

    private Gson gson;
    /**
     * Attached to every request built here.
     */
    private String tag;

    public ChargeApi(Context context, String tag) {
        super(context);
        this.tag = tag;
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted names.
        builder.setLenient();
        gson = builder.create();
    }

    public MainData fetchChargeList() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example:8080/v1/charge/list");
        builder.requestType(3);
        builder.tag(tag);
        return gson.fromJson(execute(builder.build()), MainData.class);
    }

    public List<ChargeInfo> fetchMyCharges() {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example:8080/v1/charge/mylist");
        builder.requestType(3);
        builder.tag(tag);
        // The TypeToken keeps the generic element type, so Gson builds ChargeInfo objects instead
        // of untyped maps.
        return gson.fromJson(execute(builder.build()), new TypeToken<List<ChargeInfo>>() { }.getType());
    }

    public DirectChargeResponse chargeMtn(String phone, int amount) {
        // The amount is multiplied by ten in int arithmetic and sent as a string: 5000 becomes
        // "50000".
        String amountString = String.valueOf(amount * 10);
        JSONObject body = new JSONObject();
        try {
            body.put("mSISDN", phone);
            body.put("amount", amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example:8080/v1/charge-mtn");
        builder.body(body.toString());
        builder.requestType(3);
        builder.tag(tag);
        return gson.fromJson(execute(builder.build()), DirectChargeResponse.class);
    }

    public DirectChargeResponse chargeMci(String phone, int amount) {
        // Same scaling as chargeMtn: 2000 is sent as "20000".
        String amountString = String.valueOf(amount * 10);
        JSONObject body = new JSONObject();
        try {
            body.put("mSISDN", phone);
            body.put("amount", amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example:8080/v1/chargeMci");
        builder.body(body.toString());
        builder.requestType(3);
        builder.tag(tag);
        return gson.fromJson(execute(builder.build()), DirectChargeResponse.class);
    }

    public ChargeResponse fetchChargeById(int id) {
        JSONObject body = new JSONObject();
        try {
            // The id goes out as a JSON number, unlike the amounts above, which are sent as
            // strings.
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.service.example:8080/v1/charge");
        builder.body(body.toString());
        builder.requestType(3);
        builder.tag(tag);
        return gson.fromJson(execute(builder.build()), ChargeResponse.class);
    }
}
