// Stand-in for the messenger server's store: users, sign-in codes, conversations (sessions), contacts,
// favourites, blocks, messages, calls and uploaded media, all kept in memory, plus the free-tier rules.
// Every caller holds the lock of this object while it reads or changes it.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    /** Free tier: messages a non-subscriber may send to a stranger who has not answered yet. */
    static final int RULE_MESSAGES = 3;
    /** Free tier: revokes the app allows in such a conversation (the app counts them). */
    static final int RULE_REVOKES = 1;
    /** Call length limits (max_time, seconds) without and with a subscription. */
    static final int FREE_CALL_SECONDS = 60, PAID_CALL_SECONDS = 3600;
    /** An SMS code must be entered within this time (the app's countdown is 3 minutes). */
    static final long CODE_MILLIS = 180_000L;

    static final class User {
        String id, token, msisdn, fbId, email, nickname, birthdate, gender, image;
        String locationName, pushToken, platformId;
        Double lat, lng;
        int privacy, network = 1, video = 1, voice = 1, lastTid;
        long created;
        boolean subscribed, deleted;
        /** Phone book of this user: digits of the number -> the name it has there. */
        final Map<String, String> contacts = new LinkedHashMap<>();
        /** Names this user gave the other member of a session: sid -> name. */
        final Map<String, String> aliases = new HashMap<>();
        final Set<String> favorites = new HashSet<>(), complaints = new HashSet<>();
    }

    static final class Session {
        String id, userIdA, userIdB;
        /** Ids of the members who blocked this conversation. */
        final Set<String> blockers = new HashSet<>();
    }

    static final class Message {
        String mid, sid, from, to, ct, m;
        JsonObject md;
        int tid, state = 1;
        long d;
        boolean pushed, delivered, revoked, hidden;
    }

    static final class Call {
        String key, type, caller, callee, otSession, callerToken, calleeToken, status;
        long created;
    }

    static final class Media {
        byte[] bytes;
        String type;
    }

    static final class Code {
        String code;
        long issued;
        boolean validated;
    }

    final SecureRandom random = new SecureRandom();
    /** The lowest app version (versionCode) the server accepts. */
    String requiredVersion = "1";
    final Cipher cipher = new Cipher(random);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, Media> media = new HashMap<>();
    /** digits of a number -> the last code sent to it */
    final Map<String, Code> codes = new HashMap<>();
    final List<String> helpRequests = new ArrayList<>();
    /** Socket items kept for a user who is offline: reports and revokes. */
    final Map<String, List<JsonObject>> pendingReports = new HashMap<>(), pendingRevokes = new HashMap<>();
    private final Map<String, String> pairs = new HashMap<>();
    private int nextUser = 1000, nextSession = 5000, nextMessage, nextMedia, nextCall;

    User newUser() {
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.created = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    String newToken() {
        return Cipher.randomText(random, 40);
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (!u.deleted && token.equals(u.token)) return u;
        return null;
    }

    User active(String id) {
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    User byMsisdn(String msisdn) {
        for (User u : users.values()) if (!u.deleted && samePhone(u.msisdn, msisdn)) return u;
        return null;
    }

    User byFacebook(String fbId) {
        for (User u : users.values()) if (!u.deleted && fbId.equals(u.fbId)) return u;
        return null;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Same number, also when one is written with and the other without the country code. */
    static boolean samePhone(String x, String y) {
        String a = digits(x), b = digits(y);
        if (a.isEmpty() || b.isEmpty()) return false;
        if (a.equals(b)) return true;
        return a.length() >= 10 && b.length() >= 10 && a.substring(a.length() - 10).equals(b.substring(b.length() - 10));
    }

    /** The conversation of two users, made on first use. Session ids are numeric. */
    Session session(User x, User y) {
        Session s = existing(x, y);
        if (s != null) return s;
        s = new Session();
        s.id = String.valueOf(++nextSession);
        s.userIdA = x.id;
        s.userIdB = y.id;
        sessions.put(s.id, s);
        pairs.put(pairKey(x, y), s.id);
        return s;
    }

    Session existing(User x, User y) {
        String sid = pairs.get(pairKey(x, y));
        return sid == null ? null : sessions.get(sid);
    }

    private static String pairKey(User x, User y) {
        return x.id.compareTo(y.id) < 0 ? x.id + "|" + y.id : y.id + "|" + x.id;
    }

    /** The session if u is one of its members, else null. */
    Session sessionOf(User u, String sid) {
        Session s = sid == null ? null : sessions.get(sid);
        return s != null && (u.id.equals(s.userIdA) || u.id.equals(s.userIdB)) ? s : null;
    }

    User other(Session s, User u) {
        return users.get(u.id.equals(s.userIdA) ? s.userIdB : s.userIdA);
    }

    boolean blocked(User x, User y) {
        Session s = existing(x, y);
        return s != null && !s.blockers.isEmpty();
    }

    /** x has y's number in the phone book, or the other way round. */
    boolean contacts(User x, User y) {
        return hasContact(x, y) || hasContact(y, x);
    }

    boolean hasContact(User owner, User who) {
        return contactName(owner, who) != null;
    }

    String contactName(User owner, User who) {
        for (Map.Entry<String, String> e : owner.contacts.entrySet())
            if (samePhone(e.getKey(), who.msisdn)) return e.getValue();
        return null;
    }

    int sentCount(Session s, User u) {
        int n = 0;
        for (Message m : messages.values()) if (m.sid.equals(s.id) && m.from.equals(u.id)) n++;
        return n;
    }

    /** The free-tier rule holds for a sender without subscription who writes to a stranger who has not answered. */
    boolean ruleApplies(User sender, Session s) {
        User other = other(s, sender);
        return !sender.subscribed && !contacts(sender, other) && sentCount(s, other) == 0;
    }

    boolean ruleRefuses(User sender, Session s) {
        return ruleApplies(sender, s) && sentCount(s, sender) >= RULE_MESSAGES;
    }

    Message addMessage(User from, Session s, int tid, String ct, String m, JsonObject md) {
        Message msg = new Message();
        msg.mid = String.valueOf(++nextMessage);
        msg.sid = s.id;
        msg.from = from.id;
        msg.to = other(s, from).id;
        msg.tid = tid;
        msg.ct = ct;
        msg.m = m != null ? m : cipher.encrypt("");
        msg.md = md;
        msg.d = System.currentTimeMillis() / 1000;
        msg.hidden = !s.blockers.isEmpty();
        messages.put(msg.mid, msg);
        from.lastTid = Math.max(from.lastTid, tid);
        return msg;
    }

    String addMedia(byte[] bytes, String type) {
        Media md = new Media();
        md.bytes = bytes;
        md.type = type == null ? "application/octet-stream" : type;
        String id = "m" + (++nextMedia) + Cipher.randomText(random, 8);
        media.put(id, md);
        return id;
    }

    Call newCall(User caller, User callee, String type) {
        Call c = new Call();
        c.key = "k" + (++nextCall) + Cipher.randomText(random, 12);
        c.type = type;
        c.caller = caller.id;
        c.callee = callee.id;
        c.otSession = "ots-" + Cipher.randomText(random, 24);
        c.callerToken = "ott-" + Cipher.randomText(random, 32);
        c.calleeToken = "ott-" + Cipher.randomText(random, 32);
        c.status = "created";
        c.created = System.currentTimeMillis();
        calls.put(c.key, c);
        return c;
    }

    /** In a call that rings or runs. */
    boolean busy(User u) {
        for (Call c : calls.values())
            if ((u.id.equals(c.caller) || u.id.equals(c.callee))
                    && (c.status.equals("calling") || c.status.equals("accepted") || c.status.equals("running")))
                return true;
        return false;
    }

    /** "0" off, "1" on, "2" busy: what the call icons of the app show. */
    String callStatus(User u, int flag) {
        return flag == 0 ? "0" : busy(u) ? "2" : "1";
    }

    static String age(User u) {
        LocalDate b = birth(u);
        return b == null ? null : String.valueOf(Period.between(b, LocalDate.now()).getYears());
    }

    private static final String[] SIGNS = {"capricorn", "aquarius", "pisces", "aries", "taurus", "gemini",
            "cancer", "leo", "virgo", "libra", "scorpio", "sagittarius", "capricorn"};
    /** First day of the sign that starts in each month, January to December. */
    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    /** Zodiac sign of the birth date, lower-case English (the app looks up a mipmap by this name). */
    static String horoscope(User u) {
        LocalDate b = birth(u);
        if (b == null) return null;
        int month = b.getMonthValue();
        return b.getDayOfMonth() >= SIGN_START[month - 1] ? SIGNS[month] : SIGNS[month - 1];
    }

    private static LocalDate birth(User u) {
        try {
            return u.birthdate == null ? null : LocalDate.parse(u.birthdate);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds a text property unless it is null: the app's image loaders fail on "" and on "null". */
    static void put(JsonObject o, String key, String value) {
        if (value != null) o.addProperty(key, value);
    }
}
