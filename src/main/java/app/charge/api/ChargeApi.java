package app.charge.api;

import android.content.Context;

import core.data.remote.api.BaseApi;
import core.data.remote.api.Request;

import features.charge.model.ChargeInfo;
import features.charge.model.ChargeResponse;
import features.charge.model.DirectChargeResponse;
import features.charge.model.MainData;

import g.c.c.g_2;

import java.util.List;

import org.json.JSONObject;

public class ChargeApi extends BaseApi {

    private g.c.c.f_2 client;
    private String token;

    public ChargeApi(Context context, String token) {
        super(context);
        this.token = token;
        g_2 p = new g_2();
        p.c();
        client = p.b();
    }

    public MainData fetchChargeList() {
        Request.Builder builder = new Request.Builder();
        builder.url("http://api.service.example:8080/v1/charge/list");
        builder.requestType(3);
        builder.token(token);
        return client.i(execute(builder.build()), MainData.class);
    }

    public List<ChargeInfo> fetchMyCharges() {
        Request.Builder builder = new Request.Builder();
        builder.url("http://api.service.example:8080/v1/charge/mylist");
        builder.requestType(3);
        builder.token(token);
        return client.j(execute(builder.build()), new g.c.c.y.a<List<ChargeInfo>>() { }.e());
    }

    public DirectChargeResponse chargeMtn(String phone, int amount) {
        String amountString = String.valueOf(amount * 10);
        JSONObject body = new JSONObject();
        try {
            body.put("mSISDN", phone);
            body.put("amount", amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request.Builder builder = new Request.Builder();
        builder.url("http://api.service.example:8080/v1/charge-mtn");
        builder.body(body.toString());
        builder.requestType(3);
        builder.token(token);
        return client.i(execute(builder.build()), DirectChargeResponse.class);
    }

    public DirectChargeResponse chargeMci(String phone, int amount) {
        String amountString = String.valueOf(amount * 10);
        JSONObject body = new JSONObject();
        try {
            body.put("mSISDN", phone);
            body.put("amount", amountString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request.Builder builder = new Request.Builder();
        builder.url("http://api.service.example:8080/v1/chargeMci");
        builder.body(body.toString());
        builder.requestType(3);
        builder.token(token);
        return client.i(execute(builder.build()), DirectChargeResponse.class);
    }

    public ChargeResponse fetchChargeById(int id) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request.Builder builder = new Request.Builder();
        builder.url("http://api.service.example:8080/v1/charge");
        builder.body(body.toString());
        builder.requestType(3);
        builder.token(token);
        return client.i(execute(builder.build()), ChargeResponse.class);
    }
}
