/*
 * Wraps the app's HTTP endpoints. Each method builds a JSON payload where one is needed, then
 * configures an HttpRequest.Builder with a fixed URL, a request type code and this client's tag.
 * It runs the request through the inherited execute, which returns the response body as a String,
 * and maps that body with one shared lenient Gson instance. Request type 1 is used by the sign-in,
 * registration, code and password-recovery calls. Type 3 is used by the token, wallet and profile
 * calls, and the splash call chooses between the two.
 */
package app.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import features.iranapp.model.CheckCodeResponse;
import features.iranapp.model.CheckMobileResponse;
import features.iranapp.model.ForgetPasswordResponse;
import features.iranapp.model.IncreaseCreditInfo;
import features.iranapp.model.LoginResponse;
import features.iranapp.model.RefreshTokenResponse;
import features.iranapp.model.RegisterResponse;
import features.iranapp.model.SplashData;
import features.iranapp.model.Transaction;
import features.iranapp.model.WalletGuide;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import shared.common.utils.CredentialManager;
import shared.network.http.client.BaseHttpClient;
import shared.network.http.client.HttpRequest;

/**
 * API client for all network operations
 */
public class ApiClient extends BaseHttpClient {

    private Context context;
    /**
     * Attached to every request this client builds.
     */
    private String tag;
    private Gson gson;

    public ApiClient(Context context, String tag) {
        super(context);
        this.context = context;
        this.tag = tag;
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode lets Gson accept loosely formed JSON bodies instead of rejecting them.
        builder.setLenient();
        this.gson = builder.create();
    }

    public SplashData fetchSplashData() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/splash");
        // Uses type 3 when CredentialManager reports a stored token, and type 1 otherwise.
        request.requestType(CredentialManager.hasToken(context) ? 3 : 1);
        request.tag(tag);
        String response = execute(request.build());
        // Gson returns null for a null or empty body, so callers of this and the other parsing
        // methods must be ready for a null result.
        return gson.fromJson(response, SplashData.class);
    }

    public LoginResponse login(String phoneNumber, String password, String gcmId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
            payload.put("password", password);
            payload.put("gcm_id", gcmId);
            payload.put("dev_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/login");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, LoginResponse.class);
    }

    public RegisterResponse register(String name, String password, String phoneNumber, String activationCode, String gcmId, String referral) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", name);
            payload.put("password", password);
            payload.put("phone_number", phoneNumber);
            payload.put("activation_code", activationCode);
            payload.put("gcm_id", gcmId);
            payload.put("dev_type", 0);
            // JSONObject.put with a null value removes the key. So a null referral, or any other
            // null argument, is left out of the payload rather than sent as JSON null.
            payload.put("referral", referral);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/register");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, RegisterResponse.class);
    }

    public CheckCodeResponse checkCode(String phoneNumber, int code) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
            // The code is sent as a JSON number here, whereas register sends its activation code
            // as a string.
            payload.put("activation_code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/chk-code");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, CheckCodeResponse.class);
    }

    public void resendCode(String phoneNumber) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/resend");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        // The response is discarded, so the caller gets nothing back from this request;
        // resetPassword and editProfile behave the same way.
        execute(request.build());
    }

    public ForgetPasswordResponse forgetPassword(String phoneNumber) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/forget-password/s1");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, ForgetPasswordResponse.class);
    }

    public void resetPassword(String phoneNumber, String newPassword, int code) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
            payload.put("password", newPassword);
            payload.put("activation_code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        // The activation code goes out together with the new password, and nothing from the
        // response is returned.
        request.url("https://api.service.example:8080/v1/forget-password/s2");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        execute(request.build());
    }

    public CheckMobileResponse checkMobile(String phoneNumber) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("phone_number", phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/chk-mobile");
        request.body(payload.toString());
        request.requestType(1);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, CheckMobileResponse.class);
    }

    public RefreshTokenResponse fetchRefreshToken() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/client");
        // No body is sent; only the request type and the tag go with the URL.
        request.requestType(3);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, RefreshTokenResponse.class);
    }

    public List<Transaction> fetchTransactions() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/wallet/transaction/list");
        request.requestType(3);
        request.tag(tag);
        String response = execute(request.build());
        // The anonymous TypeToken subclass keeps the List<Transaction> type argument that erasure
        // would otherwise drop, so Gson builds Transaction objects. The response body must be a
        // top-level JSON array.
        Type listType = new com.google.gson.reflect.TypeToken<List<Transaction>>(){}.getType();
        return gson.fromJson(response, listType);
    }

    public WalletGuide fetchWalletGuide() {
        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/wallet-guide");
        request.requestType(3);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, WalletGuide.class);
    }

    public IncreaseCreditInfo increaseCredit(int amount) {
        JSONObject payload = new JSONObject();
        try {
            // The server receives ten times the argument: increaseCredit(5000) sends 50000. The
            // int multiplication wraps for amounts above 214748364.
            payload.put("amount", amount * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/wallet/increase");
        request.body(payload.toString());
        request.requestType(3);
        request.tag(tag);
        String response = execute(request.build());
        return gson.fromJson(response, IncreaseCreditInfo.class);
    }

    public void editProfile(String newName) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("name", newName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/edit-profile");
        request.body(payload.toString());
        request.requestType(3);
        request.tag(tag);
        execute(request.build());
    }

    // Returns the new API key from the response, or null on failure
    public String changePassword(String oldPassword, String newPassword) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("old_password", oldPassword);
            payload.put("password", newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest.Builder request = new HttpRequest.Builder();
        request.url("https://api.service.example:8080/v1/change-password");
        request.body(payload.toString());
        request.requestType(3);
        request.tag(tag);
        String response = execute(request.build());

        // A body that is not a JSON object, or that lacks an api_key string, makes JSONObject
        // throw. The exception is caught, so the method falls through to null, just as it does for
        // a null response.
        if (response != null) {
            try {
                JSONObject responseObj = new JSONObject(response);
                return responseObj.getString("api_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
