package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the app's backend, which can't be had here: the {@code /Services/<Name>.svc/json/<Method>}
 * endpoints, served with the JDK's HTTP server on this machine. It loads a small data set (data.xml beside
 * this folder) into memory, answers each action the app sends by computing the reply from the request and
 * that data, and keeps what the app writes. Hosts are ignored; the path, the query and the XML or JSON body
 * count. Only the actions the app sends, and only the elements the app reads.
 *
 * Alone: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend -Dbackend.port=8089}
 */
public class Backend {

    /** One request: its service, method, query, and body (XML document or JSON object). */
    public static class Call {
        public String service, method, body;
        /** The scheme and host the app reached this stand-in at, e.g. "http://127.0.0.1:8089/". */
        public String base;
        public Map<String, String> query = new HashMap<>();
        public Element xml;
        public JsonObject json;

        /** A value of the request: an XML child element's text, a JSON member or a query parameter. */
        public String get(String name) {
            if (xml != null) {
                Node n = xml.getElementsByTagName(name).item(0);
                if (n != null) return n.getTextContent();
            }
            if (json != null) {
                JsonElement e = find(json, name);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.getOrDefault(name, "");
        }

        /** Every value of a repeated XML element, or of a member of the objects in a JSON array (e.g. ZonesList). */
        public List<String> all(String name) {
            List<String> out = new ArrayList<>();
            if (xml != null)
                for (int i = 0; i < xml.getElementsByTagName(name).getLength(); i++)
                    out.add(xml.getElementsByTagName(name).item(i).getTextContent());
            if (json != null) collect(json, name, out);
            return out;
        }

        static void collect(JsonElement e, String name, List<String> out) {
            if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x, name, out);
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals(name) && m.getValue().isJsonPrimitive()) out.add(m.getValue().getAsString());
                else collect(m.getValue(), name, out);
            }
        }

        /** The action the request names (GetAction, PostAction, PutAction, InsertAction, Action, ItemState, or the method itself). */
        public String action() {
            for (String k : new String[] {"GetAction", "PostAction", "PutAction", "InsertAction", "Action", "ItemState"}) {
                String v = get(k);
                if (!v.isEmpty()) return v;
            }
            return method;
        }

        static JsonElement find(JsonObject o, String name) {
            if (o.has(name)) return o.get(name);
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (e.getValue().isJsonObject()) {
                    JsonElement f = find(e.getValue().getAsJsonObject(), name);
                    if (f != null) return f;
                }
            return null;
        }
    }

    /** The data: tables of records, each record an ordered map of field to value. */
    public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    final Map<String, Function<Call, String>> handlers = new HashMap<>();
    /** Files the app uploaded (receipt and signature images), served back at /Files/<name>. */
    public final Map<String, byte[]> files = new HashMap<>();
    final Gson gson = new Gson();
    HttpServer server;

    public Backend() throws Exception {
        load(new File(System.getProperty("deliverem.backend.data", "stubs/backend/data.xml")));
        Actions.register(this);
        DriverActions.register(this);
        OrderActions.register(this);
        RestaurantActions.register(this);
    }

    /** Reads data.xml: each child element of the root is a record of the table its tag names. */
    void load(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Map<String, String> rec = new LinkedHashMap<>();
            NamedNodeMap attrs = n.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) rec.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            // Dates are stored relative to the load time, so the data stays current: DayOffset="1" gives
            // Date=tomorrow (yyyy-MM-dd), CreatedMinutesAgo="30" gives Created=half an hour ago (yyyy-MM-ddTHH:mm:ss).
            for (String k : new ArrayList<>(rec.keySet())) {
                if (k.equals("DayOffset")) rec.put("Date", LocalDate.now().plusDays(Long.parseLong(rec.get(k))).toString());
                if (k.endsWith("MinutesAgo"))
                    rec.put(k.substring(0, k.length() - 10), stamp(LocalDateTime.now().minusMinutes(Long.parseLong(rec.get(k)))));
            }
            table(((Element) n).getTagName()).add(rec);
        }
    }

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a table whose fields equal the given name/value pairs. */
    public List<Map<String, String>> where(String table, String... pairs) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(table)) {
            boolean ok = true;
            for (int i = 0; i + 1 < pairs.length; i += 2)
                if (!pairs[i + 1].equalsIgnoreCase(r.getOrDefault(pairs[i], ""))) ok = false;
            if (ok) out.add(r);
        }
        return out;
    }

    public Map<String, String> first(String table, String... pairs) {
        List<Map<String, String>> l = where(table, pairs);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Registers the handler of an action: key "Service/Method/Action" (Action may be "*"). */
    public void on(String key, Function<Call, String> handler) {
        handlers.put(key.toLowerCase(), handler);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/Files/", this::file);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            Call c = parse(ex);
            // Service names come in several letter cases (DriverService, Driverservice): keys match ignoring case.
            String key = (c.service + "/" + c.method + "/").toLowerCase();
            Function<Call, String> h = handlers.get(key + c.action().toLowerCase());
            if (h == null) h = handlers.get(key + "*");
            if (h == null) {
                status = 404;
                reply = "no handler for " + c.service + "/" + c.method + "/" + c.action();
            } else {
                synchronized (this) {
                    reply = h.apply(c);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "application/xml; charset=utf-8"
                : reply.startsWith("{") || reply.startsWith("[") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    void file(HttpExchange ex) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getPath().substring("/Files/".length()));
        }
        if (bytes == null) bytes = new byte[0];
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    Call parse(HttpExchange ex) throws Exception {
        Call c = new Call();
        c.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath();
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].endsWith(".svc")) c.service = parts[i].substring(0, parts[i].length() - 4);
        }
        c.method = parts[parts.length - 1];
        if (c.service == null) c.service = parts.length > 2 ? parts[parts.length - 2] : "";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null)
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) c.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        c.body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (c.body.startsWith("<")) {
            // The server reads the body's first element (the user profile sends a second one after it).
            String end = "</" + c.body.substring(1).split("[\\s/>]", 2)[0] + ">";
            String first = c.body.contains(end) ? c.body.substring(0, c.body.indexOf(end) + end.length()) : c.body;
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            c.xml = f.newDocumentBuilder().parse(new InputSource(new StringReader(first))).getDocumentElement();
        } else if (c.body.startsWith("{")) {
            c.json = JsonParser.parseString(c.body).getAsJsonObject();
        }
        return c;
    }

    /** An XML element with text; the value is escaped. */
    public static String el(String tag, String value) {
        return "<" + tag + ">" + escape(value == null ? "" : value) + "</" + tag + ">";
    }

    /** An XML element holding the given fields of a record, in order, with no whitespace between. */
    public static String rec(String tag, Map<String, String> r, String... fields) {
        StringBuilder sb = new StringBuilder("<").append(tag).append(">");
        for (String f : fields.length == 0 ? r.keySet().toArray(new String[0]) : fields) sb.append(el(f, r.get(f)));
        return sb.append("</").append(tag).append(">").toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String json(Object o) {
        return gson.toJson(o);
    }

    /** A new record from name/value pairs. */
    public static Map<String, String> record(String... pairs) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) r.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        return r;
    }

    /** A JSON object holding the given fields of a record, in order, "" for a missing one. */
    public static Map<String, Object> obj(Map<String, String> r, String... fields) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String f : fields) o.put(f, r.getOrDefault(f, ""));
        return o;
    }

    /** An XML reply {@code <root><list><item>fields</item>…</list></root>} with no whitespace between elements. */
    public static String xmlList(String root, String list, String item, List<Map<String, String>> records, String... fields) {
        StringBuilder sb = new StringBuilder("<" + root + "><" + list + ">");
        for (Map<String, String> r : records) sb.append(rec(item, r, fields));
        return sb.append("</").append(list).append("></").append(root).append(">").toString();
    }

    /** The JSON status block the app reads: {"ResponseErrors":[{"SuccessMsg":m}…]}, empty when all went well. */
    public static Map<String, Object> messages(String... successMsgs) {
        List<Object> errors = new ArrayList<>();
        for (String m : successMsgs) errors.add(record("SuccessMsg", m));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("ResponseErrors", errors);
        return o;
    }

    /** A user's full name ("" for an unknown or empty id). */
    public String userName(String userId) {
        Map<String, String> u = userId == null || userId.isEmpty() ? null : first("User", "UserId", userId);
        return u == null ? "" : (u.get("FirstName") + " " + u.get("LastName")).trim();
    }

    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** The app's local date-time text, yyyy-MM-ddTHH:mm:ss. */
    public static String stamp(LocalDateTime t) {
        return t.withNano(0).format(STAMP);
    }

    /** The app adds this fixed 5 h 30 min to the local times it sends as /Date(ms)/ (toJsonDate). */
    public static final long APP_SHIFT = 19800000L;

    /**
     * A date or date-time the app sent: "/Date(ms)/" (minus the given shift, read in this machine's zone),
     * "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-dd" or "MM/dd/yyyy"; null when it is none of these.
     */
    public static LocalDateTime dateTime(String v, long shift) {
        if (v == null) return null;
        v = v.trim();
        try {
            if (v.startsWith("/Date(")) {
                String ms = v.substring(6, v.indexOf(')'));
                int zone = Math.max(ms.lastIndexOf('+'), ms.lastIndexOf('-'));
                if (zone > 0) ms = ms.substring(0, zone);
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(ms) - shift), ZoneId.systemDefault());
            }
            if (v.contains("T")) return LocalDateTime.parse(v.length() > 19 ? v.substring(0, 19) : v, STAMP);
            if (v.contains("/")) return LocalDate.parse(v, DateTimeFormatter.ofPattern("MM/dd/yyyy")).atStartOfDay();
            return LocalDate.parse(v).atStartOfDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend();
        int port = b.start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8089")));
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
