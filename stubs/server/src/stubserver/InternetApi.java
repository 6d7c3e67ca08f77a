// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import static stubserver.Http.need;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The internet packages under /v1/net-... (GET or POST alike): each operator's packages grouped by
 * period, and their purchase, paid from the user's wallet when it covers the package's price, else
 * through the payment page for the shortfall.
 */
final class InternetApi {

    /** One package the server sells; prices are in rial (the wallet is in toman). */
    private static final class Pack {
        final String operator, group, name;
        final int id, rial;

        Pack(String operator, String group, int id, String name, int rial) {
            this.operator = operator;
            this.group = group;
            this.id = id;
            this.name = name;
            this.rial = rial;
        }
    }

    private static final List<String> MTN_GROUPS = List.of("hourly", "daily", "threeDays", "weekly",
            "fifteenDays", "monthly", "reason", "trimester", "semiannual", "annual", "other");
    private static final List<String> MCI_GROUPS = List.of("Nightly", "Daily", "Weekly", "Monthly",
            "TwoMonths", "Trimester", "FourMonths", "Semiannual", "Annual");

    private static final List<Pack> PACKS = List.of(
            new Pack("mtn", "hourly", 101, "بسته یک ساعته 1 گیگابایت", 50000),
            new Pack("mtn", "daily", 102, "بسته روزانه 500 مگابایت", 60000),
            new Pack("mtn", "daily", 103, "بسته روزانه 2 گیگابایت", 120000),
            new Pack("mtn", "weekly", 104, "بسته هفتگی 5 گیگابایت", 300000),
            new Pack("mtn", "monthly", 105, "بسته ماهانه 20 گیگابایت", 900000),
            new Pack("mtn", "reason", 106, "بسته دو ماهه 40 گیگابایت", 1500000),
            new Pack("mci", "Daily", 201, "بسته روزانه 1 گیگابایت", 70000),
            new Pack("mci", "Nightly", 202, "بسته شبانه 3 گیگابایت", 40000),
            new Pack("mci", "Weekly", 203, "بسته هفتگی 4 گیگابایت", 250000),
            new Pack("mci", "Monthly", 204, "بسته ماهانه 15 گیگابایت", 800000));

    static Object route(State s, String path, JsonObject in, String token) {
        State.User user = V1Api.user(s, token);
        switch (path) {
            case "/v1/net-pack-list-mtn":
                return groups("mtn", MTN_GROUPS);
            case "/v1/net-pack-list":
                return groups("mci", MCI_GROUPS);
            case "/v1/net-buy-mtn":
                return buy(s, user, pack("mtn", need(in, "profile_id")), need(in, "mSISDN"));
            case "/v1/net-buy-mci":
                return buy(s, user, pack("mci", need(in, "bundleId")), need(in, "phoneToCharge"));
            default:
                throw new Http.Fail(404, "no such endpoint: " + path);
        }
    }

    /** Every group of the operator (empty ones too), each a list of its packages. */
    private static Map<String, List<Map<String, Object>>> groups(String operator, List<String> names) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String name : names) {
            groups.put(name, new ArrayList<>());
        }
        for (Pack pack : PACKS) {
            if (pack.operator.equals(operator)) {
                groups.get(pack.group).add(operator.equals("mtn")
                        ? Map.of("datagroup", pack.group, "nickName", "mtn-" + pack.id,
                                "persianName", pack.name, "price", pack.rial, "profileId", pack.id)
                        : Map.of("PackageCostWithVat", pack.rial, "PackageDesc", pack.name,
                                "PackageType", pack.id));
            }
        }
        return groups;
    }

    private static Pack pack(String operator, String id) {
        for (Pack pack : PACKS) {
            if (pack.operator.equals(operator) && String.valueOf(pack.id).equals(id)) {
                return pack;
            }
        }
        throw new Http.Fail(404, "no such package: " + id);
    }

    /** Charges the package's own price from the wallet if it covers it, else a payment page for the rest. */
    private static Object buy(State s, State.User user, Pack pack, String mobile) {
        int toman = pack.rial / 10;
        if (user.balance < toman) {
            State.Payment payment = s.newPayment(user.phone, toman - user.balance);
            return Map.of("status", 0, "url", "https://api.service.example:8080/pay/" + payment.id);
        }
        user.balance -= toman;
        user.transactions.add(new State.Transaction("خرید بسته اینترنت " + mobile, -1, toman));
        return Map.of("status", 1, "balance", user.balance, "score", user.score);
    }
}
