// Stand-in for the HTTP SMS gateway that AlertasUteis calls (its address is the system property
// eseye.url), which can't be reached here. It is served beside the platform stand-in under /sms/:
// a GET with destination and text records that SMS, prints it and answers "OK!" with its quotes;
// without them, or with a text longer than one SMS (160 characters), it answers an error text.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SmsGatewayStub {

    /** The SMS accepted, in order, each as {destination, text}. */
    public final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    private final String url;

    public SmsGatewayStub(HttpServer server) {
        server.createContext("/sms/", this::handle);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sms/?username=app&password=app&destination=";
    }

    /** The value for eseye.url. */
    public String url() {
        return url;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = PlatformStub.parse(exchange.getRequestURI().getRawQuery(), false);
        List<String> destination = query.get("destination"), text = query.get("text");
        if (destination == null || text == null || destination.get(0).isEmpty() || text.get(0).isEmpty()) {
            PlatformStub.reply(exchange, 200, "\"ERROR: destination and text are required\"");
        } else if (text.get(0).length() > 160) {
            PlatformStub.reply(exchange, 200, "\"ERROR: text longer than 160 characters\"");
        } else {
            sent.add(new String[]{destination.get(0), text.get(0)});
            System.out.println("SMS gateway stand-in: to " + destination.get(0) + ": " + text.get(0));
            PlatformStub.reply(exchange, 200, "\"OK!\"");
        }
    }
}
