/*
 * Fetches package lists and sends purchase requests through BaseHttpClient, turning each reply
 * into a model object with a lenient Gson. Every method builds an HttpRequest with its own fixed
 * endpoint, requestType 3 and the tag stored at construction. It passes the request to execute and
 * hands the result straight to fromJson with the model class for that call. The list calls send no
 * body; the buy calls send a JSON object built from their arguments.
 */
package app.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import features.internet_package.model.BuyPackageResponse;
import features.internet_package.model.IrancellPackages;
import features.internet_package.model.MciPackages;

import org.json.JSONObject;

import shared.network.http.client.BaseHttpClient;
import shared.network.http.client.HttpRequest;

public class InternetPackageClient extends BaseHttpClient {

    private String tag;
    private Gson parser;

    /**
     * The tag is stored once and given to every request this client sends.
     */
    public InternetPackageClient(Context context, String tag) {
        super(context);
        this.tag = tag;
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names or
        // single-quoted strings, instead of throwing.
        builder.setLenient();
        parser = builder.create();
    }

    public IrancellPackages getIrancellPackages() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-pack-list-mtn");
        request.requestType(3);
        request.tag(tag);
        return parser.fromJson(execute(request.build()), IrancellPackages.class);
    }

    public MciPackages getMciPackages() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-pack-list");
        request.requestType(3);
        request.tag(tag);
        return parser.fromJson(execute(request.build()), MciPackages.class);
    }

    public BuyPackageResponse buyMtnPackage(int profileId, String mobile, int packageCost) {

        // The cost is multiplied by ten and sent as a string, e.g. packageCost 5000 gives amount
        // "50000".
        final String amount=String.valueOf(packageCost * 10);

        JSONObject json = new JSONObject();
        // A failed put is only printed; the request still goes out with whichever fields were set
        // before the failure.
        try {
            json.put("profile_id", profileId);
            json.put("mSISDN", mobile);
            json.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-buy-mtn");
        request.body(json.toString());
        request.requestType(3);
        request.tag(tag);
        return parser.fromJson(execute(request.build()), BuyPackageResponse.class);
    }
    /**
     * Unlike buyMtnPackage, the cost is sent unchanged as given, no profile id is included, and
     * the JSON field names differ.
     */
    public BuyPackageResponse buyMciPackage( String bundleId, String phoneNumber, String packageCost) {


        JSONObject json = new JSONObject();
        try {
            json.put("bundleId", bundleId);
            json.put("phoneToCharge", phoneNumber);
            json.put("packagecostwithvat", packageCost);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-buy-mci");
        request.body(json.toString());
        request.requestType(3);
        request.tag(tag);
        return parser.fromJson(execute(request.build()), BuyPackageResponse.class);
    }

}
