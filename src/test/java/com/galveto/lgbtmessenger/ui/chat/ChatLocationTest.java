/*
 * Tests location messages end to end in a chat opened through the shared ChatJob setup. The device
 * is given a GPS fix, the map screen sends it, and the second party on the socket checks what
 * arrives. A location travels as content type "5", with "lat,lng" encrypted in the m field, which
 * the peer decrypts through the stub server. The first test also has the peer send a location back
 * and taps it, checking that the map opens at that point. The second test sends a location while
 * the socket is down and checks that it arrives, still as a location, once the connection is back.
 */
package com.galveto.lgbtmessenger.ui.chat;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.ui.media.MapsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest extends ChatJob {

    /** The user allows the location and the device knows where it is. */
    private void deviceAt(double lat, double lng) {
        // Granting the permission on the application shadow lets the app's own permission check
        // pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and then given a last known fix, so a read of the last known GPS
        // location returns the coordinates passed in.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private void sendLocationFromMap(ChatActivity chat) {
        chat.findViewById(R.id.btnMap).performClick();
        assertTrue(host.waitFor(MapsActivity.class, 10000));
        MapsActivity map = (MapsActivity) host.current();
        // The test waits for the map screen's send button to become enabled before it taps it.
        assertTrue(host.runUntil(() -> map.findViewById(R.id.btnSendLocation).isEnabled(), 10000));
        map.findViewById(R.id.btnSendLocation).performClick();
        // Sending leaves the map screen, so the test waits for the chat to be on top again before
        // it goes on.
        assertTrue(host.waitFor(ChatActivity.class, 10000));
    }

    @Test
    public void locationIsSentFromTheMapAndAReceivedOneOpensThere() {
        ChatActivity chat = openChatFromNetwork();
        deviceAt(41.01, 28.97);
        sendLocationFromMap(chat);
        JsonObject got = peerGets("get.message");
        // Content type 5 marks a location; its decrypted text is the latitude and longitude joined
        // by a comma, here 41.01 and 28.97 from deviceAt.
        assertEquals("5", got.get("ct").getAsString());
        assertEquals("41.01,28.97", server.decrypt(got.get("m").getAsString()));

        JsonObject item = new JsonObject();
        item.addProperty("sid", sid);
        item.addProperty("m", server.encrypt("39.92,32.85"));
        item.addProperty("ct", "5");
        item.addProperty("tid", "1");
        peer.send(socketLine("post.message", item));
        RecyclerView list = chat.findViewById(R.id.recyMessages);
        // The sent location sits at position 0 and the received one at 1; the holder at 1 must
        // also be laid out before its image can be tapped.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null, 10000));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgMessage).performClick();
        assertTrue(host.waitFor(MapsActivity.class, 10000));
        // The map point text is checked only for containing both numbers, not for an exact format.
        String shown = ((TextView) host.current().findViewById(R.id.txtMapPoint)).getText().toString();
        assertTrue(shown, shown.contains("39.92") && shown.contains("32.85"));
    }

    @Test
    public void locationWrittenOfflineIsResentAsALocation() throws Exception {
        ChatActivity chat = openChatFromNetwork();
        deviceAt(41.01, 28.97);
        // Everything in this block runs with the socket down, and the peer reconnects only after
        // it, so the delivery checked below can only come from a resend.
        offline(() -> {
            sendLocationFromMap(chat);
            // While offline, the location is stored locally with message state "0".
            assertEquals("0", waitRow(m -> "5".equals(m.getContentType())).getMessageState());
        });
        // Once the socket is back, the peer must receive the message, and its content type must
        // still be 5.
        JsonObject got = peerGets("get.message");
        assertEquals("41.01,28.97", server.decrypt(got.get("m").getAsString()));
        assertEquals("5", got.get("ct").getAsString());
    }
}
