package shared.network.http.client;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.base.network.request.RequestManager;
import shared.common.utils.CredentialManager;

/**
 * Base of the API clients: performs a request with HttpURLConnection and returns the body of a
 * 2xx answer. Any other outcome returns null after the error has been handed to the
 * RequestManager that started the call.
 */
public abstract class BaseHttpClient {
    private final Context context;
    private RequestManager requestManager;

    protected BaseHttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    protected String execute(HttpRequest request) {
        int status = 0;
        String answer = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            String credential = credential(request.requestType);
            if (credential != null) {
                connection.setRequestProperty("Authorization", "Bearer " + credential);
            }
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status / 100 == 2) {
                return answer;
            }
            fail(new IOException("HTTP " + status), status, answer);
        } catch (IOException e) {
            fail(e, status, answer);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private String credential(int requestType) {
        if (requestType == 3) {
            return CredentialManager.getToken(context);
        }
        if (requestType == 4) {
            return CredentialManager.getAzarParkToken(context);
        }
        return null;
    }

    private void fail(Exception e, int status, String answer) {
        String message = status == 0
                ? "ارتباط با سرور برقرار نشد. اتصال اینترنت را بررسی کنید."
                : "درخواست انجام نشد. (" + status + ")";
        try {
            message = new JSONObject(answer).getString("message");
        } catch (Exception ignored) {
            // no message from the server: the default one stays
        }
        if (requestManager != null) {
            requestManager.onFailure(e, status, "خطا", message);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
