// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/** All the server's data, in memory. Handlers and tests lock on this object. */
public final class State {

    public static final class User {
        public final String phone;
        public String name;
        public String password;
        public int balance;          // iranapp wallet, toman
        public int azarpark_balance; // parking credit
        public int score;
        public final List<Transaction> transactions = new ArrayList<>(); // oldest first

        User(String phone, String name, String password) {
            this.phone = phone;
            this.name = name;
            this.password = password;
        }
    }

    /** One wallet line; field names are the JSON names. */
    public static final class Transaction {
        public final String time;
        public final String type_text;
        public final int type;   // 1 credit, -1 debit
        public final int amount; // toman

        public Transaction(String type_text, int type, int amount) {
            this.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            this.type_text = type_text;
            this.type = type;
            this.amount = amount;
        }
    }

    public static final class Payment {
        public final String id;
        public final String phone;
        public final int amount; // toman
        public String tracking;  // null while unpaid
        final Consumer<User> onPaid; // what paying does; null: credits the wallet

        Payment(String id, String phone, int amount, Consumer<User> onPaid) {
            this.id = id;
            this.phone = phone;
            this.amount = amount;
            this.onPaid = onPaid;
        }

        /** The app's deep link for this payment: tracking code -1 while unpaid. */
        public String link() {
            return "md://shop-one.example/payLink/" + (tracking == null ? "-1" : tracking) + "/" + amount;
        }
    }

    public volatile int ess;
    public volatile int notEss;
    public volatile String support;
    public volatile String smsSender;
    public volatile String walletGuide;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();     // main token -> phone
    private final Map<String, String> parkTokens = new HashMap<>(); // azar-park token -> phone
    private final Map<String, String> codes = new HashMap<>();      // phone -> last SMS code
    private final Map<String, Payment> payments = new HashMap<>();
    private int lastPaymentId;
    private final SecureRandom random = new SecureRandom();

    State() {
        clear();
    }

    synchronized void clear() {
        users.clear();
        tokens.clear();
        parkTokens.clear();
        codes.clear();
        payments.clear();
        lastPaymentId = 0;
        ess = 46;
        notEss = 46;
        support = "02100000000";
        smsSender = "3000100000";
        walletGuide = "کیف پول خود را از بخش مدیریت اعتبار شارژ کنید و هزینه‌ها را از آن بپردازید.";
    }

    /** Adds (or replaces) a user with zero balances. */
    public synchronized User addUser(String phone, String name, String password) {
        User user = new User(phone, name, password);
        users.put(phone, user);
        return user;
    }

    public synchronized User user(String phone) {
        return phone == null ? null : users.get(phone);
    }

    /** A new main token for the user, as login gives. */
    public synchronized String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** A new parking (azar-park) token for the user, as /v1/client gives. */
    public synchronized String issueParkToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        parkTokens.put(token, phone);
        return token;
    }

    /** The user of a main token, or null. */
    public synchronized User userOfToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** The user of a parking token, or null. */
    public synchronized User userOfParkToken(String token) {
        return token == null ? null : user(parkTokens.get(token));
    }

    synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** "Sends" a new 6-digit code (no leading zero) to the phone. */
    synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        String file = System.getProperty("stubserver.sms.file");
        if (file != null) {
            try {
                Files.write(Paths.get(file), (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return code;
    }

    /** True if the code (string or number) is the last one sent to the phone. */
    synchronized boolean codeMatches(String phone, String code) {
        String sent = codes.get(phone);
        return sent != null && code != null && sent.equals(code.trim());
    }

    synchronized Payment newPayment(String phone, int amountToman) {
        return newPayment(phone, amountToman, null);
    }

    /** A payment whose success does onPaid to the user instead of crediting the wallet. */
    synchronized Payment newPayment(String phone, int amountToman, Consumer<User> onPaid) {
        Payment payment = new Payment(String.valueOf(++lastPaymentId), phone, amountToman, onPaid);
        payments.put(payment.id, payment);
        return payment;
    }

    public synchronized Payment payment(String id) {
        return payments.get(id);
    }

    /**
     * Marks the payment paid (only tests call this): credits the wallet and adds a credit line (or
     * does the payment's own onPaid) and returns the success deep link. Paying twice credits once.
     */
    public synchronized String pay(String paymentId) {
        Payment payment = payments.get(paymentId);
        if (payment == null) {
            throw new IllegalArgumentException("no such payment: " + paymentId);
        }
        if (payment.tracking == null) {
            payment.tracking = String.valueOf(10000000 + random.nextInt(90000000));
            User user = users.get(payment.phone);
            if (payment.onPaid != null) {
                payment.onPaid.accept(user);
            } else {
                user.balance += payment.amount;
                user.transactions.add(new Transaction("افزایش اعتبار", 1, payment.amount));
            }
        }
        return payment.link();
    }
}
