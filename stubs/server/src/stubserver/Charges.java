// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.IntStream;

/**
 * The top-up server's data: the amounts each operator sells and every user's PIN purchases. The
 * purchases hang on the State.User objects, so State's reset (which drops the users) empties them.
 * Callers lock on the State.
 */
public final class Charges {

    /** Operator codes 10, 11, 12: their JSON keys in /v1/charge/list and their names. */
    private static final String[] KEYS = {"irancell", "hamrahaval", "rightell"};
    private static final String[] NAMES = {"ایرانسل", "همراه اول", "رایتل"};
    /** What every operator sells, toman; item id = operator code * 100 + position (1-based). */
    private static final int[] AMOUNTS = {1000, 2000, 5000, 10000, 20000};
    private static final String PAY_URL = "https://api.service.example:8080/pay/";

    /** One PIN purchase; field names are the JSON names. */
    public static final class Pin {
        public final int id;
        public final int price; // toman
        public String pin;      // set once paid
        public final String expDate;
        public final String time;
        public final String operator;
        public String response_status;

        Pin(int id, int price, String operator) {
            this.id = id;
            this.price = price;
            this.operator = operator;
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            this.expDate = LocalDateTime.now().plusYears(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        }
    }

    private static final Map<State.User, List<Pin>> PINS = new WeakHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int lastId;

    private Charges() {
    }

    /** The item id of the operator's amount (toman), as /v1/charge/list gives it. */
    public static int itemId(int operator, int amount) {
        for (int i = 0; i < AMOUNTS.length; i++) {
            if (AMOUNTS[i] == amount) {
                return operator * 100 + i + 1;
            }
        }
        throw new IllegalArgumentException("not sold: " + amount);
    }

    static Map<String, Object> list() {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (int op = 10; op <= 12; op++) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (int amount : AMOUNTS) {
                data.add(Map.of("id", itemId(op, amount), "value", amount));
            }
            answer.put(KEYS[op - 10], Map.of("name", NAMES[op - 10], "data", data));
        }
        return answer;
    }

    /**
     * Buys the item's PIN from the wallet (status 1 with the PIN, new balance and score), or, when
     * the wallet does not cover the price, records the attempt as failed and answers status 0 with
     * the payment page for the shortfall.
     */
    public static Map<String, Object> buyPin(State s, State.User user, int itemId) {
        int op = itemId / 100;
        int position = itemId % 100;
        if (op < 10 || op > 12 || position < 1 || position > AMOUNTS.length) {
            throw new Http.Fail(404, "no such charge: " + itemId);
        }
        Pin pin = new Pin(++lastId, AMOUNTS[position - 1], NAMES[op - 10]);
        PINS.computeIfAbsent(user, u -> new ArrayList<>()).add(pin);
        if (user.balance < pin.price) {
            pin.response_status = "Failed";
            return Map.of("status", 0, "url", PAY_URL + s.newPayment(user.phone, pin.price - user.balance).id);
        }
        debit(user, pin.price, "خرید پین شارژ");
        pin.pin = String.format("%08d%08d", RANDOM.nextInt(100000000), RANDOM.nextInt(100000000));
        pin.response_status = "Succeed";
        return Map.of("status", 1, "balance", user.balance, "score", user.score, "charge_info", pin);
    }

    /** Tops the mobile number up by amountRial of one of the operator's amounts, paid as buyPin. */
    static Map<String, Object> topUp(State s, State.User user, int op, String mobile, int amountRial) {
        if (!mobile.matches("09\\d{9}")) {
            throw new Http.Fail(422, "invalid mobile number: " + mobile);
        }
        int price = amountRial / 10;
        if (IntStream.of(AMOUNTS).noneMatch(amount -> amount == price)) {
            throw new Http.Fail(422, "amount not sold: " + amountRial);
        }
        if (user.balance < price) {
            return Map.of("status", 0, "url", PAY_URL + s.newPayment(user.phone, price - user.balance).id);
        }
        debit(user, price, "شارژ مستقیم " + NAMES[op - 10]);
        return Map.of("status", 1, "balance", user.balance, "score", user.score,
                "charge_info", Map.of("id", ++lastId, "mSISDN", mobile));
    }

    /** The user's PIN purchases, newest first. */
    public static List<Pin> history(State.User user) {
        List<Pin> list = new ArrayList<>(PINS.getOrDefault(user, List.of()));
        Collections.reverse(list);
        return list;
    }

    /** Takes the price from the wallet with a wallet line; one score point per 1000 toman. */
    private static void debit(State.User user, int price, String what) {
        user.balance -= price;
        user.score += price / 1000;
        user.transactions.add(new State.Transaction(what, -1, price));
    }
}
