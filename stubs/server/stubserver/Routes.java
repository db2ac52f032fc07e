// Stand-in for the messenger's REST API (the app's rest/repository/ApiClient, the chat media upload
// message/file and the media download). Replies use the app's envelope {"data":{...},"error":{status,
// code,description}} with HTTP 200; the signed-in user is found by the "token" header.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Routes implements HttpHandler {
    static final int PAGE_SIZE = 20;
    static final String STORE_VERSION = "1";
    private static final String COUNTRIES = "US:1,CA:1,GB:44,IE:353,TR:90,DE:49,FR:33,IT:39,ES:34,PT:351,NL:31,"
            + "BE:32,LU:352,CH:41,AT:43,SE:46,NO:47,DK:45,FI:358,IS:354,GR:30,CY:357,PL:48,CZ:420,SK:421,HU:36,"
            + "RO:40,BG:359,RS:381,HR:385,SI:386,UA:380,RU:7,GE:995,AZ:994,IL:972,AE:971,SA:966,EG:20,MA:212,"
            + "ZA:27,NG:234,KE:254,IN:91,PK:92,CN:86,HK:852,TW:886,JP:81,KR:82,SG:65,TH:66,VN:84,PH:63,ID:62,"
            + "MY:60,AU:61,NZ:64,BR:55,AR:54,MX:52,CO:57,CL:56,PE:51";

    private final State st;
    private final Hub hub;

    Routes(State st, Hub hub) {
        this.st = st;
        this.hub = hub;
    }

    /** One request: the JSON body or the multipart form fields, and the files of a multipart form. */
    private static final class Req {
        String method, path, base, token;
        JsonObject json = new JsonObject();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String[]> fileTypes = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String str(String key) {
            String v = fields.get(key);
            return v != null ? v : Hub.text(json, key);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.method.equals("GET") && r.path.startsWith("/media/")) {
                media(ex, r.path.substring(7));
                return;
            }
            JsonObject reply;
            synchronized (st) {
                reply = route(r);
            }
            if (reply == null) respond(ex, 404, err(404, "Unknown endpoint " + r.method + " " + r.path).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            else respond(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            respond(ex, 500, err(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            ex.close();
        }
    }

    private JsonObject route(Req r) {
        String call = r.method + " " + r.path;
        if (r.method.equals("GET") && r.path.startsWith("/privacy/contract/")) return terms();
        switch (call) {
            case "GET /translation/text": return ok(texts());
            case "GET /settings/countries": return ok(countries());
            case "GET /payment/packets": return ok(packets());
            case "POST /user/msisdn": return sendCode(r);
            case "POST /user/msisdn/validation": return validate(r);
            case "POST /register/fbtoken": return facebookToken(r);
            case "POST /settings/profile": return signUp(r, false);
            case "POST /settings/fbprofile": return signUp(r, true);
            default: break;
        }
        State.User u = st.byToken(r.token);
        if (u == null) return err(10104, "Your session has ended, please sign in again");
        switch (call) {
            case "GET /settings/info": return ok(info(u));
            case "PUT /user/platform": return platform(r, u);
            case "GET /settings/profile": return ok(profile(u));
            case "POST /settings/updateprofile": return updateProfile(r, u);
            case "DELETE /settings/profileimage": u.image = null; return ok(profile(u));
            case "PUT /settings/gender": return setGender(r, u);
            case "PUT /settings/privacy": return setPrivacy(r, u);
            case "PUT /settings/networkprofile": return setNetwork(r, u);
            case "PUT /call/status": return setCallStatus(r, u);
            case "POST /location": return location(r, u);
            case "POST /settings/help": return help(r, u);
            case "GET /user/logout": hub.signOut(u.id); u.token = null; return ok(null);
            case "DELETE /user/account": hub.signOut(u.id); u.token = null; u.deleted = true; return ok(null);
            case "GET /user/subscriptioninfo": return subscription(u);
            case "POST /payment/androidPurchase": return err(4016, "The store could not confirm this purchase");
            case "POST /userList/filter": return filter(r, u);
            case "POST /userList/search": return search(r, u);
            case "GET /session/favorites": return ok(favorites(u));
            case "POST /session/favorite": return favorite(r, u, true);
            case "DELETE /session/favorite": return favorite(r, u, false);
            case "POST /session/complain": return complain(r, u);
            case "PUT /settings/block": return block(r, u, true);
            case "PUT /settings/unblock": return block(r, u, false);
            case "GET /contact": return ok(contacts(u, null));
            case "POST /contact/add": return addContacts(r, u);
            case "PUT /contact/nickname": return nickname(r, u);
            case "POST /message/file": return messageFile(r, u);
            case "POST /call": return startCall(r, u);
            case "POST /call/sendcall": return sendCall(r, u);
            case "POST /call/accept": return acceptCall(r, u);
            case "PUT /call/update": return updateCall(r, u);
            case "GET /call/check/": return checkIncoming(u);
            default: break;
        }
        if (r.method.equals("GET") && r.path.startsWith("/call/check/")) return checkCall(u, r.path.substring(12));
        if (r.method.equals("GET") && r.path.startsWith("/userList/sessionid/")) return sessionId(u, r.path.substring(20));
        if (r.method.equals("GET") && r.path.startsWith("/session/info/")) return sessionInfo(u, r.path.substring(14));
        return null;
    }

    // ---- sign-in ----------------------------------------------------------------------------------

    private JsonObject sendCode(Req r) {
        String msisdn = r.str("msisdn");
        if (State.digits(msisdn).length() < 4) return err(1010, "Please enter a valid phone number");
        State.Code c = new State.Code();
        c.code = String.format(Locale.US, "%04d", st.random.nextInt(10000));
        c.issued = System.currentTimeMillis();
        st.codes.put(State.digits(msisdn), c);
        System.out.println("[stubserver] SMS to " + msisdn + ": your code is " + c.code);
        return ok(null);
    }

    private JsonObject validate(Req r) {
        State.Code c = st.codes.get(State.digits(r.str("msisdn")));
        if (c == null || !c.code.equals(r.str("msisdn_code"))) return err(1012, "The code is not correct");
        if (!c.validated && System.currentTimeMillis() - c.issued > State.CODE_MILLIS)
            return err(1011, "The code has expired, please ask for a new one");
        c.validated = true;
        return ok(new JsonObject());
    }

    /** The sign-in stand-in's token: URL-safe Base64 (no padding) of {"id","name","birthday","email"}. */
    private static JsonObject facebookPerson(String token) {
        try {
            JsonObject o = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8)).getAsJsonObject();
            return Hub.text(o, "id") == null ? null : o;
        } catch (Exception e) {
            return null;
        }
    }

    /** Facebook's MM/dd/yyyy becomes the yyyy-MM-dd the app's profile form keeps. */
    private static String birthday(String fb) {
        if (fb != null && fb.matches("\\d{2}/\\d{2}/\\d{4}"))
            return fb.substring(6) + "-" + fb.substring(0, 2) + "-" + fb.substring(3, 5);
        return fb == null ? "" : fb;
    }

    private JsonObject facebookToken(Req r) {
        JsonObject p = facebookPerson(r.str("platform_token"));
        if (p == null) return err(1020, "Facebook sign-in failed");
        JsonObject o = new JsonObject();
        o.addProperty("name", Hub.text(p, "name") == null ? "" : Hub.text(p, "name"));
        o.addProperty("picture", "");
        o.addProperty("birthday", birthday(Hub.text(p, "birthday")));
        return ok(o);
    }

    /** settings/profile (phone number + checked code) and settings/fbprofile (Facebook token), JSON or multipart. */
    private JsonObject signUp(Req r, boolean facebook) {
        State.User u;
        JsonObject person = null;
        if (facebook) {
            person = facebookPerson(r.str("platform_token"));
            if (person == null) return err(1020, "Facebook sign-in failed");
            u = st.byFacebook(Hub.text(person, "id"));
        } else {
            State.Code c = st.codes.get(State.digits(r.str("msisdn")));
            if (c == null || !c.validated || !c.code.equals(r.str("msisdn_code"))) return err(1012, "The code is not correct");
            u = st.byMsisdn(r.str("msisdn"));
        }
        String nickname = r.str("nickname");
        if (nickname == null || nickname.trim().isEmpty()) return err(1013, "Please enter a nickname");
        if (u == null) {
            u = st.newUser();
            if (facebook) {
                u.fbId = Hub.text(person, "id");
                u.email = Hub.text(person, "email");
            } else {
                u.msisdn = r.str("msisdn");
            }
        }
        u.nickname = nickname.trim();
        if (r.str("birthdate") != null && !r.str("birthdate").isEmpty()) u.birthdate = r.str("birthdate");
        if (r.str("gender") != null) u.gender = r.str("gender");
        device(r, u);
        storeImage(r, u);
        u.token = st.newToken();
        return ok(profile(u));
    }

    private static void device(Req r, State.User u) {
        if (r.str("ns_device_token") != null) u.pushToken = r.str("ns_device_token");
        if (r.str("platform_id") != null) u.platformId = r.str("platform_id");
    }

    private void storeImage(Req r, State.User u) {
        byte[] img = r.files.get("profile_image");
        if (img != null && img.length > 0)
            u.image = r.base + "/media/" + st.addMedia(img, r.fileTypes.get("profile_image")[1]);
    }

    private JsonObject platform(Req r, State.User u) {
        if (!u.id.equals(r.str("user_id"))) return err(10104, "Your session has ended, please sign in again");
        device(r, u);
        return ok(info(u));
    }

    // ---- settings ---------------------------------------------------------------------------------

    private JsonObject info(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u.token);
        o.addProperty("enc_text", st.cipher.encrypt(u.id));
        o.addProperty("key_1", st.cipher.key1);
        o.addProperty("key_2", st.cipher.key2);
        o.addProperty("last_tid", String.valueOf(u.lastTid));
        o.addProperty("store_version", STORE_VERSION);
        o.addProperty("required_version", st.requiredVersion);
        o.addProperty("privacy", u.privacy);
        o.addProperty("network_profile", u.network);
        o.addProperty("video_status", u.video);
        o.addProperty("voice_status", u.voice);
        return o;
    }

    private JsonObject profile(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        State.put(o, "location_name", u.locationName);
        State.put(o, "horoscope", State.horoscope(u));
        State.put(o, "birthdate", u.birthdate);
        State.put(o, "email", u.email);
        State.put(o, "age", State.age(u));
        State.put(o, "gender", u.gender);
        State.put(o, "profile_image", u.image);
        o.addProperty("status", "1");
        State.put(o, "nickname", u.nickname);
        State.put(o, "token", u.token);
        o.addProperty("privacy", String.valueOf(u.privacy));
        State.put(o, "msisdn", u.msisdn);
        o.addProperty("network_profile", String.valueOf(u.network));
        o.addProperty("video_status", String.valueOf(u.video));
        o.addProperty("voice_status", String.valueOf(u.voice));
        return o;
    }

    private JsonObject updateProfile(Req r, State.User u) {
        device(r, u);
        storeImage(r, u);
        return ok(profile(u));
    }

    private JsonObject setGender(Req r, State.User u) {
        String g = r.str("gender");
        if (g == null || !g.matches("[3-6]")) return err(1014, "Please choose a gender");
        u.gender = g;
        return ok(null);
    }

    private JsonObject setPrivacy(Req r, State.User u) {
        u.privacy = flag(r.str("privacy"), u.privacy);
        hub.privacyChanged(u);
        return ok(null);
    }

    private JsonObject setNetwork(Req r, State.User u) {
        u.network = flag(r.str("network_profile"), u.network);
        return ok(null);
    }

    private JsonObject setCallStatus(Req r, State.User u) {
        u.voice = flag(r.str("voice_status"), u.voice);
        u.video = flag(r.str("video_status"), u.video);
        return ok(null);
    }

    private static int flag(String v, int old) {
        return v == null ? old : "0".equals(v.trim()) ? 0 : 1;
    }

    private JsonObject location(Req r, State.User u) {
        try {
            u.lat = Double.valueOf(r.str("lat"));
            u.lng = Double.valueOf(r.str("lng"));
        } catch (Exception e) {
            return err(1015, "Location is not valid");
        }
        List<String> parts = new ArrayList<>();
        for (String k : new String[]{"district_name", "city_name", "country_name"})
            if (r.str(k) != null && !r.str(k).trim().isEmpty()) parts.add(r.str(k).trim());
        if (!parts.isEmpty()) u.locationName = String.join(", ", parts);
        return ok(null);
    }

    private JsonObject help(Req r, State.User u) {
        String message = r.str("message");
        if ((message == null || message.trim().isEmpty()) && r.files.isEmpty()) return err(1017, "Please write your message");
        st.helpRequests.add(u.id + ": " + message + (r.files.containsKey("file") ? " [+file]" : ""));
        return ok(null);
    }

    private JsonObject terms() {
        return okText("These terms stand in for the messenger's confidentiality agreement. Messages travel "
                + "encrypted, you can revoke what you sent, and your phone book is only used to find your contacts.");
    }

    private static JsonObject texts() {
        JsonObject t = new JsonObject();
        t.addProperty("network_rule_message", "You can write a few messages until they answer.");
        t.addProperty("persion_location", "Allow location access to see people near you.");
        t.addProperty("revoke_message", "This message was revoked.");
        t.addProperty("sms_alert", "Invite your friend to the messenger by SMS.");
        t.addProperty("persion_contact", "Allow contacts access to find your friends.");
        t.addProperty("no_friend", "You have no favourites yet.");
        t.addProperty("no_message", "You have no messages yet.");
        t.addProperty("first_message", "Say hello!");
        t.addProperty("no_network_list", "Nobody is around right now.");
        JsonObject o = new JsonObject();
        o.add("default", t);
        return o;
    }

    private static JsonObject countries() {
        List<JsonObject> list = new ArrayList<>();
        int id = 0;
        for (String pair : COUNTRIES.split(",")) {
            String[] p = pair.split(":");
            JsonObject c = new JsonObject();
            c.addProperty("name", new Locale("", p[0]).getDisplayCountry(Locale.ENGLISH));
            c.addProperty("id", String.valueOf(++id));
            c.addProperty("phone_code", p[1]);
            c.addProperty("short", p[0]);
            list.add(c);
        }
        list.sort(Comparator.comparing(c -> c.get("name").getAsString()));
        JsonArray a = new JsonArray();
        for (JsonObject c : list) a.add(c);
        JsonObject o = new JsonObject();
        o.add("countries", a);
        return o;
    }

    // ---- subscription (the store answers unpaid) ---------------------------------------------------

    private static JsonObject packets() {
        JsonObject o = new JsonObject();
        o.addProperty("title", "Key Plus");
        o.addProperty("purchase_text", "Calls and unlimited messages come with Key Plus.");
        o.addProperty("timer_text", "Offer ends in");
        o.addProperty("timer", 0);
        o.addProperty("positive", "Subscribe");
        o.addProperty("negative", "No, thanks");
        o.addProperty("turn_back", "Back");
        JsonArray slider = new JsonArray();
        slider.add("Unlimited messages\\nto everyone in the network");
        slider.add("Longer voice and video calls");
        o.add("slider", slider);
        JsonArray packs = new JsonArray();
        packs.add(pack("keyplus_1_month", "4.99", "1", "month", null));
        packs.add(pack("keyplus_3_months", "12.99", "3", "months", "13%"));
        packs.add(pack("keyplus_12_months", "39.99", "12", "months", "33%"));
        o.add("packs", packs);
        return o;
    }

    private static JsonObject pack(String sku, String price, String periodTime, String period, String discount) {
        JsonObject p = new JsonObject();
        p.addProperty("android_name", sku);
        p.addProperty("price", price);
        p.addProperty("currency", "USD");
        p.addProperty("period", period);
        p.addProperty("period_time", periodTime);
        p.addProperty("discount", discount);
        return p;
    }

    private static JsonObject subscription(State.User u) {
        if (!u.subscribed) return err(1016, "You have no active subscription");
        JsonObject o = new JsonObject();
        o.addProperty("purchase_date", LocalDate.now().toString());
        o.addProperty("product_id", "keyplus_1_month");
        o.addProperty("expires_date", LocalDate.now().plusMonths(1).toString());
        o.addProperty("subs_status", "1");
        return ok(o);
    }

    // ---- people, sessions, favourites, contacts ----------------------------------------------------

    /** The other member as the viewer calls them: the name they gave in the session, else the nickname. */
    static String displayName(State.User viewer, State.User other, State.Session s) {
        String alias = s == null ? null : viewer.aliases.get(s.id);
        return alias != null ? alias : other.nickname == null ? "" : other.nickname;
    }

    private JsonObject listUser(State.User viewer, State.User u) {
        State.Session s = st.existing(viewer, u);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        if (s != null) o.addProperty("session_id", s.id);
        o.addProperty("nickname", displayName(viewer, u, s));
        State.put(o, "age", State.age(u));
        State.put(o, "horoscope", State.horoscope(u));
        State.put(o, "location_name", u.locationName);
        State.put(o, "profile_image", u.image);
        o.addProperty("privacy", String.valueOf(u.privacy));
        o.addProperty("online", hub.online(u.id) ? 1 : 0);
        if (st.hasContact(viewer, u)) State.put(o, "msisdn", u.msisdn);
        return o;
    }

    private JsonObject userList(String key, List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject o : users) a.add(o);
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o;
    }

    private List<State.User> visible(State.User viewer) {
        List<State.User> l = new ArrayList<>();
        for (State.User u : st.users.values())
            if (!u.deleted && u.network == 1 && u != viewer && !st.blocked(viewer, u)) l.add(u);
        return l;
    }

    private static int page(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.str("page").trim()));
        } catch (Exception e) {
            return 1;
        }
    }

    private JsonObject pageOf(State.User viewer, List<State.User> users, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(users.size(), page * PAGE_SIZE); i++) out.add(listUser(viewer, users.get(i)));
        return ok(userList("user_list", out));
    }

    /** userList/filter: age "min - max" (55 = no upper limit), distance km (5000 = any), only_photo, order. */
    private JsonObject filter(Req r, State.User u) {
        Double lat = number(r.str("lat")), lng = number(r.str("lng"));
        if (lat == null || lng == null) {
            lat = u.lat;
            lng = u.lng;
        }
        int min = 0, max = Integer.MAX_VALUE;
        String age = r.str("age");
        if (age != null && age.contains("-")) {
            Double a = number(age.substring(0, age.indexOf('-'))), b = number(age.substring(age.indexOf('-') + 1));
            if (a != null) min = a.intValue();
            if (b != null && b < 55) max = b.intValue();
        }
        Double distance = number(r.str("distance"));
        boolean photo = "1".equals(r.str("only_photo"));
        List<State.User> found = new ArrayList<>();
        for (State.User c : visible(u)) {
            String a = State.age(c);
            if ((min > 0 || max < Integer.MAX_VALUE) && (a == null || Integer.parseInt(a) < min || Integer.parseInt(a) > max)) continue;
            if (photo && c.image == null) continue;
            if (lat != null && distance != null && distance > 0 && distance < 5000
                    && (c.lat == null || km(lat, lng, c.lat, c.lng) > distance)) continue;
            found.add(c);
        }
        String order = r.str("order") == null ? "default" : r.str("order");
        if (order.equals("new")) {
            found.sort((x, y) -> Long.compare(y.created, x.created));
        } else if (order.equals("random")) {
            Collections.shuffle(found, new Random(u.id.hashCode() + LocalDate.now().toEpochDay()));
        } else if (lat != null) {
            final double la = lat, ln = lng;
            found.sort(Comparator.comparingDouble(c -> c.lat == null ? Double.MAX_VALUE : km(la, ln, c.lat, c.lng)));
        }
        return pageOf(u, found, page(r));
    }

    private JsonObject search(Req r, State.User u) {
        String q = r.str("nickname") == null ? "" : r.str("nickname").trim().toLowerCase(Locale.ROOT);
        List<State.User> found = new ArrayList<>();
        for (State.User c : visible(u))
            if (c.nickname != null && c.nickname.toLowerCase(Locale.ROOT).contains(q)) found.add(c);
        found.sort(Comparator.comparing(c -> c.nickname.toLowerCase(Locale.ROOT)));
        return pageOf(u, found, page(r));
    }

    private static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject sessionId(State.User u, String userId) {
        State.User other = st.active(userId);
        if (other == null || other == u) return err(1404, "User not found");
        State.Session s = st.session(u, other);
        JsonObject rule = new JsonObject();
        rule.addProperty("message", State.RULE_MESSAGES);
        rule.addProperty("revoke", State.RULE_REVOKES);
        JsonObject o = new JsonObject();
        o.addProperty("sid", s.id);
        o.addProperty("rule_status", st.ruleApplies(u, s));
        o.addProperty("user_message_count", st.sentCount(s, u));
        o.add("rule", rule);
        return ok(o);
    }

    private JsonObject sessionInfo(State.User u, String sid) {
        State.Session s = st.sessionOf(u, sid);
        if (s == null) return err(1405, "Conversation not found");
        State.User other = st.other(s, u);
        String name = displayName(u, other, s);
        int space = name.indexOf(' ');
        JsonObject o = new JsonObject();
        o.addProperty("user_id", other.id);
        o.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        o.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        State.put(o, "location_name", other.locationName);
        State.put(o, "horoscope", State.horoscope(other));
        State.put(o, "profile_image", other.image);
        State.put(o, "profile_image_big", other.image);
        o.addProperty("privacy", String.valueOf(other.privacy));
        State.put(o, "age", State.age(other));
        if (st.hasContact(u, other)) State.put(o, "msisdn", other.msisdn);
        State.put(o, "gender", other.gender);
        o.addProperty("nickname", name);
        o.addProperty("favorite", u.favorites.contains(s.id) ? 1 : 0);
        o.addProperty("complain", u.complaints.contains(s.id) ? 1 : 0);
        o.addProperty("voice_status", st.callStatus(other, other.voice));
        o.addProperty("video_status", st.callStatus(other, other.video));
        JsonArray users = new JsonArray();
        users.add(o);
        JsonObject data = new JsonObject();
        data.add("users", users);
        data.addProperty("sid", s.id);
        data.addProperty("session_status", s.blockers.contains(u.id) ? "4" : "1");
        return ok(data);
    }

    private JsonObject favorites(State.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (String sid : u.favorites) {
            State.Session s = st.sessions.get(sid);
            State.User other = st.other(s, u);
            if (!other.deleted) out.add(listUser(u, other));
        }
        return userList("favorite_list", out);
    }

    private JsonObject favorite(Req r, State.User u, boolean add) {
        State.Session s = st.sessionOf(u, r.str("sid"));
        if (s == null) return err(1405, "Conversation not found");
        if (add) {
            u.favorites.add(s.id);
            return ok(favorites(u));
        }
        u.favorites.remove(s.id);
        return ok(null);
    }

    private JsonObject complain(Req r, State.User u) {
        State.Session s = st.sessionOf(u, r.str("sid"));
        if (s == null) return err(1405, "Conversation not found");
        u.complaints.add(s.id);
        return ok(null);
    }

    private JsonObject block(Req r, State.User u, boolean block) {
        State.Session s = st.sessionOf(u, r.str("sid"));
        if (s == null) return err(1405, "Conversation not found");
        if (block) s.blockers.add(u.id);
        else s.blockers.remove(u.id);
        return ok(null);
    }

    /**
     * The registered people of the user's phone book (only those numbers, when given), each with the session to
     * chat with them, under the name the phone book gives them.
     */
    private JsonObject contacts(State.User u, Set<String> only) {
        JsonArray a = new JsonArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : u.contacts.entrySet()) {
            State.User c = st.byMsisdn(e.getKey());
            if (c == null || c == u || (only != null && !only.contains(e.getKey())) || seen.put(c.id, true) != null) continue;
            State.Session s = st.session(u, c);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", c.id);
            o.addProperty("session_id", s.id);
            State.put(o, "nickname", e.getValue().isEmpty() ? c.nickname : e.getValue());
            State.put(o, "contact_name", e.getValue());
            State.put(o, "profile_image", c.image);
            o.addProperty("registered_user", true);
            State.put(o, "msisdn", c.msisdn);
            o.addProperty("isBlocked", s.blockers.contains(u.id));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("contacts", a);
        return o;
    }

    /** Stores the numbers sent and answers with the app users among them. */
    private JsonObject addContacts(Req r, State.User u) {
        JsonElement list = r.json.get("contacts");
        Set<String> sent = new HashSet<>();
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String number = State.digits(Hub.text(e.getAsJsonObject(), "msisdn"));
                String name = Hub.text(e.getAsJsonObject(), "name");
                if (!number.isEmpty()) u.contacts.put(number, name == null ? "" : name);
                sent.add(number);
            }
        return ok(contacts(u, sent));
    }

    private JsonObject nickname(Req r, State.User u) {
        State.Session s = st.sessionOf(u, r.str("sid"));
        if (s == null) return err(1405, "Conversation not found");
        State.User other = st.other(s, u);
        String name = r.str("nickname");
        if (name == null || name.trim().isEmpty()) u.aliases.remove(s.id);
        else u.aliases.put(s.id, name.trim());
        JsonObject o = new JsonObject();
        o.addProperty("nickname", displayName(u, other, s));
        State.put(o, "contact_name", st.contactName(u, other));
        o.addProperty("session_id", s.id);
        State.put(o, "msisdn", other.msisdn);
        return ok(o);
    }

    // ---- chat media ---------------------------------------------------------------------------------

    /**
     * message/file: stores the file and passes the message on like a socket post.message. The media
     * URLs use the host prefixes the app's holders strip (media.example for image and video,
     * files.example for audio); what is left is the /media/ path the download base serves. A success
     * carries no "data" (the app's upload helper has no model class to read one into).
     */
    private JsonObject messageFile(Req r, State.User u) {
        State.Session s = st.sessionOf(u, r.str("sid"));
        byte[] file = r.files.get("file");
        int tid;
        try {
            tid = Integer.parseInt(r.str("tid"));
        } catch (Exception e) {
            return err(1018, "The message is not valid");
        }
        if (s == null) return err(1405, "Conversation not found");
        if (file == null) return err(1019, "No file was sent");
        if (st.ruleRefuses(u, s)) return err(4015, "Subscribe to Key Plus to send more messages before they answer");
        String ct = r.str("ct");
        String id = st.addMedia(file, r.fileTypes.get("file")[1]);
        String host = "3".equals(ct) ? "http://files.example" : "http://media.example";
        JsonObject md = new JsonObject();
        md.addProperty("raw", st.cipher.encrypt(host + "/media/" + id));
        md.addProperty("thumb", st.cipher.encrypt(r.base + "/media/" + id + "/thumb"));
        md.addProperty("raw_size", String.valueOf(file.length));
        String m = r.str("m");
        State.Message msg = st.addMessage(u, s, tid, ct, m == null || m.isEmpty() ? null : m, md);
        hub.accepted(u, msg);
        return ok(null);
    }

    /** /media/{id} is the file; /media/{id}/thumb the picture of an image (other media have none). */
    private void media(HttpExchange ex, String rest) throws IOException {
        boolean thumb = rest.endsWith("/thumb");
        State.Media m;
        synchronized (st) {
            m = st.media.get(thumb ? rest.substring(0, rest.length() - 6) : rest);
        }
        if (m == null || (thumb && !m.type.startsWith("image"))) respond(ex, 404, new byte[0], "text/plain");
        else respond(ex, 200, m.bytes, m.type);
    }

    // ---- calls --------------------------------------------------------------------------------------

    private JsonObject startCall(Req r, State.User u) {
        State.User callee = st.active(r.str("to_user_id"));
        String type = r.str("call_type");
        if (callee == null || callee == u) return err(1404, "User not found");
        if (!"video".equals(type) && !"voice".equals(type)) return err(5000, "Unknown call type");
        if (st.blocked(u, callee)) return err(5004, "You cannot call this person");
        if (("video".equals(type) ? callee.video : callee.voice) == 0)
            return err(5003, displayName(u, callee, st.existing(u, callee)) + " does not take " + type + " calls");
        // The free-tier rule of messages holds for calls too: a stranger who has not answered needs Key Plus.
        if (st.ruleApplies(u, st.session(u, callee))) return err(4015, "Subscribe to Key Plus to call before they answer");
        if (st.busy(callee) || st.busy(u)) return err(5002, "The line is busy");
        State.Call c = st.newCall(u, callee, type);
        return ok(callReply(c, u, callee));
    }

    private JsonObject callReply(State.Call c, State.User viewer, State.User other) {
        JsonObject info = new JsonObject();
        State.put(info, "gender", other.gender);
        State.put(info, "profile_image", other.image);
        State.put(info, "age", State.age(other));
        State.put(info, "horoscope", State.horoscope(other));
        State.put(info, "location_name", other.locationName);
        info.addProperty("nickname", displayName(viewer, other, st.existing(viewer, other)));
        JsonObject o = new JsonObject();
        o.addProperty("call_token", viewer.id.equals(c.caller) ? c.callerToken : c.calleeToken);
        o.addProperty("call_key", c.key);
        o.addProperty("call_session_id", c.otSession);
        o.add("callee_info", info);
        o.addProperty("max_time", st.users.get(c.caller).subscribed ? State.PAID_CALL_SECONDS : State.FREE_CALL_SECONDS);
        return o;
    }

    private State.Call callOf(Req r, State.User u) {
        State.Call c = st.calls.get(r.str("call_key"));
        return c != null && (u.id.equals(c.caller) || u.id.equals(c.callee)) ? c : null;
    }

    /** The caller is connected: the callee's phone rings (socket get.call). */
    private JsonObject sendCall(Req r, State.User u) {
        State.Call c = callOf(r, u);
        if (c == null || !u.id.equals(c.caller)) return err(5001, "Call not found");
        if (!c.status.equals("created") && !c.status.equals("calling")) return err(5005, "The call has ended");
        c.status = "calling";
        State.User callee = st.users.get(c.callee);
        JsonObject data = new JsonObject();
        data.addProperty("call_type", c.type);
        data.addProperty("call_key", c.key);
        data.addProperty("caller_uid", u.id);
        data.addProperty("nickname", displayName(callee, u, st.existing(callee, u)));
        data.addProperty("gender", u.gender == null ? "" : u.gender);
        data.addProperty("horoscope", State.horoscope(u) == null ? "" : State.horoscope(u));
        data.addProperty("age", State.age(u) == null ? "" : State.age(u));
        data.addProperty("location", u.locationName == null ? "" : u.locationName);
        data.addProperty("p_img", u.image == null ? "" : u.image);
        hub.signal(c.callee, "get.call", data);
        JsonObject o = new JsonObject();
        o.addProperty("action", c.status);
        return ok(o);
    }

    private JsonObject acceptCall(Req r, State.User u) {
        State.Call c = callOf(r, u);
        if (c == null || !u.id.equals(c.callee)) return err(5001, "Call not found");
        if (!c.status.equals("calling")) return err(5005, "The call has ended");
        c.status = "accepted";
        return ok(callReply(c, u, st.users.get(c.caller)));
    }

    /** The OpenTokConfig.CallActionTypes the app sends, as the call's state changes. */
    private JsonObject updateCall(Req r, State.User u) {
        State.Call c = callOf(r, u);
        if (c == null) return err(5001, "Call not found");
        String action = r.str("action") == null ? "" : r.str("action");
        boolean ringing = c.status.equals("created") || c.status.equals("calling");
        JsonObject key = new JsonObject();
        key.addProperty("call_key", c.key);
        switch (action) {
            case "waiting":
            case "ping":
                break;
            case "subscribed":
                if (c.status.equals("accepted") || c.status.equals("calling")) c.status = "running";
                break;
            case "reject":
                if (ringing && u.id.equals(c.callee)) {
                    c.status = "rejected";
                    hub.signal(c.caller, "get.call.reject", key);
                }
                break;
            case "callerCancelled":
            case "noReply":
                if (ringing) {
                    if (c.status.equals("calling")) hub.signal(c.callee, "get.call.cancelled", key);
                    c.status = "cancelled";
                    break;
                }
                if (!c.status.equals("rejected") && !c.status.equals("cancelled")) c.status = "ended";
                break;
            case "callClosed":
            case "maxTimeout":
            case "streamDestroyed":
                if (ringing) c.status = "cancelled";
                else if (!c.status.equals("rejected") && !c.status.equals("cancelled")) c.status = "ended";
                break;
            default:
                return err(5000, "Unknown call action");
        }
        return ok(null);
    }

    private JsonObject checkData(State.Call c, State.User viewer) {
        State.User caller = st.users.get(c.caller);
        JsonObject o = new JsonObject();
        o.addProperty("call_type", c.type);
        o.addProperty("status", c.status);
        State.put(o, "caller_p_img", caller.image);
        o.addProperty("caller_nickname", displayName(viewer, caller, st.existing(viewer, caller)));
        o.addProperty("call_token", viewer.id.equals(c.caller) ? c.callerToken : c.calleeToken);
        o.addProperty("call_key", c.key);
        o.addProperty("call_session_id", c.otSession);
        return o;
    }

    private JsonObject checkCall(State.User u, String key) {
        State.Call c = st.calls.get(key);
        if (c == null || (!u.id.equals(c.caller) && !u.id.equals(c.callee))) return err(5001, "Call not found");
        return ok(checkData(c, u));
    }

    /** call/check/ without a key: the call that rings for this user now, if any. */
    private JsonObject checkIncoming(State.User u) {
        State.Call ringing = null;
        for (State.Call c : st.calls.values()) if (u.id.equals(c.callee) && c.status.equals("calling")) ringing = c;
        return ringing == null ? err(5001, "No incoming call") : ok(checkData(ringing, u));
    }

    // ---- plumbing -----------------------------------------------------------------------------------

    static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        if (data != null) o.add("data", data);
        o.add("error", error(false, 0, ""));
        return o;
    }

    /** TermsModel: "data" is a plain string. */
    static JsonObject okText(String data) {
        JsonObject o = new JsonObject();
        o.addProperty("data", data);
        o.add("error", error(false, 0, ""));
        return o;
    }

    static JsonObject err(int code, String description) {
        JsonObject o = new JsonObject();
        o.add("error", error(true, code, description));
        return o;
    }

    private static JsonObject error(boolean status, int code, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("status", status);
        e.addProperty("code", code);
        e.addProperty("description", description);
        return e;
    }

    private static void respond(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("token");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(r, body, type);
        } else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (Exception ignored) {
                // not JSON: treated as an empty body
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** multipart/form-data: text parts go to fields, parts with a filename to files (with their type). */
    private static void parseMultipart(Req r, byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4, contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = param(headers, "name"), filename = param(headers, "filename"), partType = null;
            for (String h : headers.split("\r\n"))
                if (h.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = h.substring(13).trim();
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, content);
                    r.fileTypes.put(name, new String[]{filename, partType});
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String param(String headers, String key) {
        for (String h : headers.split("\r\n")) {
            if (!h.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String p : h.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
