package com.galveto.lgbtmessenger;

import android.content.Context;
import android.graphics.Bitmap;

import com.galveto.lgbtmessenger.data.app.AppData;
import com.galveto.lgbtmessenger.data.pref.CacheUtility;
import com.galveto.lgbtmessenger.data.realm.ContactModel;
import com.galveto.lgbtmessenger.data.realm.KeyModel;
import com.galveto.lgbtmessenger.data.realm.MessageModel;
import com.galveto.lgbtmessenger.data.realm.ScreenShotModel;
import com.galveto.lgbtmessenger.data.realm.SessionModel;
import com.galveto.lgbtmessenger.socket.RxSocketConnection;
import com.galveto.lgbtmessenger.socket.SocketIntance;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Supplier;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import io.realm.Realm;
import io.realm.RealmModel;
import stubserver.StubServer;

/**
 * What the job tests share: one stub server for the test JVM (call {@link #server()} from @BeforeClass, before
 * the app reads its settings), a user signed in as a finished registration leaves it, and a clean store.
 */
public final class AppFixture {
    private static StubServer sServer;

    private AppFixture() {
    }

    public static synchronized StubServer server() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(0, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        sServer.setAppProperties();
        return sServer;
    }

    /** Registers the user on the server and stores it, its token and the server's keys as the app's sign-up does. */
    /** Runs the steps with no network: the app's REST base points where nothing answers, then comes back. */
    public static <T> T offline(Supplier<T> steps) {
        String api = AppData.BASE_URL;
        AppData.BASE_URL = "http://127.0.0.1:1/";
        try {
            return steps.get();
        } finally {
            AppData.BASE_URL = api;
        }
    }

    public static StubServer.Account signIn(String msisdn, String nickname) {
        StubServer.Account account = server().register(msisdn, nickname, "1990-05-17", "3");
        Context context = RuntimeEnvironment.getApplication();
        CacheUtility.setUserPref(context, account.token, account.userId, nickname, msisdn, "3", "", "1990-05-17");
        Realm.getDefaultInstance().executeTransaction(realm -> {
            KeyModel keys = new KeyModel();
            keys.setKey1(server().key1());
            keys.setKey2(server().key2());
            realm.copyToRealm(keys);
        });
        return account;
    }

    /** The store sells nothing: only a test makes a user paid, by setting the server's record of it. */
    @SuppressWarnings("unchecked")
    public static void makePaid(String userId) throws ReflectiveOperationException {
        Field stateField = StubServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(server());
        Field usersField = state.getClass().getDeclaredField("users");
        usersField.setAccessible(true);
        Object user = ((Map<String, Object>) usersField.get(state)).get(userId);
        Field subscribed = user.getClass().getDeclaredField("subscribed");
        subscribed.setAccessible(true);
        synchronized (state) {
            subscribed.setBoolean(user, true);
        }
    }

    /** What another user (or this one, earlier, elsewhere) did: a REST call to the server as that account; the reply's text (an empty body sends none). */
    public static String request(StubServer.Account account, String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", account.token);
        c.setRequestProperty("Content-Type", contentType);
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.hasNext() ? text.next() : "";
        }
    }

    /** The user gives themself a profile photo (a small PNG), as the profile screen uploads it. */
    public static void setPhoto(StubServer.Account account) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b0\r\nContent-Disposition: form-data; name=\"profile_image\"; filename=\"me.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, body);
        body.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        request(account, "POST", "settings/updateprofile", "multipart/form-data; boundary=b0", body.toByteArray());
    }

    /**
     * Empties the in-memory Realm and drops the socket a former test left, so each test starts clean. The socket's
     * connection state gets a new subject first: the main screens of former tests stay subscribed to the old one and
     * would otherwise all reconnect the socket at once when it drops.
     */
    public static void reset() throws IOException {
        RxSocketConnection.getInstance().setObservable();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (Class<? extends RealmModel> type : new Class[]{KeyModel.class, MessageModel.class, SessionModel.class, ContactModel.class, ScreenShotModel.class}) {
                realm.where(type).findAll().deleteAllFromRealm();
            }
        });
        Socket socket = SocketIntance.getInstance().getSocket();
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            // Its listener says false when it sees the close: heard here, so that it is not heard in the test.
            CountDownLatch heard = new CountDownLatch(1);
            Disposable listening = RxSocketConnection.getInstance().getObservable().skip(1).subscribe(b -> heard.countDown());
            socket.close();
            try {
                heard.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            listening.dispose();
            RxSocketConnection.getInstance().setObservable();
        }
    }
}
