// Stand-in for the messenger's chat socket: a TCP server speaking line-based JSON (one object per line,
// the type in "tt") as the app's socket/SocketIntance does. It logs users in, routes messages, reports,
// revokes, typing and screenshot notices between the members of a session, and pushes call signals,
// privacy changes and pings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Hub {
    private final State st;
    private volatile ServerSocket server;
    private final int port;
    private final List<Conn> conns = new ArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-ping");
        t.setDaemon(true);
        return t;
    });

    private final class Conn {
        final Socket socket;
        final Writer out;
        /** Set by a valid post.login; null while the connection is not signed in. */
        String userId;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void send(JsonObject o) {
            try {
                out.write(o.toString());
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    Hub(State st, int port) throws IOException {
        this.st = st;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = server.getLocalPort();
        listen(server);
        pinger.scheduleAtFixedRate(() -> {
            synchronized (st) {
                for (Conn c : new ArrayList<>(conns)) if (c.userId != null) c.send(typed("get.ping"));
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    int port() {
        return port;
    }

    private void listen(ServerSocket socket) {
        Thread accept = new Thread(() -> acceptLoop(socket), "stubserver-socket");
        accept.setDaemon(true);
        accept.start();
    }

    /** A network outage: the port stops taking connections and the open ones drop; true ends it. */
    void setReachable(boolean reachable) throws IOException {
        if (!reachable) {
            server.close();
            synchronized (st) {
                for (Conn c : new ArrayList<>(conns)) c.close();
            }
            return;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server = socket;
        listen(socket);
    }

    void stop() {
        pinger.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (st) {
            for (Conn c : new ArrayList<>(conns)) c.close();
        }
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                synchronized (st) {
                    conns.add(c);
                }
                Thread t = new Thread(() -> readLoop(c), "stubserver-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    private void readLoop(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                synchronized (st) {
                    handle(c, line);
                }
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
            synchronized (st) {
                conns.remove(c);
            }
        }
    }

    private void handle(Conn c, String line) {
        JsonObject o;
        try {
            // Lenient parsing: the app sends get.session.users with the sid unquoted.
            o = JsonParser.parseString(line).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String tt = text(o, "tt");
        if ("post.login".equals(tt)) {
            login(c, o);
            return;
        }
        State.User u = c.userId == null ? null : st.active(c.userId);
        if (u == null || tt == null) return;
        switch (tt) {
            case "post.message":
                postMessages(u, array(o));
                break;
            case "post.message.report":
                reports(u, array(o));
                break;
            case "post.message.revoke":
                revokes(u, array(o));
                break;
            case "post.typing":
                forward(u, object(o), "get.typing", false);
                break;
            case "post.screenshot":
                for (JsonObject item : array(o)) forward(u, item, "get.screenshot", true);
                break;
            case "get.session.users":
                sessionUsers(c, u, object(o));
                break;
            default: // post.pong and anything else needs no answer
                break;
        }
    }

    /** A wrong user or token gets no answer (a "BYE" would only make the app reconnect at once). */
    private void login(Conn c, JsonObject o) {
        State.User u = st.active(text(o, "u"));
        if (u == null || u.token == null || !u.token.equals(text(o, "ut"))) return;
        c.userId = u.id;
        JsonObject reply = typed("get.login");
        reply.addProperty("last_tid", String.valueOf(u.lastTid));
        c.send(reply);
        long after = -1;
        try {
            if (text(o, "mid") != null) after = Long.parseLong(text(o, "mid"));
        } catch (NumberFormatException ignored) {
        }
        JsonArray waiting = new JsonArray();
        for (State.Message m : st.messages.values())
            if (m.to.equals(u.id) && !m.delivered && !m.revoked && !m.hidden && Long.parseLong(m.mid) > after) {
                waiting.add(item(m));
                m.pushed = true;
            }
        if (waiting.size() > 0) c.send(withData("get.message", waiting));
        flush(c, st.pendingReports.remove(u.id), "get.message.report");
        flush(c, st.pendingRevokes.remove(u.id), "get.message.revoke");
    }

    private void flush(Conn c, List<JsonObject> items, String tt) {
        if (items == null || items.isEmpty()) return;
        JsonArray data = new JsonArray();
        for (JsonObject i : items) data.add(i);
        c.send(withData(tt, data));
    }

    private void postMessages(State.User u, List<JsonObject> items) {
        JsonArray acks = new JsonArray();
        for (JsonObject i : items) {
            State.Session s = st.sessionOf(u, text(i, "sid"));
            int tid;
            try {
                tid = Integer.parseInt(text(i, "tid"));
            } catch (Exception e) {
                continue;
            }
            if (s == null) continue;
            if (st.ruleRefuses(u, s)) {
                JsonObject data = new JsonObject();
                data.addProperty("sid", s.id);
                data.addProperty("tid", String.valueOf(tid));
                JsonObject refusal = typed("get.purchase");
                refusal.add("data", data);
                sendUser(u.id, refusal);
                continue;
            }
            State.Message m = st.addMessage(u, s, tid, text(i, "ct"), text(i, "m"), null);
            acks.add(report(m));
            deliver(m);
        }
        if (acks.size() > 0) sendUser(u.id, withData("get.message.report", acks));
    }

    /** Tells the sender a message was taken (st "1"); used by the REST file upload too. */
    void accepted(State.User u, State.Message m) {
        JsonArray acks = new JsonArray();
        acks.add(report(m));
        sendUser(u.id, withData("get.message.report", acks));
        deliver(m);
    }

    private void deliver(State.Message m) {
        if (m.hidden || !online(m.to)) return;
        JsonArray data = new JsonArray();
        data.add(item(m));
        m.pushed = true;
        sendUser(m.to, withData("get.message", data));
    }

    /**
     * The message as the receiver gets it. The sender's tid is left out: the app matches its own
     * sent rows by tid, so a foreign tid on an incoming row could take their status updates.
     */
    private static JsonObject item(State.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", m.sid);
        o.addProperty("mid", m.mid);
        o.addProperty("m", m.m);
        State.put(o, "ct", m.ct);
        o.addProperty("d", String.valueOf(m.d));
        if (m.md != null) o.add("md", m.md);
        return o;
    }

    private static JsonObject report(State.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("tid", String.valueOf(m.tid));
        o.addProperty("d", String.valueOf(m.d));
        o.addProperty("st", String.valueOf(m.state));
        return o;
    }

    /** Delivery ("2") and read ("3") reports of the receiver go back to the sender by the sender's tid. */
    private void reports(State.User u, List<JsonObject> items) {
        Map<String, List<JsonObject>> bySender = new LinkedHashMap<>();
        for (JsonObject i : items) {
            State.Message m = st.messages.get(text(i, "mid"));
            int state;
            try {
                state = Integer.parseInt(text(i, "st"));
            } catch (Exception e) {
                continue;
            }
            if (m == null || !m.to.equals(u.id) || m.revoked) continue;
            if (state >= 2) m.delivered = true;
            if (state <= m.state) continue;
            m.state = state;
            add(bySender, m.from, report(m));
        }
        for (Map.Entry<String, List<JsonObject>> e : bySender.entrySet())
            sendOrKeep(e.getKey(), e.getValue(), "get.message.report", st.pendingReports);
    }

    private void revokes(State.User u, List<JsonObject> items) {
        Map<String, List<JsonObject>> byReceiver = new LinkedHashMap<>();
        for (JsonObject i : items) {
            State.Message m = null;
            for (State.Message x : st.messages.values())
                if (x.from.equals(u.id) && x.sid.equals(text(i, "sid")) && String.valueOf(x.tid).equals(text(i, "tid")))
                    m = x;
            if (m == null || m.revoked) continue;
            m.revoked = true;
            if (!m.pushed) continue; // never reached the receiver
            JsonObject o = new JsonObject();
            o.addProperty("mid", m.mid);
            add(byReceiver, m.to, o);
        }
        for (Map.Entry<String, List<JsonObject>> e : byReceiver.entrySet())
            sendOrKeep(e.getKey(), e.getValue(), "get.message.revoke", st.pendingRevokes);
    }

    private void sendOrKeep(String userId, List<JsonObject> items, String tt, Map<String, List<JsonObject>> pending) {
        if (online(userId)) {
            JsonArray data = new JsonArray();
            for (JsonObject i : items) data.add(i);
            sendUser(userId, withData(tt, data));
        } else {
            for (JsonObject i : items) add(pending, userId, i);
        }
    }

    /** Typing ({sid}) and screenshot ([{sid}]) notices go to the other member when online. */
    private void forward(State.User u, JsonObject item, String tt, boolean asArray) {
        State.Session s = item == null ? null : st.sessionOf(u, text(item, "sid"));
        if (s == null || !s.blockers.isEmpty()) return;
        JsonObject data = new JsonObject();
        data.addProperty("sid", s.id);
        JsonObject out = typed(tt);
        if (asArray) {
            JsonArray a = new JsonArray();
            a.add(data);
            out.add("data", a);
        } else {
            out.add("data", data);
        }
        sendUser(st.other(s, u).id, out);
    }

    private void sessionUsers(Conn c, State.User u, JsonObject data) {
        State.Session s = data == null ? null : st.sessionOf(u, text(data, "sid"));
        if (s == null) return;
        State.User other = st.other(s, u);
        String name = Routes.displayName(u, other, s);
        int space = name.indexOf(' ');
        JsonObject user = new JsonObject();
        user.addProperty("user_id", other.id);
        user.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        user.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        State.put(user, "profile_image", other.image);
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject reply = new JsonObject();
        reply.addProperty("sid", s.id);
        reply.add("users", users);
        JsonObject out = typed("get.session.users");
        out.add("data", reply);
        c.send(out);
    }

    /** get.privacy to everyone online who shares a session with u. */
    void privacyChanged(State.User u) {
        JsonObject data = new JsonObject();
        data.addProperty("u", u.id);
        data.addProperty("ps", u.privacy);
        JsonObject out = typed("get.privacy");
        out.add("data", data);
        for (State.Session s : st.sessions.values())
            if (st.sessionOf(u, s.id) != null) sendUser(st.other(s, u).id, out);
    }

    /** Sends {tt, data} to every signed-in connection of the user; nothing when offline. */
    void signal(String userId, String tt, JsonObject data) {
        JsonObject out = typed(tt);
        out.add("data", data);
        sendUser(userId, out);
    }

    boolean online(String userId) {
        for (Conn c : conns) if (userId.equals(c.userId)) return true;
        return false;
    }

    /** After logout or account deletion the user's connections stay open but are no longer signed in. */
    void signOut(String userId) {
        for (Conn c : conns) if (userId.equals(c.userId)) c.userId = null;
    }

    private void sendUser(String userId, JsonObject o) {
        for (Conn c : new ArrayList<>(conns)) if (userId.equals(c.userId)) c.send(o);
    }

    private static void add(Map<String, List<JsonObject>> map, String key, JsonObject o) {
        List<JsonObject> l = map.get(key);
        if (l == null) map.put(key, l = new ArrayList<>());
        l.add(o);
    }

    private static JsonObject typed(String tt) {
        JsonObject o = new JsonObject();
        o.addProperty("tt", tt);
        return o;
    }

    private static JsonObject withData(String tt, JsonArray data) {
        JsonObject o = typed(tt);
        o.add("data", data);
        return o;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static List<JsonObject> array(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement d = o.get("data");
        if (d != null && d.isJsonArray())
            for (JsonElement e : d.getAsJsonArray()) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject object(JsonObject o) {
        JsonElement d = o.get("data");
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : null;
    }
}
