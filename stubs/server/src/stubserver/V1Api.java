// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.number;
import static stubserver.Http.need;
import static stubserver.Http.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The iranapp account and wallet API under /v1 (GET or POST alike). */
final class V1Api {

    static Object route(State s, String path, JsonObject in, String token) {
        switch (path) {
            case "/v1/splash":
                return splash(s, token);
            case "/v1/chk-mobile": {
                String phone = need(in, "phone_number");
                if (s.user(phone) != null) {
                    return Map.of("exist", 1);
                }
                s.sendCode(phone);
                return Map.of("exist", 2);
            }
            case "/v1/login": {
                State.User user = s.user(need(in, "phone_number"));
                if (user == null || !user.password.equals(str(in, "password"))) {
                    throw new Http.Fail(422, "wrong phone number or password");
                }
                return Map.of("api_key", s.issueToken(user.phone));
            }
            case "/v1/chk-code":
                return Map.of("chk", s.codeMatches(need(in, "phone_number"), str(in, "activation_code")));
            case "/v1/resend":
                s.sendCode(need(in, "phone_number"));
                return Map.of();
            case "/v1/register": {
                String phone = need(in, "phone_number");
                if (!s.codeMatches(phone, str(in, "activation_code"))) {
                    throw new Http.Fail(422, "wrong activation code");
                }
                if (s.user(phone) != null) {
                    throw new Http.Fail(422, "this phone number is already registered");
                }
                s.addUser(phone, need(in, "name"), need(in, "password"));
                return Map.of("api_key", s.issueToken(phone));
            }
            case "/v1/forget-password/s1": {
                String phone = need(in, "phone_number");
                if (s.user(phone) == null) {
                    throw new Http.Fail(404, "no user with this phone number");
                }
                s.sendCode(phone);
                return Map.of("sms_no", s.smsSender);
            }
            case "/v1/forget-password/s2": {
                String phone = need(in, "phone_number");
                State.User user = s.user(phone);
                if (user == null || !s.codeMatches(phone, str(in, "activation_code"))) {
                    throw new Http.Fail(422, "wrong activation code");
                }
                user.password = need(in, "password");
                return Map.of();
            }
            case "/v1/client":
                return Map.of("api_key", s.issueParkToken(user(s, token).phone));
            case "/v1/wallet/transaction/list": {
                List<State.Transaction> list = new ArrayList<>(user(s, token).transactions);
                Collections.reverse(list); // newest first
                return list;
            }
            case "/v1/wallet-guide":
                user(s, token);
                return Map.of("value", s.walletGuide);
            case "/v1/wallet/increase": {
                State.User user = user(s, token);
                int rial = number(need(in, "amount"));
                if (rial < 10) {
                    throw new Http.Fail(422, "amount must be positive");
                }
                State.Payment payment = s.newPayment(user.phone, rial / 10);
                return Map.of("url", "https://api.service.example:8080/pay/" + payment.id);
            }
            case "/v1/edit-profile":
                user(s, token).name = need(in, "name");
                return Map.of();
            case "/v1/change-password": {
                State.User user = user(s, token);
                if (!user.password.equals(str(in, "old_password"))) {
                    throw new Http.Fail(422, "wrong old password");
                }
                user.password = need(in, "password");
                s.dropToken(token);
                return Map.of("api_key", s.issueToken(user.phone));
            }
            default:
                throw new Http.Fail(404, "no such endpoint: " + path);
        }
    }

    /** The user's data if a token is given (401 if unknown), else an empty customer. */
    private static Object splash(State s, String token) {
        State.User user = token == null ? null : user(s, token);
        Map<String, Object> customer = user == null
                ? Map.of("name", "", "phone_number", "", "balance", 0, "azarpark_balance", 0, "score", 0)
                : Map.of("name", user.name, "phone_number", user.phone, "balance", user.balance,
                        "azarpark_balance", user.azarpark_balance, "score", user.score);
        return Map.of("ts", System.currentTimeMillis() / 1000, "support", s.support,
                "customer", customer, "ver", Map.of("ess", s.ess, "not_ess", s.notEss));
    }

    /** The user of the bearer token, else 401. */
    static State.User user(State s, String token) {
        State.User user = s.userOfToken(token);
        if (user == null) {
            throw new Http.Fail(401, token == null ? "login required" : "invalid token");
        }
        return user;
    }
}
