/*
 * Stands in for the app's backend server, which can't be had here: a small HTTP server on this machine
 * (JDK com.sun.net.httpserver) that answers the app's requests from its own data file,
 * stubs/server/catalog.json, and from in-memory state per user. Every API reply is {"root": {...}}.
 * Paths on its base address: api (form-POSTed evt events), search (the same events as a JSON body),
 * banner, audioad, adtrack, subscribe (payment page that never charges), artist-onboard, share/...,
 * app/faqs|terms|privacy, media/<rcode>.wav (generated tone) and img/<name>.png (one placeholder).
 * Nobody becomes subscribed through a request: only a test's own call to markSubscribed does that.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class LocalServer {
    /** Item type codes of the app: index 1 album, 2 artist, 3 playlist, 4 genre, 5 track, 6 radio. */
    private static final String[] KINDS = {"", "albums", "artists", "playlists", "genres", "tracks", "radios"};
    private static final String[] ETYPES = {"", "album", "artist", "playlist", "genre", "track", "radio"};
    private static final String[] TITLES = {"", "Albums", "Artists", "Playlists", "Genres", "Tracks", "Radio"};
    private static final String[] SCREEN = {"", "1", "2", "1", "2", "0", "0"};
    /** Favourite containers: item type, container type, title. */
    private static final String[][] FAVS = {{"5", "6", "Favourite tracks"}, {"1", "1", "Favourite albums"},
            {"3", "5", "Favourite playlists"}, {"2", "7", "Favourite artists"}, {"6", "1", "Favourite radio"}};
    /** Reply key of the remaining offline credits (evt 60); Config1.TAG_AVAILABLECREDITS must hold it. */
    public static final String CREDITS = "availableCredits";
    private static final int RATE = 8000;
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JSONObject cat;
    private final Map<String, Map<String, JSONObject>> ents = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), guests = new HashMap<>();
    private final Map<String, String> loginOtp = new HashMap<>(), lastOtp = new HashMap<>(), devIds = new HashMap<>();
    private final Map<String, String[]> crbt = new HashMap<>(); // xid -> msisdn, trackid, otp, done
    private final Map<String, String> loginXid = new HashMap<>(); // xid of a sign-in OTP -> msisdn or e-mail
    private final Map<String, Integer> plays = new HashMap<>(), shares = new HashMap<>(), adViews = new HashMap<>(),
            searches = new LinkedHashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private final byte[] png;
    private int seq;

    private static class User {
        String id = "0", msisdn = "", email = "", name = "", gender = "1", image = "", password = "", fbId = "",
                devid = "", ocid = "", status = "1", promo = "", voucher = "";
        int viaEmail, viaFb, viaGoogle, viaMobile, bonus;
        final Set<String> favs = new LinkedHashSet<>(), offline = new LinkedHashSet<>(), done = new HashSet<>(),
                read = new HashSet<>(), deleted = new HashSet<>();
        final List<String> notes = new ArrayList<>();
    }

    private LocalServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/catalog.json")), StandardCharsets.UTF_8);
        cat = new JSONObject(text.replace("{base}", base));
        for (int k = 1; k < KINDS.length; k++) {
            Map<String, JSONObject> m = new LinkedHashMap<>();
            JSONArray a = cat.getJSONArray(KINDS[k]);
            for (int i = 0; i < a.length(); i++) m.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
            ents.put("" + k, m);
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x5C6BC0);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        png = b.toByteArray();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    public static LocalServer start(int port) {
        try {
            LocalServer s = new LocalServer(port);
            s.http.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("local server could not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Local server listening on " + s.base);
    }

    /** Test hook: the last OTP issued to this phone number or e-mail address (a real server sends it by SMS/e-mail). */
    public synchronized String issuedOtp(String msisdnOrEmail) {
        return lastOtp.get(msisdnOrEmail.contains("@") ? msisdnOrEmail.trim().toLowerCase() : digits(msisdnOrEmail));
    }

    /** Test hook: the only way a user becomes subscribed. */
    public synchronized void markSubscribed(String userId) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.status = "3";
    }

    /** Test hook: how often this song or collection was shared (evt 52, 102). */
    public synchronized int shareCount(String id) {
        return n(shares, id);
    }

    /** Test hook: how often the app reported this track (events 77/78) or this audio ad (adtrack) as played. */
    public synchronized int plays(String trackOrAdId) {
        return plays.getOrDefault(trackOrAdId, 0) + adViews.getOrDefault(trackOrAdId, 0);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        String type;
        int status = 200;
        try {
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JSONObject o = new JSONObject(text);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    q.put(k, o.optString(k));
                }
            } else form(text, q);
            String path = ex.getRequestURI().getPath().substring(1);
            Object[] r = path.startsWith("media/") ? wav(path.substring(6)) : reply(path, q);
            if (r == null) {
                status = 404;
                r = new Object[]{"text/plain", "Not found".getBytes(StandardCharsets.UTF_8)};
            }
            type = (String) r[0];
            body = r[1] instanceof JSONObject ? new JSONObject().put("root", r[1]).toString().getBytes(StandardCharsets.UTF_8)
                    : r[1] instanceof String ? ((String) r[1]).getBytes(StandardCharsets.UTF_8) : (byte[]) r[1];
        } catch (Exception e) {
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private synchronized Object[] reply(String path, Map<String, String> q) throws JSONException {
        User u = users.get(s(q, "userid"));
        if (path.equals("api") || path.equals("search")) return new Object[]{JSON, api(s(q, "evt"), q, u)};
        if (path.equals("banner")) return new Object[]{JSON, banner(q, u)};
        if (path.equals("audioad")) {
            JSONArray a = new JSONArray(), ads = cat.getJSONArray("audioAds");
            for (int i = 0; i < ads.length() && !active(u); i++) {
                JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
                a.put(ad.put("meadiaFile", base + "media/" + ad.getString("adId") + ".wav").put("eventTrackingUrl", base + "adtrack"));
            }
            return new Object[]{JSON, ok("").put("ads", a)};
        }
        if (path.equals("adtrack")) {
            if (ad(s(q, "adid")) == null) return new Object[]{JSON, err(1, "Unknown ad")};
            adViews.merge(s(q, "adid"), 1, Integer::sum);
            return new Object[]{JSON, ok("")};
        }
        if (path.startsWith("img/")) return new Object[]{"image/png", png};
        if (path.equals("subscribe")) {
            StringBuilder b = new StringBuilder("<p>Payment is not available on this device. You have not been charged.</p><ul>");
            JSONArray p = cat.getJSONArray("plans");
            for (int i = 0; i < p.length(); i++)
                b.append("<li>").append(p.getJSONObject(i).getString("packageName")).append(": ").append(p.getJSONObject(i).getString("priceInfo")).append("</li>");
            return new Object[]{HTML, html("Premium plans", b + "</ul>")};
        }
        if (path.equals("artist-onboard"))
            return new Object[]{HTML, html("Artists", "<p>Artists can send their music to the music team. Sign-up is not open on this device.</p>")};
        if (path.startsWith("share/")) {
            if (path.equals("share/referral")) {
                for (User o : users.values())
                    if (o.promo.equals(s(q, "code"))) return new Object[]{HTML, html("Invitation", "<p>Sign up with the code " + o.promo + " to get free offline songs.</p>")};
                return null;
            }
            // song links carry the id in Base64 (rcode); collection links end with it
            String id = q.containsKey("rcode") ? new String(Base64.getMimeDecoder().decode(s(q, "rcode").replace(' ', '+')), StandardCharsets.UTF_8)
                    : path.substring(path.lastIndexOf('/') + 1);
            for (int k = 1; k < KINDS.length; k++) {
                JSONObject e = ent("" + k, id);
                if (e != null) return new Object[]{HTML, html(e.getString("name"), "<p>" + about("" + k, e) + "</p><p>Open the app to listen.</p>")};
            }
            return null;
        }
        if (path.startsWith("app/") && cat.getJSONObject("pages").has(path.substring(4))) {
            JSONObject pg = cat.getJSONObject("pages").getJSONObject(path.substring(4));
            return new Object[]{HTML, html(path.substring(4), pg.optString(s(q, "lang"), pg.getString("en")))};
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A short tone standing in for the audio of a track or audio ad (8 kHz, 8-bit mono WAV, as long as its duration). */
    private Object[] wav(String name) {
        String id = name.replaceAll("\\..*", "");
        int sec;
        synchronized (this) {
            JSONObject t = ent("5", id), ad = ad(id);
            if (t == null && ad == null) return null;
            sec = t != null ? t.optInt("duration", 5) : ad.optInt("adDuration", 5);
        }
        int n = sec * RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        double f = 220 + 55 * Math.floorMod(id.hashCode(), 8);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(2 * Math.PI * f * i / RATE)));
        return new Object[]{"audio/wav", b.array()};
    }

    // ---------------------------------------------------------------- events

    private JSONObject api(String evt, Map<String, String> q, User u) throws JSONException {
        switch (evt) {
            case "2": case "95": return s(q, "etype").equals("voucher") ? voucher(q, u) : config(evt, q);
            case "71": return sendOtp(q);
            case "215": {
                User o = find(s(q, "via").equals("1") ? "1" : "4", s(q, "via").equals("1") ? s(q, "email").toLowerCase() : digits(s(q, "msisdn")));
                return o != null && !o.devid.isEmpty() && !o.devid.equals(s(q, "devid"))
                        ? err(216, "This account is signed in on another device. If you continue, that device will be signed out.") : ok("");
            }
            case "211": return signIn(q);
            case "208": return updateUser(q, u);
            case "210": return linkFacebook(q, u);
            case "6": return u == null ? err(1, "Please sign in first.") : ok("").put("userinfo", userinfo(u, q));
            case "3": {
                if (u == null) return err(1, "Please sign in first.");
                if (!u.password.equals(s(q, "oldpasswd"))) return err(180, "Your current password is not correct.");
                if (s(q, "passwd").length() < 4) return err(182, "The new password needs at least 4 characters.");
                u.password = s(q, "passwd");
                return err(181, "Your password has been changed.");
            }
            case "5": {
                if (u == null) return err(1, "You are not signed in.");
                u.devid = "";
                return err(174, "You have been signed out.");
            }
            case "48": return notificationCount(q, u);
            case "201": {
                JSONArray list = new JSONArray(), home = cat.getJSONArray("home");
                for (int i = 0; i < home.length(); i++) list.put(container(scont(home.getString(i)), q, 11, u));
                return ok("").put("containerList", list);
            }
            case "226": return containers(q, u);
            case "202": {
                List<JSONObject> l = items(s(q, "id"), u);
                return l == null ? err(1, "This list is not available.") : ok("").put("containerItemList", new JSONArray(page(l, q, 31)));
            }
            case "229": return favourites(q, u);
            case "230": {
                if (u == null) return err(1, "Please sign in first.");
                String[][] keys = {{"albumCode", "1"}, {"trackCode", "5"}, {"playList", "3"}, {"radioCode", "6"}};
                JSONObject r = ok("");
                for (String[] k : keys) {
                    JSONArray a = new JSONArray();
                    for (String f : u.favs) if (f.startsWith(k[1] + ":")) a.put(f.substring(2));
                    r.put(k[0], a);
                }
                return r;
            }
            case "38": {
                if (u == null) return err(1, "Please sign in to keep favourites.");
                String kind = kind(s(q, "itemTypeId")), key = kind + ":" + s(q, "trackid");
                // a removal from the favourites page carries the page's own type, which may be none: the id names the favourite
                for (String f : u.favs) if (!s(q, "favourite").equals("1") && f.substring(2).equals(s(q, "trackid"))) key = f;
                if (ent(key.substring(0, key.indexOf(':')), s(q, "trackid")) == null) return err(1, "This item is not available.");
                if (s(q, "favourite").equals("1"))
                    return u.favs.add(key) ? err(143, "Added to your favourites.") : err(146, "This is already in your favourites.");
                return u.favs.remove(key) ? err(144, "Removed from your favourites.") : err(145, "This is not in your favourites.");
            }
            case "11": {
                String id = s(q, "trackid");
                return ent("5", id) == null ? err(1, "This song is not available.") : ok("").put("tracks", new JSONArray().put(track(id)));
            }
            case "13": case "17": case "21": case "25": case "27": return trackList(evt, q);
            case "205": return allItems(q);
            case "206": return artistTracks(q);
            case "217": {
                JSONObject t = ent("5", s(q, "trackid"));
                if (t == null) return err(1, "This song is not available.");
                List<String> next = new ArrayList<>(), rest = new ArrayList<>();
                String genre = ent("1", t.getString("album")).getString("genre");
                for (String id : ents.get("5").keySet())
                    if (!id.equals(t.getString("id"))) (ent("1", ent("5", id).getString("album")).getString("genre").equals(genre) ? next : rest).add(id);
                next.addAll(rest);
                return ok("").put("tracks", tracks(page(next, q, 30)));
            }
            case "204": {
                String qs = s(q, "search").toLowerCase();
                if (qs.isEmpty()) return err(113, "Please type something to search for.");
                JSONArray out = new JSONArray();
                for (String k : new String[]{"5", "1", "2", "3"}) {
                    List<String> ids = matches(k, qs);
                    if (ids.isEmpty()) continue;
                    out.put(new JSONObject().put("itemTitle", TITLES[Integer.parseInt(k)]));
                    for (int i = 0; i < ids.size() && i < 3; i++) out.put(res(k, ids.get(i)));
                    if (ids.size() > 3) out.put(new JSONObject().put("itemSeeAll", "See all").put("itemListTypeId", ETYPES[Integer.parseInt(k)]));
                }
                return out.length() == 0 ? err(111, "No results for \"" + s(q, "search") + "\".") : ok("").put("searchResult", out);
            }
            case "207": {
                List<String> terms = new ArrayList<>(searches.keySet());
                terms.sort((a, b) -> searches.get(b) - searches.get(a));
                JSONArray fixed = cat.getJSONArray("trending"), out = new JSONArray();
                for (int i = 0; i < fixed.length(); i++) if (!terms.contains(fixed.getString(i))) terms.add(fixed.getString(i));
                for (String t : page(terms, q, 5)) out.put(new JSONObject().put("searchTerm", t));
                return ok("").put("trending", out);
            }
            case "209": {
                if (s(q, "search").isEmpty()) return err(113, "Nothing to save.");
                searches.merge(s(q, "search"), 1, Integer::sum);
                return ok("");
            }
            case "44": return ent("5", s(q, "trackid")) == null ? err(1, "This song is not available as a caller tune.")
                    : ok("").put("mobileoperators", cat.getJSONArray("operators"));
            case "45": {
                String msisdn = digits(s(q, "msisdn")), opid = s(q, "opid");
                if (ent("5", s(q, "trackid")) == null) return err(1, "This song is not available as a caller tune.");
                if (msisdn.length() < 9 || msisdn.length() > 15) return err(1, "Please enter a valid mobile number.");
                boolean op = false;
                JSONArray ops = cat.getJSONArray("operators");
                for (int i = 0; i < ops.length(); i++) op |= ops.getJSONObject(i).getString("id").equals(opid);
                if (!op) return err(1, "Please choose your operator.");
                String xid = "c" + (++seq);
                crbt.put(xid, new String[]{msisdn, s(q, "trackid"), otp(msisdn, 4), ""});
                return ok("We sent a code to " + msisdn + ".").put("xid", xid);
            }
            case "46": {
                String[] c = crbt.get(s(q, "xid"));
                String who = loginXid.get(s(q, "xid"));
                if (c == null && who != null) {
                    loginOtp.put(who, otp(who, 6));
                    return ok("A new code has been sent to " + who + ".");
                }
                if (c == null) return err(1, "This request was not found. Please start again.");
                c[2] = otp(c[0], 4);
                return ok("A new code has been sent to " + c[0] + ".");
            }
            case "47": {
                String[] c = crbt.get(s(q, "xid"));
                if (c == null) return err(1, "This request was not found. Please start again.");
                if (!c[3].isEmpty()) return err(187, "This caller tune request is already done.");
                if (!c[2].equals(s(q, "passwd"))) return err(179, "The code is not correct. Please try again.");
                c[3] = "1";
                return err(186, "Your caller tune request for " + ent("5", c[1]).getString("name") + " has been received.");
            }
            case "49": {
                User a = acct(q, u);
                List<JSONObject> l = new ArrayList<>();
                JSONArray ns = cat.getJSONArray("notifications");
                for (int i = ns.length() - 1; i >= 0; i--) {
                    JSONObject n = new JSONObject(ns.getJSONObject(i).toString());
                    if (a.deleted.contains(n.getString("id"))) continue;
                    l.add(n.put("read", a.read.contains(n.getString("id")) ? "1" : "0").put("image", base + "img/" + n.getString("id") + ".png"));
                }
                return ok("").put("notification", new JSONArray(page(l, q, 6)));
            }
            case "50": {
                if (notification(s(q, "xid")) == null) return err(1, "This notification was not found.");
                User a = acct(q, u);
                (s(q, "etype").equals("2") ? a.deleted : a.read).add(s(q, "xid"));
                return ok("");
            }
            case "51": {
                if (s(q, "msg").isEmpty()) return err(177, "Please write your feedback first.");
                acct(q, u).notes.add("feedback: " + s(q, "msg"));
                return err(176, "Thank you for your feedback.");
            }
            case "52": case "102": {
                String id = evt.equals("52") ? s(q, "trackid") : s(q, "resourceid");
                boolean known = false;
                for (int k = 1; k < KINDS.length; k++) known |= ent("" + k, id) != null;
                if (!known) return err(1, "This item is not available.");
                shares.merge(id, 1, Integer::sum);
                acct(q, u).notes.add("share: " + s(q, "etype") + " " + id);
                return ok("");
            }
            case "70": {
                int r = num(q, "rating", -1);
                if (r < 0 || r > 5) return err(1, "Please rate from 0 to 5.");
                acct(q, u).notes.add("quality: " + s(q, "trackid") + " " + r + " " + s(q, "action") + " " + s(q, "quality"));
                return ok("");
            }
            case "58": {
                if (u == null) return err(1, "Please sign in to save music offline.");
                String id = s(q, "trackid");
                if (ent("5", id) == null) return err(1, "This song can't be saved offline.");
                if (!active(u) && !u.offline.contains(id)) {
                    if (credits(u) <= 0) return err(211, "You have used all your free offline songs. Go premium to save more.");
                    u.offline.add(id);
                }
                return ok("").put("url", media(id)).put("withAd", active(u) ? "0" : "1").put("tracks", new JSONArray().put(track(id)));
            }
            case "59": {
                if (u == null || !(active(u) || u.offline.contains(s(q, "trackid")))) return err(1, "No download was started for this song.");
                u.done.add(s(q, "trackid"));
                return ok("");
            }
            case "60": return u == null ? err(1, "Please sign in first.") : ok("").put(CREDITS, "" + credits(u));
            case "77": case "78": {
                JSONArray a;
                try {
                    a = evt.equals("78") ? new JSONArray().put(new JSONObject().put("resource_code", s(q, "trackid"))) : new JSONArray(s(q, "json"));
                } catch (JSONException e) {
                    return err(1, "The statistics could not be read.");
                }
                int n = 0;
                for (int i = 0; i < a.length(); i++) {
                    String id = a.getJSONObject(i).optString("resource_code");
                    if (ent("5", id) == null) continue;
                    plays.merge(id, 1, Integer::sum);
                    n++;
                }
                return n == 0 && a.length() > 0 ? err(1, "Unknown song.") : ok("");
            }
            case "74": return plans(u, q);
            case "76": {
                if (u == null) return err(1, "Please sign in first.");
                if (!active(u)) return err(159, "You have no active plan to cancel.");
                u.status = "2";
                u.notes.add("unsubscribe: " + s(q, "etype") + " " + s(q, "msg"));
                return err(158, "You have been unsubscribed. You can go premium again at any time.");
            }
            case "75": return err(1, "The purchase could not be confirmed. Your plan has not changed.").put("userSubscriptionStatus", sub(u, q));
            case "218": return err(248, "Billing is not available here. You have not been charged.");
            case "90": {
                JSONArray a = new JSONArray(), refs = cat.getJSONArray("keyboard");
                List<String> l = new ArrayList<>();
                for (int i = 0; i < refs.length(); i++) l.add(refs.getString(i));
                for (String ref : page(l, q, 20)) {
                    String k = ref.substring(0, 1), id = ref.substring(2);
                    JSONObject e = ent(k, id);
                    a.put(new JSONObject().put("resourceId", id).put("itemTypeId", k).put("resourceTitle", e.getString("name"))
                            .put("resourceDescription", about(k, e)).put("resourceImageUrl", img(e))
                            .put("shareMessage", cat.getString("shareMessage")).put("images", new JSONObject().put("l", base + "img/" + id + "_share.png")));
                }
                return ok("").put("items", a);
            }
            default: return err(1, "Unknown request.");
        }
    }

    /** A voucher is another user's invitation code, once per user: each of the two gets one more free offline song. */
    private JSONObject voucher(Map<String, String> q, User u) throws JSONException {
        if (u == null) return err(1, "Please sign in to redeem a voucher.");
        User owner = null;
        for (User o : users.values()) if (o.promo.equalsIgnoreCase(s(q, "promocode"))) owner = o;
        if (owner == null) return err(1, "This voucher code is not valid.");
        if (owner == u) return err(1, "You can't redeem your own invitation code.");
        if (!u.voucher.isEmpty()) return err(1, "You have already redeemed a voucher.");
        u.voucher = owner.promo;
        u.bonus++;
        owner.bonus++;
        return ok("Voucher redeemed: you and " + (owner.name.isEmpty() ? "your friend" : owner.name) + " each get one more free offline song.");
    }

    private JSONObject config(String evt, Map<String, String> q) throws JSONException {
        JSONObject r = ok(""), cfg = cat.getJSONObject("config"), cs = cat.getJSONObject("countries");
        JSONObject c = cs.optJSONObject(s(q, "ccode").toLowerCase());
        for (JSONObject src : new JSONObject[]{cfg, c == null ? cs.getJSONObject("default") : c})
            for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                String k = it.next();
                r.put(k, src.get(k));
            }
        String dev = s(q, "devid");
        if (!devIds.containsKey(dev)) devIds.put(dev, "" + (5001 + devIds.size()));
        if (evt.equals("95")) acct(q, null).notes.add("install: " + s(q, "promocode"));
        return r.put("userdevid", devIds.get(dev)).put("languageCode", s(q, "lang").isEmpty() ? "en" : s(q, "lang"));
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject sendOtp(Map<String, String> q) throws JSONException {
        boolean mail = s(q, "via").equals("1");
        String who = mail ? s(q, "email").toLowerCase() : digits(s(q, "msisdn"));
        if (mail ? !who.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : who.length() < 9 || who.length() > 15)
            return err(1, mail ? "Please enter a valid e-mail address." : "Please enter a valid mobile number.");
        loginOtp.put(who, otp(who, 6));
        loginXid.put("v" + (++seq), who);
        return ok("We sent a verification code to " + who + ".").put("xid", "v" + seq);
    }

    private JSONObject signIn(Map<String, String> q) throws JSONException {
        String via = s(q, "via"), email = s(q, "email").toLowerCase(), pw = s(q, "passwd"), uname = s(q, "uname");
        User u = null;
        boolean created = false;
        if (via.equals("2") || via.equals("3")) {
            if (pw.isEmpty() || email.isEmpty()) return err(1, "Sign-in failed. Please try again.");
            for (User o : users.values())
                if (via.equals("2") && (o.fbId.equals(pw) || o.fbId.equalsIgnoreCase(email)) || o.email.equals(email)) u = o;
            if (created = u == null) u = newUser();
            if (u.email.isEmpty() && find("1", email) == null) u.email = email;
            if (via.equals("2")) {
                u.fbId = pw;
                u.viaFb = 1;
            } else {
                u.viaGoogle = 1;
                if (u.image.isEmpty()) u.image = pw;
            }
        } else if (via.equals("1") || via.equals("4")) {
            String who = via.equals("1") ? email : digits(s(q, "msisdn"));
            if (who.isEmpty()) return err(1, via.equals("1") ? "Please enter your e-mail address." : "Please enter your mobile number.");
            u = find(via, who);
            boolean otpOk = pw.equals(loginOtp.get(who));
            if (!otpOk && (u == null || u.password.isEmpty() || !u.password.equals(pw)))
                return err(179, "The code or password is not correct.");
            loginOtp.remove(who);
            User me = users.get(s(q, "userid"));
            if (u == null && via.equals("4") && me != null && me.msisdn.isEmpty()) (u = me).msisdn = who; // number added to this account
            if (created = u == null) {
                u = newUser();
                u.password = pw;
                if (via.equals("1")) u.email = who;
                else u.msisdn = who;
            }
            if (via.equals("1")) u.viaEmail = 1;
            else u.viaMobile = 1;
        } else return err(1, "Unknown sign-in method.");
        if (u.name.isEmpty() && !uname.equals("_")) u.name = uname;
        if (created && !s(q, "promocode").isEmpty() && !s(q, "promocode").equals("_")) u.notes.add("promocode: " + s(q, "promocode"));
        u.devid = s(q, "devid");
        u.ocid = s(q, "ocid");
        return ok("Welcome").put("userinfo", userinfo(u, q)).put("subscriptionBenefits", new JSONObject().put("benefits", cat.getString("benefits")));
    }

    private JSONObject updateUser(Map<String, String> q, User u) throws JSONException {
        if (u == null) return err(1, "Please sign in first.");
        String email = s(q, "email").toLowerCase();
        User o = find("1", email);
        if (!email.isEmpty() && o != null && o != u) return err(1, "This e-mail address is already used by another account.");
        if (!email.isEmpty()) u.email = email;
        if (!s(q, "uname").isEmpty()) u.name = s(q, "uname");
        if (!s(q, "image").isEmpty()) u.image = s(q, "image");
        if (!digits(s(q, "msisdn")).isEmpty() && u.msisdn.isEmpty()) u.msisdn = digits(s(q, "msisdn"));
        if (s(q, "via").equals("2")) {
            u.viaFb = 1;
            if (u.fbId.isEmpty()) u.fbId = email;
        } else if (s(q, "via").equals("3")) u.viaGoogle = 1;
        return ok("Your profile has been updated.").put("userinfo", userinfo(u, q));
    }

    private JSONObject linkFacebook(Map<String, String> q, User u) throws JSONException {
        if (u == null) return err(1, "Please sign in first.");
        String fb = s(q, "email").toLowerCase();
        if (fb.isEmpty()) return err(1, "Facebook did not share your account. Please try again.");
        for (User o : users.values())
            if (o != u && fb.equalsIgnoreCase(o.fbId)) return err(206, "This Facebook account is already linked to another user.");
        u.fbId = fb;
        u.viaFb = 1;
        if (u.name.isEmpty()) u.name = s(q, "uname");
        if (u.image.isEmpty()) u.image = s(q, "image");
        if (s(q, "gender").equals("1") || s(q, "gender").equals("2")) u.gender = s(q, "gender");
        return err(205, "Your Facebook account is now linked.");
    }

    private User newUser() {
        User u = new User();
        u.id = "" + (1001 + users.size());
        u.promo = "INV" + u.id;
        users.put(u.id, u);
        return u;
    }

    /** The user signed up with this e-mail address (via "1") or phone number (other via). */
    private User find(String via, String who) {
        if (who.isEmpty()) return null;
        for (User o : users.values()) if (who.equals(via.equals("1") ? o.email : o.msisdn)) return o;
        return null;
    }

    /** The signed-in user, or the guest state of this device. */
    private User acct(Map<String, String> q, User u) {
        return u != null ? u : guests.computeIfAbsent(s(q, "devid"), k -> new User());
    }

    /** A new code of n digits for this number or address (the caller-tune screen takes four, sign-in six). */
    private String otp(String who, int n) {
        String code = String.format("%0" + n + "d", rnd.nextInt((int) Math.pow(10, n)));
        lastOtp.put(who, code);
        return code;
    }

    private static boolean active(User u) {
        return u != null && (u.status.equals("3") || u.status.equals("4"));
    }

    private int credits(User u) {
        return Math.max(0, cat.optInt("freeOfflineCredits", 3) + (u == null ? 0 : u.bonus - u.offline.size()));
    }

    /** The subscription status in the request's language; a user without a plan gets the market's drawer footer title. */
    private JSONObject sub(User u, Map<String, String> q) throws JSONException {
        boolean a = active(u), sw = s(q, "lang").equals("sw");
        String menu = market(s(q, "ocid"), sw ? "leftMenuButtonTitleSW" : "leftMenuButtonTitle");
        return new JSONObject().put("status", u == null ? "1" : u.status)
                .put("statusMessage", a ? (sw ? "Mpango wako wa premium unatumika." : "Your premium plan is active.")
                        : sw ? "Jiunge na premium upate muziki nje ya mtandao bila kikomo na bila matangazo." : "Go premium for unlimited offline music without ads.")
                .put("title", a ? "Premium" : sw ? "Jiunge na premium" : "Go premium")
                .put("button", a ? (sw ? "Sawa" : "OK") : sw ? "Pata premium" : "Get premium").put("alertAction", a ? "2" : "0")
                .put("leftMenueTitle", a ? (sw ? "Mwanachama wa premium" : "Premium member") : menu).put("trialStatus", credits(u) > 0 ? "1" : "0");
    }

    private JSONObject userinfo(User u, Map<String, String> q) throws JSONException {
        return new JSONObject().put("email", u.email).put("password", u.password).put("userid", u.id).put("promotionCode", u.promo)
                .put("name", u.name).put("gender", u.gender).put("image", u.image).put("msisdn", u.msisdn).put("linkedFacebookId", u.fbId)
                .put("userSubscriptionStatus", sub(u, q))
                .put("subscribedPackage", pack(u))
                .put("userSignUpVia", new JSONObject().put("email", u.viaEmail).put("facebook", u.viaFb).put("google", u.viaGoogle)
                        .put("mobileNumber", u.viaMobile));
    }

    /**
     * The opt-in setting of the user's market (as the configuration reply gives it), and the package of a subscriber
     * (the first plan) with the reasons offered on leaving it; nothing else for others.
     */
    private JSONObject pack(User u) throws JSONException {
        String opt = market(u.ocid, "optScreenVisibility");
        JSONObject p = new JSONObject().put("optScreenVisibility", "" + opt.equals("1")).put("androidToken", "");
        if (!active(u)) return p;
        JSONObject plan = cat.getJSONArray("plans").getJSONObject(0), un = cat.getJSONObject("unsubscribe");
        return p.put("packageId", "" + plan.getInt("packageId")).put("packageName", plan.getString("packageName"))
                .put("sub_msg", un.getString("sub_msg")).put("feedback", un.getJSONArray("feedback"));
    }

    /** A setting of the market with this OCID where it gives one, else the general configuration's. */
    private String market(String ocid, String key) throws JSONException {
        String v = cat.getJSONObject("config").getString(key);
        JSONObject cs = cat.getJSONObject("countries");
        for (Iterator<String> it = cs.keys(); it.hasNext(); ) {
            JSONObject c = cs.getJSONObject(it.next());
            if (c.getString("OCID").equals(ocid)) v = c.optString(key, v);
        }
        return v;
    }

    private JSONObject notificationCount(Map<String, String> q, User u) throws JSONException {
        User a = acct(q, u);
        int unread = 0;
        JSONArray ns = cat.getJSONArray("notifications");
        for (int i = 0; i < ns.length(); i++) {
            String id = ns.getJSONObject(i).getString("id");
            if (!a.read.contains(id) && !a.deleted.contains(id)) unread++;
        }
        boolean elsewhere = u != null && !u.devid.equals(s(q, "devid"));
        JSONObject opt = cat.getJSONObject("optScreen");
        return ok("").put("countinfo", new JSONObject().put("count", "" + unread).put("deviceStatus", elsewhere ? "0" : "1")
                        .put("deviceStatusMsg", elsewhere ? "You have been signed out because your account was used on another device." : ""))
                .put("userSubscriptionStatus", sub(u, q)).put("billingUserConfig", opt.getJSONArray("billingUserConfig"))
                .put("subscriptionButtons", opt.getJSONArray("subscriptionButtons"));
    }

    private JSONObject plans(User u, Map<String, String> q) throws JSONException {
        JSONObject st = sub(u, q);
        boolean a = active(u), sw = s(q, "lang").equals("sw");
        JSONObject us = new JSONObject().put("alertAction", st.getString("alertAction")).put("alertType", 0)
                .put("billingStatusMessage", a ? (sw ? "Mpango wako unatumika." : "Your plan is active.") : sw ? "Huna mpango unaotumika." : "You have no active plan.").put("billingStatusMessageDesc", "")
                .put("button", st.getString("button")).put("leftMenueTitle", st.getString("leftMenueTitle"))
                .put("status", Integer.parseInt(st.getString("status"))).put("statusMessage", st.getString("statusMessage"))
                .put("title", st.getString("title"));
        return ok("Choose a plan").put("subscriptionBenefits", new JSONObject().put("benefits", cat.getString("benefits")))
                .put("subscriptionPackage", cat.getJSONArray("plans")).put("subscriptionTrialStatus", credits(u) > 0 ? 1 : 0)
                .put("userBillingStatus", 0).put("userSubscriptionStatus", us);
    }

    private JSONObject banner(Map<String, String> q, User u) throws JSONException {
        JSONObject b = active(u) ? null : cat.getJSONObject("banners").optJSONObject(s(q, "page"));
        if (b == null) return ok("").put("bannerType", "0");
        JSONObject d = new JSONObject(b.toString()).put("bannerUrl", base + "img/banner.png").put("redirectUrl", "-")
                .put("resourceImage", base + "img/" + b.getString("resourceId") + ".png");
        return ok("").put("bannerType", "2").put("data", d);
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject trackList(String evt, Map<String, String> q) throws JSONException {
        String kind = evt.equals("13") ? "1" : evt.equals("17") ? "2" : evt.equals("21") ? "4" : evt.equals("25") ? "3" : "6";
        String id = s(q, ETYPES[Integer.parseInt(kind)] + "id");
        JSONObject e = ent(kind, id);
        if (e == null) return err(1, "This list is not available.");
        List<String> ids = tracksOf(kind, id);
        JSONObject head = new JSONObject().put("albumtitle", e.getString("name")).put("image", img(e)).put("tracks", "" + ids.size());
        if (kind.equals("1")) head.put("artistid", e.getString("artist")).put("artist", ent("2", e.getString("artist")).getString("name"));
        JSONObject r = ok("").put("album", head).put("tracks", tracks(page(ids, q, 100)));
        if (kind.equals("3"))
            r.put("playlist", new JSONObject().put("playlistName", e.getString("name")).put("playlistImageUrl", img(e)).put("trackCount", "" + ids.size()));
        if (kind.equals("6")) r.put("radio", new JSONObject().put("radioName", e.getString("name")).put("radioImageUrl", img(e)));
        return r;
    }

    private JSONObject allItems(Map<String, String> q) throws JSONException {
        String et = s(q, "etype"), qs = s(q, "search").toLowerCase(), artist = s(q, "artistid");
        int k = et.equals("crbt") ? 5 : Arrays.asList(ETYPES).indexOf(et);
        if (k < 1) return err(1, "This list is not available.");
        List<String> ids = matches("" + k, qs);
        if (k == 5 && ent("2", artist) != null) ids.retainAll(tracksOf("2", artist));
        if (k == 5 && qs.isEmpty()) return ok("").put("tracks", tracks(page(ids, q, 100)));
        JSONArray a = new JSONArray();
        for (String id : page(ids, q, 31)) a.put(res("" + k, id));
        return ok("").put("allItemList", a);
    }

    private JSONObject artistTracks(Map<String, String> q) throws JSONException {
        String et = s(q, "etype"), artist = s(q, "artistid");
        List<String> ids = ent("2", artist) != null ? tracksOf("2", artist) : new ArrayList<>(ents.get("5").keySet());
        List<String> keep = new ArrayList<>(), listed = new ArrayList<>();
        for (String p : ents.get("3").keySet()) listed.addAll(tracksOf("3", p));
        for (String id : ids) {
            JSONObject t = ent("5", id);
            if (et.equals("video") ? t.has("videoId") : et.equals("single") ? tracksOf("1", t.getString("album")).size() == 1
                    : !et.equals("featured") || listed.contains(id)) keep.add(id);
        }
        if (et.equals("top")) keep.sort((a, b) -> n(plays, b) - n(plays, a));
        return ok("").put("tracks", tracks(page(keep, q, 100)));
    }

    private JSONObject containers(Map<String, String> q, User u) throws JSONException {
        String it = s(q, "itemTypeId"), sel = s(q, "selectedId"), id = s(q, "id");
        JSONArray list = new JSONArray();
        List<JSONObject> sub = scont(id) == null ? items(id, u) : null;
        if (sub != null) {
            // "see all" of one part of an artist or genre page
            String p = id.substring(0, 1);
            list.put(cont(id, p.equals("t") ? "6" : p.equals("r") ? "7" : "1", "", it, "0", "1", page(sub, q, 200)));
        } else if ((it.equals("2") || it.equals("4")) && ent(it, sel) != null) {
            String pre = ":" + it + ":" + sel;
            String[][] parts = {{"t", "6", it.equals("2") ? "Top tracks" : "Tracks", "5"}, {"r", "7", it.equals("2") ? "Similar artists" : "Artists", "2"},
                    {"a", "1", "Albums", "1"}};
            // a genre page also opens as one list (SingleContainerFragment), drawn the way its last part is: a grid
            if (it.equals("2")) Collections.swap(Arrays.asList(parts), 1, 2);
            for (String[] p : parts) {
                List<JSONObject> l = page(items(p[0] + pre, u), q, 11);
                if (!l.isEmpty())
                    list.put(cont(p[0] + pre, p[1], p[2], p[3], "1", "1", l).put("selectedId", sel).put("genreId", it.equals("4") ? sel : "0"));
            }
        } else if (scont(id) != null) list.put(container(scont(id), q, 200, u));
        else if (id.equals("0") && ents.containsKey(it)) {
            // every item of one kind (Browse: all genres)
            List<JSONObject> all = new ArrayList<>();
            for (String e : ents.get(it).keySet()) all.add(res(it, e));
            list.put(cont("0", it.equals("5") ? "6" : "1", TITLES[Integer.parseInt(it)], it, "0", "1", page(all, q, 200)));
        } else return err(1, "This page is not available.");
        return ok("").put("containerList", list);
    }

    private JSONObject favourites(Map<String, String> q, User u) throws JSONException {
        boolean fav = s(q, "favourite").equals("1");
        if (u == null) return fav ? err(1, "Please sign in to see your favourites.") : err(183, "No music found.");
        JSONArray list = new JSONArray();
        List<JSONObject> none = new ArrayList<>();
        if (!fav) {
            list.put(cont("offline", "1", "Offline songs", "5", "0", "3", none));
            list.put(cont("recent", "1", "Recently played", "5", "0", "2", none));
        }
        for (String[] f : FAVS) {
            if (fav && !s(q, "seeAll").isEmpty() && !s(q, "seeAll").equals(f[0])) continue;
            List<JSONObject> l = page(items("f:" + f[0] + ":" + u.id, u), q, 1000);
            if (!l.isEmpty()) list.put(cont("f:" + f[0] + ":" + u.id, f[1], f[2], f[0], f[0], fav ? "1" : "4", l));
        }
        return ok("").put("containerList", list);
    }

    private JSONObject container(JSONObject c, Map<String, String> q, int limit, User u) throws JSONException {
        String lt = c.optString("listType", "1");
        return cont(c.getString("id"), c.getString("type"), c.getString("name"), c.getString("itemTypeId"), c.getString("seeAll"), lt,
                lt.equals("1") ? page(items(c.getString("id"), u), q, limit) : new ArrayList<>());
    }

    private JSONObject cont(String id, String type, String title, String itemType, String seeAll, String listType, List<JSONObject> items)
            throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject i : items) a.put(type.equals("3") ? i.put("containerTitle", title).put("parentContainerId", id) : i);
        return new JSONObject().put("containerTypeId", type).put("containerId", id).put("parentContainerId", "0")
                .put("containerTitle", title).put("containerSeeAll", seeAll).put("itemTypeId", itemType)
                .put("containerItemListTypeId", listType).put("containerItemList", a).put("selectedId", "0").put("genreId", "0");
    }

    /**
     * Resource items of a container id: a catalogue container, or a computed one "what:kind:id" with what =
     * t (tracks of an artist/genre), a (its albums), r (artists of a genre / similar artists), f (favourites of a kind).
     */
    private List<JSONObject> items(String cid, User u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        String[] p = cid.split(":", -1);
        JSONObject c = scont(cid);
        if (c != null) {
            String k = c.getString("itemTypeId");
            Object how = c.get("items");
            List<String> ids = new ArrayList<>(ents.get(k).keySet());
            if ("top".equals(how)) ids.sort((a, b) -> n(plays, b) - n(plays, a));
            if (how instanceof JSONArray) {
                ids.clear();
                for (int i = 0; i < ((JSONArray) how).length(); i++) ids.add(((JSONArray) how).getString(i));
            }
            for (String id : ids) out.add(id.contains(":") ? res(id.substring(0, 1), id.substring(2)) : res(k, id));
        } else if (p.length == 3 && p[0].equals("f")) {
            if (u != null) for (String f : u.favs) if (f.startsWith(p[1] + ":")) out.add(res(p[1], f.substring(2)));
        } else if (p.length == 3 && ent(p[1], p[2]) != null && (p[1].equals("2") || p[1].equals("4"))) {
            String genre = p[1].equals("4") ? p[2] : ent("2", p[2]).getString("genre");
            if (p[0].equals("t")) for (String t : tracksOf(p[1], p[2])) out.add(res("5", t));
            else if (p[0].equals("a")) {
                for (JSONObject al : ents.get("1").values())
                    if (al.getString(p[1].equals("2") ? "artist" : "genre").equals(p[2])) out.add(res("1", al.getString("id")));
            } else if (p[0].equals("r")) {
                for (JSONObject ar : ents.get("2").values())
                    if (ar.getString("genre").equals(genre) && !ar.getString("id").equals(p[2])) out.add(res("2", ar.getString("id")));
            } else return null;
        } else return null;
        return out;
    }

    private JSONObject scont(String id) throws JSONException {
        JSONArray cs = cat.getJSONArray("containers");
        for (int i = 0; i < cs.length(); i++) if (cs.getJSONObject(i).getString("id").equals(id)) return cs.getJSONObject(i);
        return null;
    }

    private List<String> tracksOf(String kind, String id) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONObject e = ent(kind, id);
        if (e == null) return out;
        if (kind.equals("5")) out.add(id);
        if (kind.equals("3")) for (int i = 0; i < e.getJSONArray("tracks").length(); i++) out.add(e.getJSONArray("tracks").getString(i));
        if (kind.equals("5") || kind.equals("3")) return out;
        String key = kind.equals("1") ? "id" : kind.equals("2") ? "artist" : "genre", val = kind.equals("6") ? e.getString("genre") : id;
        for (JSONObject t : ents.get("5").values())
            if (ent("1", t.getString("album")).getString(key).equals(val)) out.add(t.getString("id"));
        return out;
    }

    /** Ids of one kind whose name (for tracks and albums also artist or album name) contains the search text. */
    private List<String> matches(String kind, String qs) throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject e : ents.get(kind).values()) {
            String text = e.getString("name");
            if (kind.equals("5") || kind.equals("1")) {
                JSONObject al = kind.equals("5") ? ent("1", e.getString("album")) : e;
                text += "\n" + al.getString("name") + "\n" + ent("2", al.getString("artist")).getString("name");
            }
            if (text.toLowerCase().contains(qs)) out.add(e.getString("id"));
        }
        return out;
    }

    private JSONObject track(String id) throws JSONException {
        JSONObject t = ent("5", id), al = ent("1", t.getString("album")), ar = ent("2", al.getString("artist"));
        int d = t.getInt("duration");
        int favs = 0;
        for (User o : users.values()) favs += o.favs.contains("5:" + id) ? 1 : 0;
        return new JSONObject().put("title", t.getString("name")).put("image", img(al)).put("albumtitle", al.getString("name"))
                .put("artist", ar.getString("name")).put("duration", "" + d).put("rcode", id).put("stream", media(id))
                .put("filesize", "" + (44 + d * RATE)).put("videoId", t.optString("videoId", "-")).put("artistid", ar.getString("id"))
                .put("playCount", "" + n(plays, id)).put("favouriteCount", "" + favs).put("shareCount", "" + n(shares, id))
                .put("downloadUrl", media(id));
    }

    private JSONArray tracks(List<String> ids) throws JSONException {
        JSONArray a = new JSONArray();
        for (String id : ids) a.put(track(id));
        return a;
    }

    /** A resource item (container, see-all and search rows); tracks also carry every track key. */
    private JSONObject res(String kind, String id) throws JSONException {
        JSONObject e = ent(kind, id), r = kind.equals("5") ? track(id) : new JSONObject();
        return r.put("resourceId", id).put("itemTypeId", kind).put("resourceTitle", e.getString("name"))
                .put("resourceImageUrl", kind.equals("5") ? r.getString("image") : img(e)).put("screenType", SCREEN[Integer.parseInt(kind)])
                .put("artistName", about(kind, e));
    }

    /** Artist of a track/album, number of songs of a playlist, genre of an artist or radio station. */
    private String about(String kind, JSONObject e) throws JSONException {
        switch (kind) {
            case "1": return ent("2", e.getString("artist")).getString("name");
            case "5": return ent("2", ent("1", e.getString("album")).getString("artist")).getString("name");
            case "3": return e.getJSONArray("tracks").length() + " songs";
            case "2": case "6": return ent("4", e.getString("genre")).getString("name");
            default: return "";
        }
    }

    private JSONObject ent(String kind, String id) {
        Map<String, JSONObject> m = ents.get(kind);
        return m == null ? null : m.get(id);
    }

    private JSONObject ad(String id) {
        JSONArray ads = cat.optJSONArray("audioAds");
        for (int i = 0; ads != null && i < ads.length(); i++) if (ads.optJSONObject(i).optString("adId").equals(id)) return ads.optJSONObject(i);
        return null;
    }

    private JSONObject notification(String id) throws JSONException {
        JSONArray ns = cat.getJSONArray("notifications");
        for (int i = 0; i < ns.length(); i++) if (ns.getJSONObject(i).getString("id").equals(id)) return ns.getJSONObject(i);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private String img(JSONObject e) throws JSONException {
        return base + "img/" + e.getString("id") + ".png";
    }

    private String media(String id) {
        return base + "media/" + id + ".wav";
    }

    /** The app's item type for favourites: "10"/"12" are other names of track and radio. */
    private static String kind(String itemTypeId) {
        return itemTypeId.equals("10") || itemTypeId.isEmpty() ? "5" : itemTypeId.equals("12") ? "6" : itemTypeId;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q, int limit) {
        int start = Math.max(0, num(q, "start", 0)), n = Math.max(0, num(q, "limit", limit));
        return start >= l.size() ? Collections.<T>emptyList() : l.subList(start, Math.min(l.size(), start + n));
    }

    private static int n(Map<String, Integer> m, String k) {
        return m.getOrDefault(k, 0);
    }

    private static int num(Map<String, String> q, String k, int def) {
        try {
            return Integer.parseInt(s(q, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String s(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static JSONObject ok(String message) throws JSONException {
        return err(0, message);
    }

    private static JSONObject err(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
