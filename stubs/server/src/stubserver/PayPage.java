// Part of the stand-in server that plays the app's backend on this machine (see StubServer.java).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Billing stand-in for the payment gateway: GET /pay/<id> redirects to the app's deep link with
 * tracking code -1 (unpaid) until a test calls State.pay(id), then to the success link.
 */
final class PayPage implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/pay/".length());
        State.Payment payment = StubServer.state().payment(id);
        if (payment == null) {
            Http.error(exchange, 404, "no such payment");
            return;
        }
        String link;
        synchronized (StubServer.state()) {
            link = payment.link();
        }
        Http.redirect(exchange, link);
    }
}
