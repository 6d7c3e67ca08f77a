package app.data;

import android.content.Context;

import core.network.http.client.ApiRequest;
import core.network.http.client.BaseApiClient;

import features.internet_package.model.BuyPackageResponse;
import features.internet_package.model.IrancellPackages;
import features.internet_package.model.MciPackages;

import g.c.c.f_2;
import g.c.c.g_2;

import org.json.JSONObject;

/**
 * Client for listing and buying internet packages. Every call sends one request through execute
 * and parses the result into the model class it returns.
 */
public class InternetPackageClient extends BaseApiClient {

    private String apiToken;
    private f_2 parser;

    /**
     * The token is stored once and attached to every request this client sends.
     */
    public InternetPackageClient(Context context, String apiToken) {
        super(context);
        this.apiToken = apiToken;
        g_2 builder = new g_2();
        builder.c();
        parser = builder.b();
    }

    public IrancellPackages getIrancellPackages() {
        ApiRequest.Builder request = new ApiRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-pack-list-mtn");
        request.mode(3);
        request.token(apiToken);
        return parser.i(execute(request.build()), IrancellPackages.class);
    }

    public MciPackages getMciPackages() {
        ApiRequest.Builder request = new ApiRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-pack-list");
        request.mode(3);
        request.token(apiToken);
        return parser.i(execute(request.build()), MciPackages.class);
    }

    public BuyPackageResponse buyMtnPackage(int profileId, String mobile, int packageCost) {

        // The amount sent is ten times packageCost, as a string: 5000 becomes "50000".
        final String CostInTomans=String.valueOf(packageCost * 10);

        JSONObject json = new JSONObject();
        try {
            json.put("profile_id", profileId);
            json.put("mSISDN", mobile);
            json.put("amount", CostInTomans);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest.Builder request = new ApiRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-buy-mtn");
        request.body(json.toString());
        request.mode(3);
        request.token(apiToken);
        return parser.i(execute(request.build()), BuyPackageResponse.class);
    }
    /**
     * Unlike buyMtnPackage, the cost is not scaled and is sent exactly as the caller's string.
     */
    public BuyPackageResponse buyMciPackage( String bundleId, String PhoneNumber, String packgecost) {


        JSONObject json = new JSONObject();
        try {
            json.put("bundleId", bundleId);
            json.put("phoneToCharge", PhoneNumber);
            json.put("packagecostwithvat", packgecost);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest.Builder request = new ApiRequest.Builder();
        request.url("https://api.service.example:8080/v1/net-buy-mci");
        request.body(json.toString());
        request.mode(3);
        request.token(apiToken);
        return parser.i(execute(request.build()), BuyPackageResponse.class);
    }

}
