// Stand-in for the app's own server (ApiUrls.BASE_URL), which cannot be had: a small HTTP server on
// this machine that keeps its state in memory and answers the app's form POSTs with JSON.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** One endpoint: computes the answer (serialized to JSON) from the request. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A form POST: its fields, and the files of a multipart request. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, File> files = new HashMap<String, File>();
        /** Every file of a multipart request under its name, in order (a name may repeat). */
        public final Map<String, List<File>> fileLists = new HashMap<String, List<File>>();
        /** The caller's session (cookie SID), given out by the server on the first request. */
        public String session;
        /** The address the request was sent to, up to and with PREFIX (e.g. http://127.0.0.1:8080/xypj/). */
        public String base;

        public List<File> files(String name) {
            List<File> list = fileLists.get(name);
            return list == null ? new ArrayList<File>() : list;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.length() == 0 ? fallback : v;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The path prefix of ApiUrls.BASE_URL. */
    public static final String PREFIX = "/xypj/";

    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Object> state = new HashMap<String, Object>();
    /** Session (cookie SID) to the uuid of the user signed in on it. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private HttpServer http;

    public StubServer() {
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        SchoolEndpoints.register(this);
        SocialEndpoints.register(this);
        ChatEndpoints.register(this);
        OrderEndpoints.register(this);
    }

    /** Registers an endpoint under its path below BASE_URL, e.g. "login" or "school/getSchoolInfoV1". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.replaceAll("^/+", ""), endpoint);
    }

    /** Shared in-memory state of the areas, created on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T state(String key, Class<T> type) {
        Object value = state.get(key);
        if (value == null) {
            try {
                value = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            state.put(key, value);
        }
        return (T) value;
    }

    /** Marks the request's session as signed in by the user (account endpoints: login, register). */
    public synchronized void signIn(Request request, String userId) {
        sessions.put(request.session, userId);
    }

    /** The uuid of the user signed in on the request's session, or null. */
    public synchronized String userOf(Request request) {
        return request.session == null ? null : sessions.get(request.session);
    }

    /** The answer shape of every Dto: result, errorMsg and respObject. */
    public static Map<String, Object> ok(Object respObject) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", true);
        answer.put("errorMsg", "");
        answer.put("respObject", respObject);
        return answer;
    }

    public static Map<String, Object> fail(String errorMsg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("result", false);
        answer.put("errorMsg", errorMsg);
        return answer;
    }

    /** Reads a data file of stubs/server/data as the given type. */
    public static <T> T data(String name, Type type) {
        InputStream in = StubServer.class.getResourceAsStream("/server/data/" + name);
        try {
            if (in == null) {
                in = new FileInputStream(new File(System.getProperty("stub.data", "stubs/server/data"), name));
            }
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on the given port (0: a free one) of the loopback address; returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
        key = key.replaceAll("^/+", "");
        Object answer;
        int status = 200;
        Endpoint endpoint = endpoints.get(key);
        try {
            if (endpoint == null) {
                status = 404;
                answer = fail("no such endpoint: " + key);
            } else {
                Request request = parse(exchange);
                request.session = session(exchange);
                request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
                synchronized (this) {
                    answer = endpoint.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] body;
        if (answer instanceof byte[]) {
            // A stored file (an uploaded picture), as it was uploaded.
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The request's session from its cookie SID; a new one (sent back as a cookie) when it has none. */
    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SID") && pair[1].length() > 0) {
                    return pair[1];
                }
            }
        }
        String session = UUID.randomUUID().toString();
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
        return session;
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, request.params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                File file = Files.createTempFile("upload", fileName).toFile();
                FileOutputStream out = new FileOutputStream(file);
                out.write(bytes);
                out.close();
                request.files.put(name, file);
                List<File> list = request.fileLists.get(name);
                if (list == null) {
                    list = new ArrayList<File>();
                    request.fileLists.put(name, list);
                }
                list.add(file);
            } else if (name != null) {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java server.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + port + PREFIX);
    }
}
