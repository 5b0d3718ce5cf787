// Stand-in for the tracking platform's REST API (the calls in WebService.java), which can't be
// reached here. It serves a JSON data file on 127.0.0.1 with the JDK's HTTP server; every reply is
// computed from that data and the request. Run: PlatformStub PORT DATA_FILE (it starts the SMS
// gateway stand-in beside it).
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class PlatformStub {

    private static final ObjectMapper JSON = new ObjectMapper();
    private final HttpServer server;
    /** The data served; a change shows in the next replies. */
    public final JsonNode data;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** The commands sent, in order. */
    public final List<JsonNode> sentCommands = Collections.synchronizedList(new ArrayList<>());

    public PlatformStub(int port, File dataFile) throws IOException {
        data = JSON.readTree(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public HttpServer server() {
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PlatformStub stub = new PlatformStub(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Platform stand-in at " + stub.url());
        System.out.println("SMS gateway stand-in (eseye.url) at " + new SmsGatewayStub(stub.server()).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, List<String>> query = parse(exchange.getRequestURI().getRawQuery(), true);
            if (path.equals("/api/session") && exchange.getRequestMethod().equals("POST")) {
                login(exchange);
            } else if (!loggedIn(exchange)) {
                reply(exchange, 401, "Unauthorized");
            } else if (path.equals("/api/devices")) {
                // Every logged-in session gets every device in the data, whichever user logged in;
                // the platform itself lists only the devices that the session's user may see.
                reply(exchange, 200, data.get("devices"));
            } else if (path.equals("/api/positions")) {
                reply(exchange, 200, positions(query));
            } else if (path.equals("/api/commands/types")) {
                reply(exchange, 200, commandTypes(device(first(query, "deviceId"))));
            } else if (path.equals("/api/commands/send") && exchange.getRequestMethod().equals("POST")) {
                send(exchange);
            } else if (path.startsWith("/api/reports/")) {
                report(exchange, path.substring("/api/reports/".length()), query);
            } else {
                reply(exchange, 404, "Not found");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
        for (JsonNode user : data.get("users")) {
            if (user.get("email").asText().equals(first(form, "email")) && user.get("password").asText().equals(first(form, "password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                reply(exchange, 200, ((ObjectNode) user.deepCopy()).without("password"));
                return;
            }
        }
        reply(exchange, 401, "Unauthorized");
    }

    private boolean loggedIn(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";\\s*")) {
                if (cookie.startsWith("JSESSIONID=") && sessions.contains(cookie.substring(11))) return true;
            }
        }
        return false;
    }

    /** Without parameters, the position each device names; with deviceId and id, that position. */
    private ArrayNode positions(Map<String, List<String>> query) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode position : data.get("positions")) {
            long id = position.get("id").asLong(), deviceId = position.get("deviceId").asLong();
            // Any query must name both deviceId and id, or first throws and the reply is 400; the
            // platform also takes deviceId with from and to to return the positions in that span.
            boolean wanted = query.isEmpty()
                    ? device(deviceId).get("positionId").asLong() == id
                    : String.valueOf(deviceId).equals(first(query, "deviceId")) && String.valueOf(id).equals(first(query, "id"));
            if (wanted) list.add(position);
        }
        return list;
    }

    private JsonNode device(Object id) {
        for (JsonNode device : data.get("devices")) {
            if (device.get("id").asText().equals(String.valueOf(id))) return device;
        }
        throw new IllegalArgumentException("Unknown device " + id);
    }

    private ArrayNode commandTypes(JsonNode device) {
        ArrayNode types = JSON.createArrayNode();
        for (JsonNode type : device.get("commandTypes")) types.addObject().put("type", type.asText());
        return types;
    }

    private void send(HttpExchange exchange) throws IOException {
        JsonNode command = JSON.readTree(exchange.getRequestBody());
        String type = command.get("type").asText();
        for (JsonNode known : device(command.get("deviceId").asLong()).get("commandTypes")) {
            if (known.asText().equals(type)) {
                sentCommands.add(command);
                System.out.println("Platform stand-in: command " + command);
                reply(exchange, 200, command);
                return;
            }
        }
        reply(exchange, 400, "Command " + type + " is not supported by this device");
    }

    private void report(HttpExchange exchange, String kind, Map<String, List<String>> query) throws IOException {
        Instant from = Instant.parse(first(query, "from")), to = Instant.parse(first(query, "to"));
        List<String> devices = query.getOrDefault("deviceId", List.of());
        switch (kind) {
            case "route":
                reply(exchange, 200, inPeriod("positions", "fixTime", devices, from, to));
                break;
            case "events":
                reply(exchange, 200, inPeriod("events", "eventTime", devices, from, to));
                break;
            case "stops":
            case "trips":
                reply(exchange, 200, inPeriod(kind, "startTime", devices, from, to));
                break;
            case "summary":
                ArrayNode summaries = JSON.createArrayNode();
                for (String device : devices) summaries.add(summary(device, inPeriod("positions", "fixTime", List.of(device), from, to)));
                reply(exchange, 200, summaries);
                break;
            default:
                reply(exchange, 404, "Not found");
        }
    }

    /** The items of the given devices whose time lies in [from, to], in time order. */
    private List<JsonNode> inPeriod(String list, String timeField, List<String> devices, Instant from, Instant to) {
        Predicate<JsonNode> wanted = item -> {
            Instant time = Instant.parse(item.get(timeField).asText());
            return devices.contains(item.get("deviceId").asText()) && !time.isBefore(from) && !time.isAfter(to);
        };
        List<JsonNode> items = new ArrayList<>();
        for (JsonNode item : data.get(list)) if (wanted.test(item)) items.add(item);
        items.sort(Comparator.comparing(item -> Instant.parse(item.get(timeField).asText())));
        return items;
    }

    /**
     * Distance in metres from the odometer, mean and top speed in knots, and the milliseconds
     * from each fix with the ignition on to the next fix.
     */
    private ObjectNode summary(String deviceId, List<JsonNode> positions) {
        ObjectNode summary = JSON.createObjectNode().put("deviceId", Long.parseLong(deviceId))
                .put("deviceName", device(deviceId).get("name").asText());
        double speeds = 0, maxSpeed = 0, distance = 0;
        long engineHours = 0;
        for (int i = 0; i < positions.size(); i++) {
            JsonNode position = positions.get(i);
            double speed = position.get("speed").asDouble();
            speeds += speed;
            maxSpeed = Math.max(maxSpeed, speed);
            if (i > 0) {
                JsonNode previous = positions.get(i - 1);
                distance += odometer(position) - odometer(previous);
                if (previous.path("attributes").path("ignition").asBoolean(false)) {
                    engineHours += Instant.parse(position.get("fixTime").asText()).toEpochMilli()
                            - Instant.parse(previous.get("fixTime").asText()).toEpochMilli();
                }
            }
        }
        return summary.put("distance", distance).put("averageSpeed", positions.isEmpty() ? 0 : speeds / positions.size())
                .put("maxSpeed", maxSpeed).put("engineHours", engineHours);
    }

    private static double odometer(JsonNode position) {
        return position.path("attributes").path("totalDistance").asDouble(0);
    }

    private static String first(Map<String, List<String>> values, String name) {
        List<String> list = values.get(name);
        if (list == null || list.isEmpty()) throw new IllegalArgumentException("Missing " + name);
        return list.get(0);
    }

    /** Splits a query string or form body; "+" is a space unless plusIsSpace is false. */
    static Map<String, List<String>> parse(String raw, boolean plusIsSpace) {
        Map<String, List<String>> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : (plusIsSpace ? raw : raw.replace("+", "%2B")).split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            values.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/plain; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
