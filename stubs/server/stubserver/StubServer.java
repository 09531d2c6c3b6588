// Stand-in for the app's servers: the Jeonju bus information server, the open-data
// bus-stop and air-quality services, and the weather forecast service. Every answer is
// computed from the request and the small data file stubs/server/jeonju.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    static final String JSON = "application/json; charset=UTF-8", XML = "text/xml; charset=UTF-8";
    static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Stop { String id, no, name, dir, city; double lat, lng; }
    static class Bus { int ord; String plate, low; }
    static class Route {
        String id, no, type, sname, ename, first, last, minInterval, maxInterval, length, text;
        List<String> stops = new ArrayList<>(), times = new ArrayList<>();
        List<Bus> buses = new ArrayList<>();
    }
    static class Data { List<Stop> stops = new ArrayList<>(); List<Route> routes = new ArrayList<>(); }

    interface Handler { void handle(HttpExchange ex, Map<String, String> p) throws IOException; }

    private static HttpServer server;
    private static Data data;
    private static final Map<String, Stop> STOPS = new HashMap<>();
    private static String serviceKey, weatherKey;

    private StubServer() {}

    public static synchronized HttpServer start() {
        if (server != null) return server;
        try {
            Path file = Path.of(System.getProperty("user.dir"), "stubs", "server", "jeonju.json");
            data = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Data.class);
            for (Stop s : data.stops) STOPS.put(s.id, s);
            serviceKey = System.getProperty("stub.service.key", "stub-open-data-key");
            weatherKey = System.getProperty("stub.weather.key", "stub-weather-key");
            URI base = URI.create(System.getProperty("stub.url", "http://127.0.0.1:18080"));
            int port = base.getPort() < 0 ? 80 : base.getPort();
            Map<String, Handler> routes = new HashMap<>();
            routes.put("/bus_station_search.do", StubServer::stationSearch);
            routes.put("/bus_route_search.do", StubServer::routeSearch);
            routes.put("/bus_route_station_list.do", StubServer::routeStations);
            routes.put("/bus_route_time_table.do", StubServer::timeTable);
            routes.put("/bus_location_low_busstop_infomation_common.do", StubServer::arrivals);
            routes.put("/BusSttnInfoInqireService/getCrdntPrxmtSttnList", StubServer::nearbyStops);
            routes.put("/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty", StubServer::airQuality);
            routes.put("/data/2.5/forecast", StubServer::forecast);
            HttpServer s = HttpServer.create(new InetSocketAddress(base.getHost(), port), 0);
            s.createContext("/", ex -> dispatch(ex, routes));
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("stub server failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        HttpServer s = start();
        System.out.println("stub server listening on " + s.getAddress());
        Thread.currentThread().join();
    }

    private static void dispatch(HttpExchange ex, Map<String, Handler> routes) throws IOException {
        try (ex) {
            Handler h = routes.get(ex.getRequestURI().getPath());
            if (h == null) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            h.handle(ex, p);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", "error: " + e);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    private static void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, JSON, GSON.toJson(o));
    }

    /** Ordered map from alternating keys and values. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static Route route(String id) {
        for (Route r : data.routes) if (r.id.equals(id)) return r;
        return null;
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void tag(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
    }

    /** Deterministic hash to a non-negative int. */
    private static int mix(long x) {
        x = (x ^ (x >>> 33)) * 0xff51afd7ed558ccdL;
        x = (x ^ (x >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return (int) ((x ^ (x >>> 33)) & 0x7fffffff);
    }

    // ---- Jeonju bus information server ----

    private static void stationSearch(HttpExchange ex, Map<String, String> p) throws IOException {
        String kw = nz(p.get("keyword")).trim();
        List<Object> list = new ArrayList<>();
        for (Stop s : data.stops) {
            if (kw.isEmpty() || !"35010".equals(s.city) || !s.name.contains(kw)) continue;
            list.add(m("STOP_ID", s.id, "STOP_NAME", s.name, "SERVICE_ID", s.no,
                    "LNG", String.valueOf(s.lng), "LAT", String.valueOf(s.lat), "TO_STOPNAME", s.dir));
        }
        json(ex, 200, m("resultList", list));
    }

    private static void routeSearch(HttpExchange ex, Map<String, String> p) throws IOException {
        String no = nz(p.get("brt_no")).trim();
        List<Object> list = new ArrayList<>();
        for (Route r : data.routes) {
            if (!r.no.contains(no)) continue;
            list.add(m("BRT_STDID", r.id, "BRT_NO", r.no, "BRT_SUBID", r.type, "BRT_SNAME", r.sname,
                    "BRT_ENAME", r.ename, "BRT_FIRSTTIME", r.first, "BRT_LASTTIME", r.last));
        }
        json(ex, 200, m("resultList", list));
    }

    private static void routeStations(HttpExchange ex, Map<String, String> p) throws IOException {
        Route r = route(p.get("routeId"));
        List<Object> via = new ArrayList<>(), buses = new ArrayList<>();
        if (r == null) {
            json(ex, 200, m("routeInfo", m(), "viaStopList", via, "busPosList", buses));
            return;
        }
        for (int i = 0; i < r.stops.size(); i++) {
            Stop s = STOPS.get(r.stops.get(i));
            via.add(m("STOP_ID", s.id, "SERVICE_ID", s.no, "STOP_NAME", s.name, "STOP_ORD", String.valueOf(i + 1),
                    "LNG", String.valueOf(s.lng), "LAT", String.valueOf(s.lat)));
        }
        for (Bus b : r.buses) buses.add(m("LATEST_STOP_ORD", String.valueOf(b.ord), "PLATE_NO", b.plate, "LOW_FLAG", b.low));
        Map<String, Object> info = m("BRT_NO", r.no, "BRT_SNAME", r.sname, "BRT_ENAME", r.ename,
                "BRT_FIRSTTIME", r.first, "BRT_LASTTIME", r.last,
                "BRT_MININTERVAL", nz(r.minInterval), "BRT_MAXINTERVAL", nz(r.maxInterval));
        json(ex, 200, m("routeInfo", info, "viaStopList", via, "busPosList", buses));
    }

    private static void timeTable(HttpExchange ex, Map<String, String> p) throws IOException {
        Route r = route(p.get("routeId"));
        if (r == null) {
            json(ex, 200, m());
            return;
        }
        json(ex, 200, m("result", m("BRT_NO", r.no, "BRT_SNAME", r.sname, "BRT_ENAME", r.ename,
                "COURSE_STIMELIST", String.join(", ", r.times), "BRT_LENGTH", r.length,
                "BRT_DNUM", String.valueOf(r.times.size()), "BRT_TEXT", r.text)));
    }

    private static void arrivals(HttpExchange ex, Map<String, String> p) throws IOException {
        String stop = nz(p.get("stopStdid"));
        int off = (ZonedDateTime.now(SEOUL).getMinute() * 13) % 50;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        for (Route r : data.routes) {
            int k = r.stops.indexOf(stop) + 1;
            if (k == 0) continue;
            List<Bus> coming = new ArrayList<>();
            for (Bus b : r.buses) if (b.ord < k) coming.add(b);
            coming.sort(Comparator.comparingInt(b -> k - b.ord));
            for (Bus b : coming) {
                int left = k - b.ord;
                sb.append("<list>");
                tag(sb, "brtStdid", r.id);
                tag(sb, "brtId", r.no);
                tag(sb, "brtClass", r.type);
                tag(sb, "brtDirection", "0");
                tag(sb, "brtVianame", r.ename);
                tag(sb, "busLow", b.low);
                tag(sb, "viaStopname", STOPS.get(r.stops.get(b.ord - 1)).name);
                tag(sb, "RStop", left);
                tag(sb, "RTime", Math.max(0, left * 95 - off));
                sb.append("</list>");
            }
        }
        send(ex, 200, XML, sb.append("</result>").toString());
    }

    // ---- Open-data services ----

    private static boolean badServiceKey(HttpExchange ex, Map<String, String> p) throws IOException {
        if (serviceKey.equals(p.get("serviceKey"))) return false;
        send(ex, 401, "text/plain; charset=UTF-8", "SERVICE_KEY_IS_NOT_REGISTERED_ERROR");
        return true;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static void nearbyStops(HttpExchange ex, Map<String, String> p) throws IOException {
        if (badServiceKey(ex, p)) return;
        double lat, lng;
        try {
            lat = Double.parseDouble(p.get("gpsLati").trim());
            lng = Double.parseDouble(p.get("gpsLong").trim());
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain; charset=UTF-8", "invalid gpsLati/gpsLong");
            return;
        }
        List<Stop> near = new ArrayList<>();
        for (Stop s : data.stops) if (meters(lat, lng, s.lat, s.lng) <= 500) near.add(s);
        near.sort(Comparator.comparingDouble(s -> meters(lat, lng, s.lat, s.lng)));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header>"
                + "<resultCode>00</resultCode><resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>");
        for (Stop s : near) {
            sb.append("<item>");
            tag(sb, "citycode", s.city);
            tag(sb, "gpslati", s.lat);
            tag(sb, "gpslong", s.lng);
            tag(sb, "nodeid", "JUB" + s.id);
            tag(sb, "nodenm", s.name);
            tag(sb, "nodeno", s.no);
            sb.append("</item>");
        }
        // numOfRows, pageNo and _type are ignored: every stop in range comes as XML on page 1,
        // whereas the open-data service pages by numOfRows and pageNo and answers in JSON for
        // _type=json.
        sb.append("</items><numOfRows>").append(near.size()).append("</numOfRows><pageNo>1</pageNo><totalCount>")
                .append(near.size()).append("</totalCount></body></response>");
        send(ex, 200, XML, sb.toString());
    }

    private static String grade(double v, double... bands) {
        for (int i = 0; i < bands.length; i++) if (v <= bands[i]) return String.valueOf(i + 1);
        return String.valueOf(bands.length + 1);
    }

    private static void airQuality(HttpExchange ex, Map<String, String> p) throws IOException {
        if (badServiceKey(ex, p)) return;
        String name = nz(p.get("stationName")).trim();
        List<Object> items = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now(SEOUL).truncatedTo(ChronoUnit.HOURS);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        for (int i = 0; i < 24 && !name.isEmpty(); i++) {
            LocalDateTime t = now.minusHours(i);
            long hourKey = t.toEpochSecond(ZoneOffset.UTC) / 3600;
            int seed = name.hashCode();
            double wave = Math.sin(2 * Math.PI * t.getHour() / 24.0);
            int pm10 = 45 + (int) Math.round(30 * wave) + mix(hourKey * 31 + seed) % 46;         // 15..120
            int pm25 = 5 + (pm10 * 30) / 120 + mix(hourKey * 37 + seed) % 26;                    // 6..60
            double o3 = (5 + mix(hourKey * 41 + seed) % 76) / 1000.0;                              // 0.005..0.080
            items.add(m("dataTime", t.format(f),
                    "pm10Value", String.valueOf(pm10), "pm10Grade", grade(pm10, 30, 80, 150),
                    "pm25Value", String.valueOf(pm25), "pm25Grade", grade(pm25, 15, 35, 75),
                    "o3Value", String.format(Locale.ROOT, "%.3f", o3), "o3Grade", grade(o3, 0.030, 0.060, 0.075)));
        }
        // The bare items list always goes out as JSON with 24 hourly rows. returnType, numOfRows,
        // pageNo and dataTerm are ignored, whereas the open-data service honours them and wraps
        // items in response, header and body.
        json(ex, 200, m("items", items));
    }

    // ---- Weather forecast service ----

    private static final String[][] WEATHER = {
        {"01", "Clear", "clear sky"}, {"02", "Clouds", "few clouds"}, {"03", "Clouds", "scattered clouds"},
        {"04", "Clouds", "broken clouds"}, {"09", "Drizzle", "shower rain"}, {"10", "Rain", "light rain"},
        {"11", "Thunderstorm", "thunderstorm"}, {"13", "Snow", "light snow"}, {"50", "Mist", "mist"}};

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    private static void forecast(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!weatherKey.equals(p.get("appid"))) {
            json(ex, 401, m("cod", 401, "message", "Invalid API key"));
            return;
        }
        String q = nz(p.get("q")).trim();
        // Only a q whose city part is Jeonju (any case) is served; other cities and lat/lon or id
        // queries get 404, whereas OpenWeatherMap answers them.
        if (!q.split(",")[0].trim().equalsIgnoreCase("Jeonju")) {
            json(ex, 404, m("cod", "404", "message", "city not found"));
            return;
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        long start = Instant.now().getEpochSecond() / 10800 * 10800;
        List<Object> list = new ArrayList<>();
        // Always 40 three-hourly entries with English descriptions and one temperature scale: cnt,
        // units and lang are ignored, though OpenWeatherMap honours all three.
        for (int i = 0; i < 40; i++) {
            long dt = start + i * 10800L;
            ZonedDateTime kst = Instant.ofEpochSecond(dt).atZone(SEOUL);
            int h = kst.getHour();
            long day = kst.toLocalDate().toEpochDay();
            double season = 288 - 10 * Math.cos(2 * Math.PI * (kst.getDayOfYear() - 15) / 365.0);
            double temp = season + 4 * Math.sin(2 * Math.PI * (h - 9) / 24.0) + (mix(day) % 300 - 150) / 100.0;
            int w = mix(dt / 10800);
            String[] wx = WEATHER[w % WEATHER.length];
            list.add(m("dt", dt, "dt_txt", Instant.ofEpochSecond(dt).atZone(ZoneOffset.UTC).format(f),
                    "main", m("temp", r2(temp), "temp_min", r2(temp - 0.4 - (w % 50) / 100.0),
                            "temp_max", r2(temp + 0.3 + (w % 70) / 100.0),
                            "humidity", 35 + mix(dt) % 56, "pressure", 1005 + mix(day * 7) % 26),
                    "weather", List.of(m("main", wx[1], "description", wx[2], "icon", wx[0] + (h >= 6 && h < 18 ? "d" : "n"))),
                    "wind", m("speed", r2(0.5 + mix(dt * 3) % 900 / 100.0), "deg", mix(dt * 5) % 360)));
        }
        json(ex, 200, m("cod", "200", "message", 0, "cnt", 40, "list", list, "city", m("name", "Jeonju", "country", "KR")));
    }
}
