// Stand-in for the messenger's back end (REST API, chat socket, media download), which the project does
// not have. It keeps everything in memory and answers from that state. Start it from the command line
// (arguments: HTTP port, socket port; defaults 8080 5002) or in process with StubServer.start(...).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final State state = new State();
    private final Hub hub;
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver-http");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int httpPort, int socketPort) throws IOException {
        hub = new Hub(state, socketPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", new Routes(state, hub));
        http.setExecutor(workers);
        http.start();
    }

    /** Starts both servers on the loopback address; port 0 takes any free port. */
    public static StubServer start(int httpPort, int socketPort) throws IOException {
        return new StubServer(httpPort, socketPort);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 5002;
        StubServer s = start(httpPort, socketPort);
        System.out.println("stubserver (a stand-in for the messenger's server) is listening:");
        System.out.println("  REST API and media: " + s.baseUrl());
        System.out.println("  chat socket:        127.0.0.1:" + s.socketPort());
        System.out.println("  point the app here: -Dlgbt.api_url=" + s.baseUrl() + " -Dlgbt.socket_host=127.0.0.1"
                + " -Dlgbt.socket_port=" + s.socketPort() + " -Dlgbt.download_url=" + s.baseUrl()
                + " -Dlgbt.stream_url=" + STREAM_URL);
        System.out.println("  SMS codes are printed here. Stop with Ctrl+C.");
        Thread.currentThread().join(); // the server threads are daemons: keep the process alive
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return hub.port();
    }

    /** "http://127.0.0.1:<port>/": the REST base (lgbt.api_url) and the media download base (lgbt.download_url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** The stream screen's address on this machine; no stream is served here, so its player finds nothing. */
    public static final String STREAM_URL = "rtsp://127.0.0.1:1935/webrtc/stream";

    /** Sets the app's settings (lgbt.api_url, lgbt.socket_host, lgbt.socket_port, lgbt.download_url, lgbt.stream_url) to this machine. */
    public void setAppProperties() {
        System.setProperty("lgbt.api_url", baseUrl());
        System.setProperty("lgbt.socket_host", "127.0.0.1");
        System.setProperty("lgbt.socket_port", String.valueOf(socketPort()));
        System.setProperty("lgbt.download_url", baseUrl());
        System.setProperty("lgbt.stream_url", STREAM_URL);
    }

    public void stop() {
        http.stop(0);
        hub.stop();
        workers.shutdownNow();
    }

    // ---- for tests: a second party ---------------------------------------------------------------------

    /** A user of the server, as the app holds one after signing in. */
    public static final class Account {
        public final String userId, token;

        public Account(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }
    }

    /** The last SMS code sent to the number (as POST user/msisdn made it), or null. */
    public String lastSmsCode(String msisdn) {
        synchronized (state) {
            State.Code c = state.codes.get(State.digits(msisdn));
            return c == null ? null : c.code;
        }
    }

    /** Sets the app version (versionCode) the server requires from now on; it starts at "1". */
    public void setRequiredVersion(String version) {
        synchronized (state) {
            state.requiredVersion = version;
        }
    }

    /** Whether the user is signed in on the chat socket (post.login answered with get.login). */
    public boolean online(String userId) {
        synchronized (state) {
            return hub.online(userId);
        }
    }

    /** Registers a user as a finished phone sign-up would (birthdate yyyy-MM-dd, gender "3".."6"). */
    public Account register(String msisdn, String nickname, String birthdate, String gender) {
        synchronized (state) {
            State.User u = state.byMsisdn(msisdn);
            if (u == null) {
                u = state.newUser();
                u.msisdn = msisdn;
            }
            u.nickname = nickname;
            u.birthdate = birthdate;
            u.gender = gender;
            u.token = state.newToken();
            return new Account(u.id, u.token);
        }
    }

    /** The id of the user with this number, or null. */
    public String userId(String msisdn) {
        synchronized (state) {
            State.User u = state.byMsisdn(msisdn);
            return u == null ? null : u.id;
        }
    }

    /** The session (conversation) id of two users, made on first use. */
    public String sessionId(String userId1, String userId2) {
        synchronized (state) {
            return state.session(state.users.get(userId1), state.users.get(userId2)).id;
        }
    }

    public void setLocation(String userId, double lat, double lng, String locationName) {
        synchronized (state) {
            State.User u = state.users.get(userId);
            u.lat = lat;
            u.lng = lng;
            u.locationName = locationName;
        }
    }

    /** Messages' texts as the app's util.Encryptor writes them (same keys as /settings/info hands out). */
    public String encrypt(String text) {
        return state.cipher.encrypt(text);
    }

    public String decrypt(String text) {
        return state.cipher.decrypt(text);
    }

    public String key1() {
        return state.cipher.key1;
    }

    public String key2() {
        return state.cipher.key2;
    }

    /** Help requests received, as "userId: message". */
    public List<String> helpRequests() {
        synchronized (state) {
            return new ArrayList<>(state.helpRequests);
        }
    }

    /** Cuts the chat socket off (false: connections drop and are refused) or brings it back (true). */
    public void setSocketReachable(boolean reachable) throws IOException {
        hub.setReachable(reachable);
    }

    /** Opens the chat socket as this account and waits for get.login. */
    public Peer connect(Account account) throws IOException {
        Peer p = new Peer(socketPort());
        JsonObject login = new JsonObject();
        login.addProperty("tt", "post.login");
        login.addProperty("u", account.userId);
        login.addProperty("ut", account.token);
        p.send(login.toString());
        if (p.await("get.login", 5000) == null) {
            p.close();
            throw new IOException("login refused for user " + account.userId);
        }
        return p;
    }

    /** A raw chat-socket client: sends lines and collects the objects the server sends. */
    public static final class Peer implements Closeable {
        private final Socket socket;
        private final PrintWriter out;
        private final List<JsonObject> received = new ArrayList<>();

        Peer(int port) throws IOException {
            socket = new Socket(InetAddress.getLoopbackAddress(), port);
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            Thread t = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        synchronized (received) {
                            received.add(JsonParser.parseString(line).getAsJsonObject());
                            received.notifyAll();
                        }
                    }
                } catch (Exception ignored) {
                }
            }, "stubserver-peer");
            t.setDaemon(true);
            t.start();
        }

        public void send(String json) {
            out.println(json);
        }

        /** The first received object of type tt not yet taken, waiting up to millis; null on time-out. */
        public JsonObject await(String tt, long millis) {
            long end = System.currentTimeMillis() + millis;
            synchronized (received) {
                while (true) {
                    for (Iterator<JsonObject> it = received.iterator(); it.hasNext(); ) {
                        JsonObject o = it.next();
                        if (o.has("tt") && tt.equals(o.get("tt").getAsString())) {
                            it.remove();
                            return o;
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) return null;
                    try {
                        received.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
