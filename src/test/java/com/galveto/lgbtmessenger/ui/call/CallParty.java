package com.galveto.lgbtmessenger.ui.call;

import com.galveto.lgbtmessenger.AppFixture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * The other party of a call in the job tests: a second user of the stub server who calls or answers over the
 * REST API with its own token, meets the app in the OpenTok stand-in under the session id the server handed
 * out, publishes there and hears the app's stream come and go.
 */
public final class CallParty implements Session.SessionListener {
    public final StubServer.Account account;
    public Session session;
    public int streamsReceived, streamsDropped;

    public CallParty(StubServer.Account account) {
        this.account = account;
    }

    /** A REST request as this user; the reply's JSON object. */
    public JsonObject rest(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppFixture.server().baseUrl() + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", account.token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** Starts a call to the user (POST call) and rings it (call/sendcall); the call's data. */
    public JsonObject call(String toUserId, String type) throws IOException {
        JsonObject data = rest("POST", "/call", "{\"to_user_id\":\"" + toUserId + "\",\"call_type\":\"" + type + "\"}").getAsJsonObject("data");
        rest("POST", "/call/sendcall", "{\"call_key\":\"" + data.get("call_key").getAsString() + "\"}");
        return data;
    }

    /** The call's status as the server keeps it (call/check/{key}). */
    public String status(String callKey) throws IOException {
        return rest("GET", "/call/check/" + callKey, null).getAsJsonObject("data").get("status").getAsString();
    }

    /** Joins the OpenTok session and publishes camera and microphone. */
    public void join(String sessionId, String token) {
        session = new Session.Builder(RuntimeEnvironment.getApplication(), "key", sessionId).build();
        session.setSessionListener(this);
        session.connect(token);
        session.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @Override
    public void onConnected(Session session) {
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        streamsReceived++;
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        streamsDropped++;
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
    }
}
