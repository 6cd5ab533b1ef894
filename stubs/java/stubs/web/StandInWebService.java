package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the watch maker's web service, which can't be had here: a small working HTTP
 * server on 127.0.0.1 (not the maker's server) that serves the API the app's web layer calls.
 * It holds accounts, climbing plans with their routes and the watch's plan and route blocks,
 * shared plans and A-GPS files; it logs in (token plus session cookie), pages and sorts plans,
 * builds route bodies, takes multipart log uploads (checked and stored), answers failures with
 * the error envelope the app maps, and serves the login-redirect pages the web views open.
 * The app is pointed at it with the system property neorun.baseHost (see the README).
 */
public final class StandInWebService implements Closeable {
    private static final String VIEW = "/neo-run/user/view";
    private static final String API = "/neo-run/user";

    /** A climbing plan and its routes, as the service shows them. */
    public static final class Plan {
        final String owner;
        final int id;
        final String name;
        final String departure;
        final String arrival;
        final String updated;
        final int requiredEdit;
        final String serviceId;
        final List<Route> routes = new ArrayList<>();

        Plan(String owner, int id, String name, String departure, String arrival, String updated, int requiredEdit, String serviceId) {
            this.owner = owner;
            this.id = id;
            this.name = name;
            this.departure = departure;
            this.arrival = arrival;
            this.updated = updated;
            this.requiredEdit = requiredEdit;
            this.serviceId = serviceId;
        }

        /** Adds a route with the plan and route blocks that go to the watch. */
        public Plan route(int routeId, String name, String departure, String arrival, byte[] planBlock, byte[] routeBlock) {
            routes.add(new Route(routeId, name, departure, arrival, planBlock, routeBlock));
            return this;
        }
    }

    record Route(int id, String name, String departure, String arrival, byte[] planBlock, byte[] routeBlock) {
    }

    /** One stored upload: the device XML and the log binary. */
    public record Upload(String user, String path, String xml, byte[] binary) {
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Boolean> confirmed = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Plan> plans = new ArrayList<>();
    private final Map<Long, Integer> shared = new HashMap<>();
    private final Map<String, byte[]> agps = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    public StandInWebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public synchronized void addAccount(String loginId, String password, boolean isConfirmed) {
        passwords.put(loginId, password);
        confirmed.put(loginId, isConfirmed);
    }

    /** Dates as the service writes them: yyyyMMdd[HHmmss]. */
    public synchronized Plan addPlan(String owner, int id, String name, String departure, String arrival, String updated,
            int requiredEdit, String serviceId) {
        Plan plan = new Plan(owner, id, name, departure, arrival, updated, requiredEdit, serviceId);
        plans.add(plan);
        return plan;
    }

    public synchronized void share(long trainingId, int planId) {
        shared.put(trainingId, planId);
    }

    public synchronized void putAgps(String modelId, String serial, byte[] data) {
        agps.put(modelId + "/" + serial, data.clone());
    }

    /** The account a login token was issued to, or null. */
    public synchronized String userOfToken(String token) {
        return tokens.get(token);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                route(exchange, path, query, body);
            }
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        String user = sessions.get(sessionOf(exchange));
        switch (path) {
            case VIEW + "/uploader/auth.xml" -> login(exchange, body);
            case VIEW + "/uploader/climbingplan.xml" -> {
                if (user == null) {
                    error(exchange, 9001);
                    return;
                }
                Map<String, String> p = params(body, "climbingPlan");
                if (p == null) {
                    error(exchange, 2000);
                    return;
                }
                planList(exchange, user, Integer.parseInt(p.get("dataIndex")), Integer.parseInt(p.get("num")),
                        p.get("sortDirection"));
            }
            case VIEW + "/uploader/targetClimbingplan.xml" -> {
                Map<String, String> p = params(body, "climbingPlan");
                Integer planId = p == null ? null : shared.get(Long.parseLong(p.get("trainingid")));
                if (user == null) {
                    error(exchange, 9001);
                } else if (planId == null) {
                    error(exchange, 2004);
                } else {
                    xml(exchange, planXml(1, plans.stream().filter(pl -> pl.id == planId).toList()));
                }
            }
            case API + "/route" -> routeBody(exchange, query);
            case API + "/agps" -> {
                byte[] data = tokens.containsKey(query.get("authToken"))
                        ? agps.get(query.get("modelId") + "/" + new StringBuilder(query.getOrDefault("serialId", "")).reverse())
                        : null;
                send(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            }
            case VIEW + "/uploader/datauploadmp.xml", VIEW + "/uploader/datauploadmpclimbing.xml" -> upload(exchange, user, path, body);
            default -> page(exchange, path, query);
        }
    }

    private void login(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> p = params(body, "auth");
        if (p == null) {
            error(exchange, 2000);
            return;
        }
        String id = p.get("loginId");
        if (id == null || !p.getOrDefault("password", "").equals(passwords.get(id))) {
            error(exchange, 1003);
        } else if (!confirmed.get(id)) {
            error(exchange, 1012);
        } else {
            String token = hex();
            String session = hex();
            tokens.put(token, id);
            sessions.put(session, id);
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
            xml(exchange, "<uploader type=\"auth\"><auth><param type=\"result\" value=\"ok\"/>"
                    + "<param type=\"authToken\" value=\"" + token + "\"/></auth></uploader>");
        }
    }

    private void planList(HttpExchange exchange, String user, int dataIndex, int num, String direction) throws IOException {
        List<Plan> mine = new ArrayList<>(plans.stream().filter(p -> p.owner.equals(user)).toList());
        // sortItem 1: the update date; sortDirection 2: newest first
        Comparator<Plan> byUpdate = Comparator.comparing(p -> p.updated);
        mine.sort("2".equals(direction) ? byUpdate.reversed() : byUpdate);
        List<Plan> page = mine.subList(Math.min(dataIndex, mine.size()), Math.min(dataIndex + num, mine.size()));
        xml(exchange, planXml(mine.size(), page));
    }

    private static String param(String type, Object value) {
        return "<param type=\"" + type + "\" value=\"" + escape(String.valueOf(value)) + "\"/>";
    }

    private static String planXml(int total, List<Plan> page) {
        StringBuilder b = new StringBuilder("<uploader type=\"climbingPlan\"><climbingPlanNum>")
                .append(param("Num", total)).append("</climbingPlanNum>");
        for (Plan p : page) {
            b.append("<climbingPlan>").append(param("climbingPlanId", p.id)).append(param("climbingPlanName", p.name))
                    .append(param("climbingPlanDepartureDay", p.departure)).append(param("climbingPlanArrivalDay", p.arrival))
                    .append(param("requiredEdit", p.requiredEdit)).append(param("climbingPlanUpdateDate", p.updated))
                    .append(param("serviceId", p.serviceId == null ? "" : p.serviceId));
            for (Route r : p.routes) {
                b.append("<route>").append(param("routeID", r.id)).append(param("routeName", r.name))
                        .append(param("routeDepartureDate", r.departure)).append(param("routeArrivalDate", r.arrival))
                        .append("</route>");
            }
            b.append("</climbingPlan>");
        }
        return b.append("</uploader>").toString();
    }

    /** u16le plan length, u16le route length, the plan block, the route block. */
    private void routeBody(HttpExchange exchange, Map<String, String> query) throws IOException {
        String user = tokens.get(query.get("authToken"));
        for (Plan p : plans) {
            for (Route r : p.routes) {
                // a shared plan's routes go to any user; others only to their owner
                if (user != null && (p.owner.equals(user) || shared.containsValue(p.id)) && String.valueOf(p.id).equals(query.get("climbingPlanId"))
                        && String.valueOf(r.id).equals(query.get("routeId"))) {
                    ByteBuffer b = ByteBuffer.allocate(4 + r.planBlock.length + r.routeBlock.length).order(ByteOrder.LITTLE_ENDIAN);
                    b.putShort((short) r.planBlock.length).putShort((short) r.routeBlock.length).put(r.planBlock).put(r.routeBlock);
                    send(exchange, 200, "application/octet-stream", b.array());
                    return;
                }
            }
        }
        send(exchange, user == null ? 403 : 404, "text/plain", new byte[0]);
    }

    private void upload(HttpExchange exchange, String user, String path, byte[] body) throws IOException {
        if (user == null) {
            error(exchange, 9001);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? null : type.substring(type.indexOf("boundary=") + 9);
        List<byte[]> parts = parts(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        if (parts.size() != 2) {
            error(exchange, 2000);
            return;
        }
        String xml = new String(parts.get(0), StandardCharsets.UTF_8);
        Element uploader = root(parts.get(0));
        if (uploader == null || !"upload".equals(uploader.getAttribute("type"))
                || uploader.getElementsByTagName("info").getLength() == 0) {
            error(exchange, 2000);
            return;
        }
        if (!logLengthsAddUp(parts.get(1))) {
            error(exchange, 2001);
            return;
        }
        uploads.add(new Upload(user, path, xml, parts.get(1)));
        xml(exchange, "<uploader type=\"ok\"/>");
    }

    /** The contents of the multipart body's parts, each without its headers. */
    private static List<byte[]> parts(byte[] body, byte[] marker) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int start = at + marker.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, marker, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return List.of();
            }
            parts.add(Arrays.copyOfRange(body, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Format 1 (36-byte header) or 2 (52-byte header): the sections' lengths add up to the whole. */
    private static boolean logLengthsAddUp(byte[] log) {
        if (log.length < 36) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(log).order(ByteOrder.LITTLE_ENDIAN);
        int headerSize = b.getShort(4);
        int format = b.getShort(6);
        long total;
        if (format == 1 && headerSize == 36) {
            total = 36L + b.getInt(8) + b.getInt(16) + (b.getInt(32) != 0 ? b.getInt(20) : 0);
        } else if (format == 2 && headerSize == 52 && log.length >= 52) {
            total = 52L + b.getInt(8) + b.getInt(16) + b.getInt(24) + (b.getInt(48) != 0 ? b.getInt(36) : b.getInt(32));
        } else {
            return false;
        }
        return total == log.length;
    }

    private void page(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String title = path.substring(path.lastIndexOf('/') + 1);
        String user = tokens.get(query.get("authToken"));
        if (title.startsWith("loginredirector")) {
            if (user == null) {
                send(exchange, 403, "text/plain", new byte[0]);
                return;
            }
            // the token becomes the web view's session
            String session = hex();
            sessions.put(session, user);
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
        }
        if (!path.startsWith(VIEW + "/") || !title.endsWith(".html")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + (user == null ? "" : "<p>" + escape(user) + "</p>") + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String sessionOf(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("cookie");
        if (cookie == null) {
            return null;
        }
        String first = cookie.split(";")[0].trim();
        return first.startsWith("SESSION=") ? first.substring(8) : null;
    }

    private static Element root(byte[] xml) {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            return "uploader".equals(d.getDocumentElement().getTagName()) ? d.getDocumentElement() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The type/value params inside the uploader's element of the given name; null when malformed. */
    private static Map<String, String> params(byte[] xml, String element) {
        Element uploader = root(xml);
        NodeList holders = uploader == null ? null : uploader.getElementsByTagName(element);
        if (holders == null || holders.getLength() != 1) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        NodeList list = ((Element) holders.item(0)).getElementsByTagName("param");
        for (int i = 0; i < list.getLength(); i++) {
            Element p = (Element) list.item(i);
            params.put(p.getAttribute("type"), p.getAttribute("value"));
        }
        return params;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void error(HttpExchange exchange, int code) throws IOException {
        xml(exchange, "<uploader type=\"ng\"><error code=\"" + code + "\"/></uploader>");
    }

    private static void xml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
