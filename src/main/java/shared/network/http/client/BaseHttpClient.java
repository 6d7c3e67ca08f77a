/*
 * execute and upload both end in send, which opens the URL, adds the bearer credential the request
 * type picks, writes any payload as a POST and reads the answer, keeping it only for a 2xx status.
 * Every other outcome ends in fail, which reports to the RequestManager set beforehand; without
 * one the caller only sees null. send blocks on the network, so callers must run it off the main
 * thread.
 */
package shared.network.http.client;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        return send(request, request.body == null ? null : request.body.getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    /** Sends the file at filePath as the multipart form field "file"; answers as execute does. */
    protected String upload(HttpRequest request, String filePath) {
        String boundary = "----" + System.nanoTime();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        try {
            form.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The whole file is read into memory first, so the payload is the file's size plus a
            // short header and trailer.
            Files.copy(new File(filePath).toPath(), form);
            form.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            fail(e, 0, null);
            return null;
        }
        return send(request, form.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private String send(HttpRequest request, byte[] payload, String contentType) {
        // status stays 0 until a response code arrives, which is how fail tells a failed
        // connection from a server error.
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
            if (payload != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload);
                }
            }
            status = connection.getResponseCode();
            // Below 400 the body comes from the input stream, from 400 up from the error stream,
            // which may be null and then gives a null answer.
            answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Only 2xx counts: 201 / 100 is 2 and returns, while a 304 is read but still reported
            // as a failure.
            if (status / 100 == 2) {
                return answer;
            }
            fail(new IOException("HTTP " + status), status, answer);
        } catch (IOException e) {
            // status and answer keep whatever was reached, so a read timeout after the response
            // code is reported with that status.
            fail(e, status, answer);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Type 3 gives the user's token and 4 the AzarPark token; any other type, including the
     * default 1, or a null stored token adds no Authorization header.
     */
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
            // A JSON answer with a string field named message replaces the default; a null,
            // non-JSON or message-less answer throws here and the default stays.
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
            // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it is
            // split across two reads.
            return out.toString("UTF-8");
        }
    }
}
