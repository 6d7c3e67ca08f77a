/*
 * A small working stand-in for the app's server (api.service.example), run on this machine
 * inside the app's own JVM. All state (users, SMS codes, tokens, wallets, payments, and the
 * parking service's cities, stations, cars and parks in ParkingState) is kept in
 * memory and every answer is computed from it. The SMS gateway's part is played by keeping each
 * code in State (and, if the system property stubserver.sms.file is set, appending it to that
 * file). The payment page (/pay/<id>) is a billing stand-in: it answers unpaid; only a test's
 * own call to State.pay(id) marks a payment paid.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final State STATE = new State();
    private static final CityState CITY = new CityState();
    private static final ParkingState PARKING = new ParkingState();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private static StubServer running;

    private StubServer() {
    }

    /**
     * Starts the listeners once (https on 127.0.0.1:8080 and :443 with the key that the system
     * property stubserver.keystore names); later calls return the running server.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                SSLContext tls = tls(System.getProperty("stubserver.keystore"));
                listen(https(tls, 8080));
                listen(https(tls, 443));
            } catch (IOException | GeneralSecurityException e) {
                stop();
                throw new IllegalStateException("stub server cannot listen on 127.0.0.1:8080 and :443", e);
            }
            running = new StubServer();
        }
        return running;
    }

    /** Closes every listener; the state is kept, and start() opens them again. */
    public static synchronized void stop() {
        for (HttpServer server : SERVERS) {
            server.stop(0);
        }
        SERVERS.clear();
        running = null;
    }

    public static State state() {
        return STATE;
    }

    /** The city guide's data (categories, businesses, comments, reports). */
    public static CityState city() {
        return CITY;
    }

    /** The parking service's data (cities, stations, cars, parks); lock on state() to change it. */
    public static ParkingState parking() {
        return PARKING;
    }

    /** Clears all state (users, tokens, codes, payments, settings) back to the defaults. */
    public static void reset() {
        synchronized (STATE) {
            STATE.clear();
            CITY.clear();
            PARKING.clear();
        }
    }

    /** The TLS context of the key in the PKCS12 file (password changeit), shared by the listeners. */
    private static SSLContext tls(String keystore) throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    /** An https listener on 127.0.0.1 at the port. */
    private static HttpsServer https(SSLContext tls, int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    /** Puts every route group on a listener (both ports serve the same routes). */
    private static void listen(HttpServer server) {
        server.createContext("/v1/", Http.locked(V1Api::route));
        for (String path : new String[] {"/v1/charge", "/v1/charge-mtn", "/v1/chargeMci"}) {
            server.createContext(path, Http.locked(ChargeApi::route));
        }
        server.createContext("/v1/net-", Http.locked(InternetApi::route));
        server.createContext("/v1/business-categories", new CityApi());
        server.createContext("/v1/businesses/", new CityApi());
        server.createContext("/v2/", new CityApi());
        for (String path : new String[] {"/v1/promotion", "/v1/search-in-map", "/panel/public/up.php", "/files/"}) {
            server.createContext(path, new CityApi());
        }
        server.createContext("/pay/", new PayPage());
        server.createContext("/ws/v2/", new ParkingApi());
        server.createContext("/", exchange -> Http.error(exchange, 404, "not found"));
        server.setExecutor(WORKERS);
        server.start();
        SERVERS.add(server);
    }
}
