// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.number;
import static stubserver.Http.need;

import com.google.gson.JsonObject;

/**
 * The mobile top-up API (/v1/charge, /v1/charge/..., /v1/charge-mtn, /v1/chargeMci; GET or POST
 * alike): the amounts each operator sells, PIN purchases, direct top-ups and the user's PIN
 * history, all kept in Charges and paid from the user's wallet or, when it does not cover the
 * price, through PayPage.
 */
final class ChargeApi {

    static Object route(State s, String path, JsonObject in, String token) {
        State.User user = V1Api.user(s, token);
        switch (path) {
            case "/v1/charge/list":
                return Charges.list();
            case "/v1/charge":
                return Charges.buyPin(s, user, number(need(in, "id")));
            case "/v1/charge-mtn":
                return Charges.topUp(s, user, 10, need(in, "mSISDN"), number(need(in, "amount")));
            case "/v1/chargeMci":
                return Charges.topUp(s, user, 11, need(in, "mSISDN"), number(need(in, "amount")));
            case "/v1/charge/mylist":
                return Charges.history(user);
            default:
                throw new Http.Fail(404, "no such endpoint: " + path);
        }
    }
}
