// Stand-in for the feedback server, which can't be had: a tiny HTTP server on 127.0.0.1 that
// stores each feedback by uid (POST /feedback, form fields), stores replies (POST /answer with
// uid and content, or addReply), answers the reply polling (POST /reply, JSON uid and time) with
// the replies for that uid newer than the given time, and serves the FAQ page (GET /faq).
// Run it alone with: java -cp target/classes com.example.feedbackserver.FeedbackServer [port]
package com.example.feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {
    public final Map<String, List<Map<String, String>>> feedbacks = new HashMap<>();
    private final Map<String, List<String[]>> replies = new HashMap<>();
    private final HttpServer server;

    public FeedbackServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feedback", ex -> {
            Map<String, String> form = parseForm(read(ex));
            String uid = form.get("uid");
            if (uid == null || form.get("content") == null) {
                answer(ex, 400, "{\"code\":1}");
                return;
            }
            synchronized (this) {
                feedbacks.computeIfAbsent(uid, k -> new ArrayList<>()).add(form);
            }
            answer(ex, 200, "{\"code\":0}");
        });
        server.createContext("/answer", ex -> {
            Map<String, String> form = parseForm(read(ex));
            addReply(form.get("uid"), form.get("content"));
            answer(ex, 200, "{\"code\":0}");
        });
        server.createContext("/reply", ex -> {
            String req = read(ex);
            String uid = field(req, "uid");
            String time = field(req, "time");
            if (uid == null) {
                answer(ex, 400, "");
                return;
            }
            long since = time == null ? 0 : Long.parseLong(time);
            StringBuilder out = new StringBuilder();
            synchronized (this) {
                for (String[] r : replies.getOrDefault(uid, new ArrayList<>())) {
                    if (Long.parseLong(r[1]) > since) {
                        out.append(out.length() == 0 ? "[" : ",").append("{\"content\":\"")
                                .append(r[0].replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"))
                                .append("\",\"source\":\"1\",\"time\":\"").append(r[1]).append("\"}");
                    }
                }
            }
            answer(ex, 200, out.length() == 0 ? "" : out.append("]").toString());
        });
        server.createContext("/faq", ex -> answer(ex, 200, "<html><body><h2>FAQ</h2>"
                + "<p><b>When do I get an answer?</b> Replies appear in the feedback thread.</p></body></html>"));
    }

    public synchronized void addReply(String uid, String content) {
        long time = System.currentTimeMillis();
        List<String[]> list = replies.computeIfAbsent(uid, k -> new ArrayList<>());
        if (!list.isEmpty() && Long.parseLong(list.get(list.size() - 1)[1]) >= time) {
            time = Long.parseLong(list.get(list.size() - 1)[1]) + 1;
        }
        list.add(new String[] {content, String.valueOf(time)});
    }

    public FeedbackServer start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** A string or number field of a flat JSON object (the polling request). */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|(-?\\d+))").matcher(json);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer s = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("feedback server at " + s.url());
    }
}
