/*
 * StubServer: a local stand-in for the app's backend, for the tests and the start command. One JDK HttpServer on
 * 127.0.0.1 answers every Connection/ApiConfig call (POST <BASE><method>.php, form-encoded, Gson JSON replies named
 * after the Models' getters) and the update check JSON. State is kept in memory, seeded from stubs/seed.json.
 */
package com.zenlaren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The stand-in backend: members, wallets, markets, bids, results, notifications and chat, in memory. Market
 * status follows the wall clock of the default time zone, as the app's BettingTimeUtils does.
 */
public class StubServer {

    static final String BASE = "/ZenlaRen_AdminPanel/adminkolkataff/api/";
    static final String VERSION_PATH = "/ZenlaRen_AdminPanel/ApkVersionCheck.json";
    private static final String[] STAR_MIN = {"starline_market", "min_starlinebetting_one",
            "starline_market_one", "min_starlinebetting_two", "starline_market_two", "min_starlinebetting_three"};

    private final Gson gson = new Gson();
    private final Map<String, Function<Map<String, String>, JsonObject>> api = new HashMap<>();
    private final JsonArray moves = new JsonArray();
    private final JsonArray bids = new JsonArray();
    private final JsonArray notes = new JsonArray();
    private final JsonArray chat = new JsonArray();
    /** Transaction ids handed out by getTransectionId and not used yet, with their member id. */
    private final Map<String, String> openTxns = new HashMap<>();
    /** One-time codes sent by sendOtpForgatePass and not used yet, with their mobile. */
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private JsonObject seed;
    private JsonArray members;
    private JsonArray results;
    private int seq = 1000;
    /** The ApiConfig call that answers HTTP 500 without running, or null. */
    private String failing;

    /** Loads stubs/seed.json (from user.dir) and listens on 127.0.0.1:port; 0 takes any free port. */
    public synchronized StubServer start(int port) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs", "seed.json"));
        seed = gson.fromJson(new String(data, StandardCharsets.UTF_8), JsonObject.class);
        members = seed.getAsJsonArray("members");
        results = seed.getAsJsonArray("results");
        for (JsonElement m : members) {
            fill(m.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("starline").entrySet()) {
            for (JsonElement m : type.getValue().getAsJsonArray()) {
                m.getAsJsonObject().addProperty("marketType", type.getKey());
            }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the zenlaren.server system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---- Java calls for tests ----

    /** The member's wallet balance, or -1 when the mobile is not registered. */
    public synchronized int walletOf(String mobile) {
        JsonObject m = member(mobile);
        return m == null ? -1 : wallet(m);
    }

    /** The live record of a member (ProfileDetailsModal and PaymentDetailsModel names, plus password), or null. */
    public synchronized JsonObject member(String mobile) {
        for (JsonElement e : members) {
            if (str(e.getAsJsonObject(), "member_mobile").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The one-time code last sent to the mobile by SMS and not used yet, or null. */
    public synchronized String otpSentTo(String mobile) {
        return otps.get(mobile);
    }

    /** Account status: "Active", "pending", "suspended" or "banned". */
    public synchronized void setMemberStatus(String mobile, String status) {
        member(mobile).addProperty("memberStatus", status);
    }

    /** Sets a value of a seed section: "settings" (newMemberStatus), "admin" or "apkVersion". */
    public synchronized void setSetting(String section, String key, String value) {
        seed.getAsJsonObject(section).addProperty(key, value);
    }

    /** The live record of a main, Gali or Star Line market by id (times and a main market's marketActiveStatus can be set), or null. */
    public synchronized JsonObject market(String id) {
        for (String list : new String[]{"markets", "delhiMarkets"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                if (str(e.getAsJsonObject(), "marketId").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("starline").entrySet()) {
            for (JsonElement e : type.getValue().getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "market_id").equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Declares the result of a market for a date (yyyy-MM-dd) and settles its pending bids of that date at the
     * game rates, crediting winners. Either panna may be null (not declared yet). A Gali market takes its two
     * digits ("4", "7"); a Star Line market takes its panna as openPanna and null.
     */
    public synchronized void declareResult(String marketId, String date, String openPanna, String closePanna) {
        JsonObject r = result(marketId, date);
        if (r == null) {
            r = new JsonObject();
            r.addProperty("marketId", marketId);
            r.addProperty("date", date);
            results.add(r);
        }
        if (openPanna != null) {
            r.addProperty("open", openPanna);
        }
        if (closePanna != null) {
            r.addProperty("close", closePanna);
        }
        settle(marketId, date, str(r, "open"), str(r, "close"));
    }

    /** Makes the named ApiConfig call (e.g. "setOpenGameDetails") answer HTTP 500 without running; null ends it. */
    public synchronized void failCall(String name) {
        failing = name;
    }

    /** The live seed data: its lists ("delhiMarkets", "results", ...) can be changed, as an operator would. */
    public synchronized JsonObject seed() {
        return seed;
    }

    /** Adds an unread notification for the member with that mobile, or for every member when mobile is null. */
    public synchronized void addNotification(String mobile, String title, String content) {
        for (JsonElement e : members) {
            if (mobile == null || str(e.getAsJsonObject(), "member_mobile").equals(mobile)) {
                note(e.getAsJsonObject(), title, content);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement out = null;
        int code = 200;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                if (path.equals(VERSION_PATH)) {
                    out = seed.get("apkVersion");
                } else if (path.equals(BASE + failing + ".php")) {
                    throw new IllegalStateException(failing + " set to fail");
                } else if (path.startsWith(BASE) && path.endsWith(".php")) {
                    Function<Map<String, String>, JsonObject> call =
                            api.get(path.substring(BASE.length(), path.length() - 4));
                    out = call == null ? null : call.apply(form(body));
                }
            }
            code = out == null ? 404 : 200;
        } catch (RuntimeException e) {
            code = 500;
            e.printStackTrace();
        }
        byte[] bytes = (code == 200 ? gson.toJson(out) : "HTTP " + code).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    // ---- endpoints, one per ApiConfig method ----

    private void routes() {
        api.put("getLoginDetails", f -> {
            JsonObject m = member(val(f, "mobile"));
            if (m == null || !str(m, "password").equals(val(f, "password"))) {
                return reply("failure", "Invalid mobile number or password");
            }
            String status = str(m, "memberStatus").toLowerCase(Locale.ROOT);
            JsonObject r = status.equals("suspended") || status.equals("banned")
                    ? reply(status, "Your account is " + status) : reply("success", "Login successful");
            copy(m, r, "memberId", "memberStatus");
            r.addProperty("name", str(m, "member_name"));
            r.addProperty("mobile", str(m, "member_mobile"));
            return r;
        });
        api.put("setLoginStatus", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            if (m != null) {
                m.addProperty("loginStatus", val(f, "status"));
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", m != null);
            r.addProperty("message", m == null ? "Member not found" : "Status set to " + val(f, "status"));
            return r;
        });
        api.put("userRegistration", f -> {
            String name = val(f, "name");
            String mobile = val(f, "mobile");
            if (name.isEmpty() || !mobile.matches("\\d{10}") || val(f, "password").isEmpty()) {
                return reply("Failure", "Please enter a name, a 10-digit mobile number and a password");
            }
            if (member(mobile) != null) {
                return reply("Failure", "Mobile number already exists");
            }
            JsonObject m = new JsonObject();
            m.addProperty("memberId", String.valueOf(++seq));
            m.addProperty("member_name", name);
            m.addProperty("member_mobile", mobile);
            m.addProperty("password", val(f, "password"));
            m.addProperty("memberStatus", str(seed.getAsJsonObject("settings"), "newMemberStatus"));
            m.addProperty("member_wallet_balance", "0");
            m.addProperty("referId", val(f, "referId"));
            fill(m);
            members.add(m);
            for (JsonElement n : seed.getAsJsonArray("welcomeNotifications")) {
                note(m, str(n.getAsJsonObject(), "title"), str(n.getAsJsonObject(), "cotent"));
            }
            JsonObject r = reply("success", "Registration successful");
            copy(m, r, "memberId", "memberStatus");
            r.addProperty("name", name);
            r.addProperty("mobile", mobile);
            return r;
        });
        api.put("sendOtpForgatePass", f -> {
            if (member(val(f, "mobile")) == null) {
                return reply("failure", "This phone number is not registered");
            }
            otps.put(val(f, "mobile"), String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
            return reply("success", "OTP sent");
        });
        api.put("forgatePassword", f -> {
            JsonObject m = member(val(f, "mobile"));
            if (m == null || val(f, "newPassword").isEmpty()) {
                return reply(m == null ? "Mobile number not registered" : "Enter a new password", "");
            }
            if (!val(f, "otp").equals(otps.get(val(f, "mobile")))) {
                return reply("Invalid OTP", "");
            }
            otps.remove(val(f, "mobile"));
            m.addProperty("password", val(f, "newPassword"));
            return reply("success", "Password reset successfully");
        });
        api.put("changePassword", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            if (m == null || !str(m, "password").equals(val(f, "oldPassword"))) {
                return reply("Old password does not match", "");
            }
            if (val(f, "newPassword").isEmpty()) {
                return reply("Enter a new password", "");
            }
            m.addProperty("password", val(f, "newPassword"));
            return reply("success", "Password changed");
        });
        api.put("getGameOfferNotification", f -> notifications(val(f, "memberId"), false));
        api.put("readNotifications", f -> notifications(val(f, "memberId"), true));
        api.put("sendNotificationDetails", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            if (m == null) {
                return reply("failure", "Member not found");
            }
            m.addProperty("token", val(f, "token"));
            return reply("success", "Token saved");
        });
        api.put("GetTransactionHistory", f -> history(f, moves, r -> true));
        api.put("getTransectionHistory", f -> history(f, bids, r -> str(r, "marketType").equals("main")));
        api.put("getGaliDeshawarBidHistory", f -> history(f, bids, r -> str(r, "marketType").equals("delhi")));
        api.put("GetWinningTransactionDetails", f -> history(f, moves, r -> str(r, "kind").equals("win")));
        api.put("getGaliDeshawarWinningHistory", f -> history(f, moves,
                r -> str(r, "kind").equals("win") && str(r, "marketType").equals("delhi")));
        api.put("getStarLineHistory", f -> {
            JsonObject r = history(f, bids, b -> str(b, "marketType").equals(val(f, "marketType")));
            r.add("starLineMarketModels", r.remove("transectionHistoryList"));
            return r;
        });
        api.put("updatePaytmDetails", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            String field = map("paytmNo", "paytmNum", "phonepeNo", "phonePayNum", "googlePay", "googlePayNum")
                    .get(val(f, "numberType"));
            if (m == null || field == null || !val(f, "number").matches("\\d{10,}")) {
                return reply("failure", "Enter a valid phone number");
            }
            m.addProperty(field, val(f, "number"));
            return reply("success", "Number saved");
        });
        api.put("updateBankDetails", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            String[] keys = {"accountHolderName", "accountNum", "ifscCode", "bankName", "branchName"};
            for (String k : keys) {
                if (m == null || val(f, k).isEmpty()) {
                    return reply("failure", "Enter every bank detail");
                }
            }
            for (String k : keys) {
                m.addProperty(k, val(f, k));
            }
            return reply("Banksuccess", "Bank details saved");
        });
        api.put("moneyTransfer", this::transfer);
        api.put("withdrawPointRequest", this::withdraw);
        api.put("getTransectionId", f -> {
            if (memberById(val(f, "memberId")) == null) {
                return reply("failure", "Member not found");
            }
            String id = "TXN" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()) + (++seq);
            openTxns.put(id, val(f, "memberId"));
            JsonObject r = reply("success", "");
            r.addProperty("transection_id", id);
            return r;
        });
        api.put("addMoneyInfo", this::addMoney);
        api.put("getGameRateList", f -> list("gameRateList", seed.getAsJsonArray("gameRates")));
        api.put("getGameDetails", f -> list("gameList", seed.getAsJsonArray("gameRates")));
        api.put("getTabGameList", f -> market(val(f, "marketId")) == null
                ? reply("failure", "Market not found") : reply("success", ""));
        api.put("getGameNumber", f -> {
            JsonArray all = new JsonArray();
            for (String type : new String[]{"single_digit", "double_digit", "single_pana", "double_pana", "triple_pana"}) {
                all.addAll(numbers(type));
            }
            return list("numberList", all);
        });
        api.put("getGameNumberList", f -> {
            JsonArray n = numbers(val(f, "numberType"));
            return n.size() == 0 ? reply("failure", "Unknown number list") : list("numberList", n);
        });
        api.put("setOpenGameDetails", f -> bet(val(f, "betDetails"), false));
        api.put("setStarLineBid", f -> bet(val(f, "betDetails"), true));
        api.put("getStarLineMarket", f -> {
            JsonArray markets = seed.getAsJsonObject("starline").getAsJsonArray(val(f, "marketType"));
            if (markets == null) {
                return reply("failure", "No market");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : markets) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                String open = str(result(str(v, "market_id"), today()), "open");
                v.addProperty("active_status", nowMinutes() < minutes(str(v, "market_time")) ? "Active" : "Close");
                v.addProperty("winningNumberStarLine", open.isEmpty() ? "" : open + "-" + digit(open));
                out.add(v);
            }
            return list("starLineMarketList", out);
        });
        api.put("getStarLineRate", f -> {
            JsonArray rates = seed.getAsJsonObject("starLineRates").getAsJsonArray(val(f, "marketType"));
            return rates == null ? reply("failure", "No rates") : list("starLineRateModels", rates);
        });
        api.put("getMarketChartList", f -> chart(val(f, "marketId")));
        api.put("getDelhiChartList", f -> chart(val(f, "marketId")));
        api.put("getStarLineChartList", f -> starChart(val(f, "marketType")));
        api.put("getRouttetGameList", f -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("rouletteGames")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("gameActiveStatus", nowMinutes() < minutes(str(v, "gameCloseTime")) ? "active" : "Close");
                out.add(v);
            }
            return list("routtetGameList", out);
        });
        api.put("getDelhiMarket", f -> {
            JsonObject r = markets("delhiMarkets");
            r.addProperty("delhiRate", seed.get("delhiRate").getAsString());
            return r;
        });
        api.put("getMarketList", f -> markets("markets"));
        api.put("getAdminDetails", f -> {
            JsonArray a = new JsonArray();
            a.add(seed.getAsJsonObject("admin"));
            return list("adminDetails", a);
        });
        api.put("getProfileDetails", f -> memberList(f, "profileDetails"));
        api.put("getPaymentDetails", f -> memberList(f, "paymentDetails"));
        api.put("getSliderImages", f -> list("bannerList", seed.getAsJsonArray("sliderImages")));
        api.put("getReferDetails", f -> {
            JsonObject refer = new JsonObject();
            refer.addProperty("appurl", str(seed.getAsJsonObject("admin"), "app_url"));
            JsonArray a = new JsonArray();
            a.add(refer);
            return list("referDetails", a);
        });
        api.put("getMessages", f -> messages(val(f, "memberId")));
        api.put("sendMessage", f -> {
            JsonObject m = memberById(val(f, "memberId"));
            if (m == null || val(f, "message").isEmpty()) {
                return reply("failure", "Message not sent");
            }
            JsonObject c = new JsonObject();
            copy(m, c, "memberId");
            c.addProperty("type", "1");
            c.addProperty("time", today() + " " + clock());
            c.addProperty("content", val(f, "message"));
            c.addProperty("username", str(m, "member_name"));
            chat.add(c);
            return reply("success", "Message sent");
        });
    }

    private JsonObject transfer(Map<String, String> f) {
        JsonObject m = memberById(val(f, "memberId"));
        JsonObject to = member(val(f, "mobile"));
        int points = num(val(f, "points"));
        int min = num(admin("minimum_transfer"));
        int max = num(admin("maximum_transfer"));
        String refusal = m == null ? "Member not found"
                : !"Active".equalsIgnoreCase(str(m, "member_transferstatus")) ? "Your transfer has been deactivated"
                : to == null ? "Mobile number is not registered"
                : to == m ? "You cannot transfer to your own number"
                : points <= 0 || points < min ? "Minimum transfer amount is " + min
                : max > 0 && points > max ? "Maximum transfer amount is " + max
                : points > wallet(m) ? "Insufficient wallet balance" : null;
        if (refusal != null) {
            return reply(refusal, refusal);
        }
        credit(m, -points);
        record(m, "Transferred to " + str(to, "member_mobile"), points, "transfer");
        credit(to, points);
        record(to, "Received from " + str(m, "member_mobile"), points, "transfer");
        return withWallet(reply("success", "Points transferred"), m);
    }

    private JsonObject withdraw(Map<String, String> f) {
        JsonObject m = memberById(val(f, "memberId"));
        int points = num(val(f, "points"));
        int min = num(admin("min_withdreal_rate"));
        int max = num(admin("max_withdrawal_rate"));
        if (m == null) {
            return reply("failure", "Member not found");
        }
        if (!seed.getAsJsonObject("admin").get("iswithdrwaltenable").getAsBoolean()) {
            return reply("blocked", "Withdrawal is closed now. Please try in withdrawal time");
        }
        if (points <= 0 || points < min || max > 0 && points > max) {
            return reply("failure", "Withdrawal points must be between " + min + " and " + max);
        }
        if (points > wallet(m)) {
            return reply("Low Wallet Balance", "Insufficient Fund In Wallet");
        }
        credit(m, -points);
        record(m, "Withdrawal request - Processing", points, "withdraw").addProperty("status", "Processing");
        return withWallet(reply("Processing", "Withdrawal request sent"), m);
    }

    /** Credits the deposit when the UPI response says it succeeded; a failed one is recorded without credit. */
    private JsonObject addMoney(Map<String, String> f) {
        JsonObject m = memberById(val(f, "memberId"));
        String txn = val(f, "transactionId");
        int amount = num(val(f, "amount"));
        int max = num(admin("max_deposite_rate"));
        String refusal = m == null ? "Member not found"
                : !val(f, "memberId").equals(openTxns.remove(txn)) ? "Invalid or already used transaction id"
                : amount <= 0 || amount < num(admin("min_deposit_rate")) || max > 0 && amount > max
                ? "Amount is outside the deposit limits" : null;
        boolean paid = refusal == null && upiSucceeded(val(f, "upiResponse"), txn);
        if (refusal == null) {
            credit(m, paid ? amount : 0);
            record(m, "Deposit via " + val(f, "paymentType") + (paid ? "" : " - Failed"), amount, "deposit")
                    .addProperty("upiReference", val(f, "upiReference"));
        }
        String message = refusal != null ? refusal : paid ? "Wallet updated" : "Payment was not successful";
        JsonObject r = reply(paid ? "success" : "failure", message);
        r.addProperty("apiMessage", message);
        return m == null ? r : withWallet(r, m);
    }

    /** A UPI response "txnId=..&Status=SUCCESS&txnRef=.." or a plain text such as "Payment Success". */
    static boolean upiSucceeded(String response, String txn) {
        if (response.contains("=")) {
            Map<String, String> p = new HashMap<>();
            for (String kv : response.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.put(kv.substring(0, i).trim().toLowerCase(Locale.ROOT), kv.substring(i + 1).trim());
                }
            }
            String ref = p.get("txnref");
            return "success".equalsIgnoreCase(p.get("status")) && (ref == null || ref.isEmpty() || ref.equals(txn));
        }
        String text = response.toLowerCase(Locale.ROOT);
        return text.contains("success") && !text.contains("fail");
    }

    // ---- bids and results ----

    /** Checks and records one bet request (the JSON of a betting screen); the whole request passes or fails. */
    private JsonObject bet(String json, boolean starLineCall) {
        JsonObject b;
        try {
            b = gson.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            b = null;
        }
        if (b == null || !b.has("openGame") || !b.get("openGame").isJsonArray()) {
            return reply("failure", "Invalid bet details");
        }
        JsonObject m = memberById(str(b, "MemberId"));
        JsonObject market = market(str(b, "MarketId"));
        if (m == null || market == null) {
            return reply("failure", m == null ? "Member not found" : "Market not found");
        }
        if (!"Active".equalsIgnoreCase(str(m, "memberStatus")) || !"Active".equalsIgnoreCase(str(m, "member_bettingstatus"))) {
            return reply("failure", "Your betting has been deactivated. Please contact admin");
        }
        boolean star = market.has("market_id");
        if (starLineCall && !star) {
            return reply("failure", "Not a Star Line market");
        }
        String type = str(market, "marketType");
        if (star && (!type.equals(str(b, "starline_market_type")) || !str(market, "market_time").equals(str(b, "star_line_bat_time")))) {
            return reply("failure", "Star Line market type or time does not match");
        }
        int min = num(admin(star ? map(STAR_MIN).getOrDefault(type, "min_betting_rate") : "min_betting_rate"));
        int max = num(admin("maximum_bid_amount"));
        String name = str(market, star ? "market_name" : "marketName");
        String game = b.has("GameName") ? str(b, "GameName") : "Bet";
        List<JsonObject> made = new ArrayList<>();
        int total = 0;
        for (JsonElement e : b.getAsJsonArray("openGame")) {
            JsonObject item = e.getAsJsonObject();
            String number = str(item, "number").replace(" ", "");
            int amount = num(str(item, "amount"));
            if (!number.matches("\\d{1,3}(-\\d{1,3})?") || amount <= 0) {
                return reply("failure", "Invalid bet " + number);
            }
            if (amount < min || max > 0 && amount > max) {
                return reply("failure", (amount < min ? "Minimum betting amount is " + min : "Maximum betting amount is " + max));
            }
            String session = star || number.length() == 2 || number.contains("-") ? "OPEN"
                    : first(str(item, "type"), str(b, "BetType"), str(b, "session"), "OPEN").toUpperCase(Locale.ROOT);
            String time = star ? str(market, "market_time")
                    : str(market, session.equals("CLOSE") ? "marketCloseTime" : "marketOpenTime");
            if (nowMinutes() >= minutes(time)) {
                return reply("closed", "Market Betting closed");
            }
            JsonObject r = entry(m, name + " - " + game + (star ? "" : " - " + session) + ": " + number, amount, "bid");
            r.addProperty("marketId", str(b, "MarketId"));
            r.addProperty("number", number);
            r.addProperty("session", session);
            r.addProperty("status", "Pending");
            r.addProperty("marketType", star ? type : str(market, "market_type"));
            made.add(r);
            total += amount;
        }
        if (made.isEmpty() || total > wallet(m)) {
            return reply("failure", made.isEmpty() ? "No bets" : "Insufficient wallet balance");
        }
        credit(m, -total);
        record(m, "Bid placed: " + name + " - " + game, total, "bid");
        for (JsonObject r : made) {
            bids.add(r);
        }
        return withWallet(reply("success", "Bet placed successfully"), m);
    }

    /** Settles the pending bids of a market and date that the declared pannas decide. */
    private void settle(String marketId, String date, String open, String close) {
        JsonObject market = market(marketId);
        JsonArray rates = market != null && market.has("market_id")
                ? seed.getAsJsonObject("starLineRates").getAsJsonArray(str(market, "marketType"))
                : seed.getAsJsonArray("gameRates");
        for (JsonElement e : bids) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "marketId").equals(marketId) || !str(b, "date").equals(date) || !str(b, "status").equals("Pending")) {
                continue;
            }
            String n = str(b, "number");
            String panna = str(b, "session").equals("CLOSE") ? close : open;
            String game;
            boolean won;
            if (n.contains("-") || n.length() == 2) {
                if (open.isEmpty() || close.isEmpty()) {
                    continue;
                }
                String[] part = n.contains("-") ? n.split("-") : new String[]{n.substring(0, 1), n.substring(1)};
                game = !n.contains("-") ? "Jodi Digit"
                        : part[0].length() == 3 && part[1].length() == 3 ? "Full Sangam" : "Half Sangam";
                won = matches(part[0], open) && matches(part[1], close);
            } else {
                if (panna.isEmpty()) {
                    continue;
                }
                game = n.length() == 1 ? "Single Digit" : new String[]{"", "Triple Pana", "Double Pana", "Single Pana"}
                        [(int) n.chars().distinct().count()];
                won = matches(n, panna);
            }
            b.addProperty("status", won ? "Won" : "Lost");
            if (won) {
                int prize = num(str(b, "amount")) * rate(rates, game) / 10;
                b.addProperty("win", String.valueOf(prize));
                JsonObject m = memberById(str(b, "memberId"));
                credit(m, prize);
                record(m, "Won " + str(b, "title"), prize, "win").addProperty("marketType", str(b, "marketType"));
            }
        }
    }

    private static boolean matches(String bet, String panna) {
        return bet.length() == 1 ? bet.equals(digit(panna)) : bet.equals(panna);
    }

    private static int rate(JsonArray rates, String game) {
        for (JsonElement e : rates) {
            if (str(e.getAsJsonObject(), "gameName").equalsIgnoreCase(game)) {
                return num(str(e.getAsJsonObject(), "gameAmount"));
            }
        }
        return 0;
    }

    /** The last digit of a panna's digit sum; a single digit is itself. */
    private static String digit(String panna) {
        int sum = 0;
        for (char c : panna.toCharArray()) {
            sum += c - '0';
        }
        return panna.isEmpty() ? "" : String.valueOf(sum % 10);
    }

    private JsonObject result(String marketId, String date) {
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "marketId").equals(marketId) && str(r, "date").equals(date)) {
                return r;
            }
        }
        return null;
    }

    /** The market's results: ChartDayListModel weeks, and one DelhiChartMainDayListModel row a day for Gali. */
    private JsonObject chart(String marketId) {
        if (market(marketId) == null) {
            return reply("failure", "Market not found");
        }
        List<JsonObject> rs = new ArrayList<>();
        for (JsonElement e : results) {
            if (str(e.getAsJsonObject(), "marketId").equals(marketId)) {
                rs.add(e.getAsJsonObject());
            }
        }
        rs.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
        JsonArray weeks = new JsonArray();
        JsonArray delhi = new JsonArray();
        JsonArray week = null;
        LocalDate monday = null;
        for (JsonObject r : rs) {
            LocalDate day = LocalDate.parse(str(r, "date"));
            if (!day.with(DayOfWeek.MONDAY).equals(monday)) {
                monday = day.with(DayOfWeek.MONDAY);
                weeks.add(week = new JsonArray());
            }
            String open = str(r, "open");
            String close = str(r, "close");
            String jodi = (open.isEmpty() ? "*" : digit(open)) + (close.isEmpty() ? "*" : digit(close));
            JsonObject d = new JsonObject();
            d.addProperty("date", day.format(DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)));
            d.addProperty("panelfirst", open);
            d.addProperty("panelsecond", jodi);
            d.addProperty("panelthird", close);
            week.add(d);
            JsonObject cell = new JsonObject();
            cell.addProperty("resultColumn", str(d, "date"));
            cell.addProperty("digit", jodi);
            JsonArray cells = new JsonArray();
            cells.add(cell);
            JsonObject row = new JsonObject();
            row.add("delhiChartDayListModels", cells);
            delhi.add(row);
        }
        JsonObject o = list("chartdaylistmodel", weeks);
        o.add("delhiChartList", delhi);
        return o;
    }

    /** A Star Line type's results: one row a day that has any, one cell (time, panna, digit) per market. */
    private JsonObject starChart(String type) {
        JsonArray markets = seed.getAsJsonObject("starline").getAsJsonArray(type);
        if (markets == null) {
            return reply("failure", "No market");
        }
        List<String> dates = new ArrayList<>();
        for (JsonElement e : results) {
            String date = str(e.getAsJsonObject(), "date");
            if (!dates.contains(date) && str(market(str(e.getAsJsonObject(), "marketId")), "marketType").equals(type)) {
                dates.add(date);
            }
        }
        dates.sort(null);
        JsonArray days = new JsonArray();
        for (String date : dates) {
            JsonArray row = new JsonArray();
            for (JsonElement m : markets) {
                String panna = str(result(str(m.getAsJsonObject(), "market_id"), date), "open");
                JsonObject cell = new JsonObject();
                cell.addProperty("date", LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH))
                        + " " + str(m.getAsJsonObject(), "market_time"));
                cell.addProperty("panelfirst", panna);
                cell.addProperty("panelsecond", digit(panna));
                row.add(cell);
            }
            days.add(row);
        }
        return list("chartdaylistmodel", days);
    }

    /** Main or Gali markets with status by the clock: "active" until the close time, then "Close"; or as the operator set it. */
    private JsonObject markets(String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            int left = minutes(str(v, "marketCloseTime")) - nowMinutes();
            JsonObject r = result(str(v, "marketId"), today());
            String open = str(r, "open");
            String close = str(r, "close");
            v.addProperty("marketActiveStatus", v.has("marketActiveStatus") ? str(v, "marketActiveStatus") : left > 0 ? "active" : "Close");
            v.addProperty("duration", Math.max(0, left));
            v.addProperty("marketTodayOpenNumber", open.isEmpty() ? ""
                    : open + "-" + digit(open) + (close.isEmpty() ? "" : digit(close) + "-" + close));
            v.addProperty("delhiNumber", open.isEmpty() || close.isEmpty() ? "" : digit(open) + digit(close));
            out.add(v);
        }
        return list("marketList", out);
    }

    /** "single_digit", "double_digit", or the single, double and triple pannas written ascending with 0 last. */
    private static JsonArray numbers(String type) {
        JsonArray out = new JsonArray();
        int limit = type.equals("single_digit") ? 10 : type.equals("double_digit") ? 100 : 0;
        for (int i = 0; i < limit; i++) {
            out.add(number(limit == 10 ? String.valueOf(i) : String.format(Locale.ROOT, "%02d", i)));
        }
        int kinds = type.equals("single_pana") ? 3 : type.equals("double_pana") ? 2 : type.equals("triple_pana") ? 1 : 0;
        for (int a = 1; kinds > 0 && a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    String p = "" + a % 10 + b % 10 + c % 10;
                    if (p.chars().distinct().count() == kinds) {
                        out.add(number(p));
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject number(String n) {
        JsonObject o = new JsonObject();
        o.addProperty("number", n);
        return o;
    }

    // ---- members, wallet, notifications, chat ----

    private JsonObject memberById(String id) {
        for (JsonElement e : members) {
            if (!id.isEmpty() && str(e.getAsJsonObject(), "memberId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void fill(JsonObject m) {
        for (String k : new String[]{"member_bettingstatus", "member_transferstatus"}) {
            if (!m.has(k)) {
                m.addProperty(k, "Active");
            }
        }
        for (String k : new String[]{"paytmNum", "phonePayNum", "googlePayNum", "accountHolderName", "accountNum",
                "ifscCode", "bankName", "branchName", "referId", "token", "loginStatus"}) {
            if (!m.has(k)) {
                m.addProperty(k, "");
            }
        }
    }

    /** The member's record without the password, as the one item of the named list. */
    private JsonObject memberList(Map<String, String> f, String field) {
        JsonObject m = memberById(val(f, "memberId"));
        if (m == null) {
            return reply("failure", "Member not found");
        }
        JsonObject c = m.deepCopy();
        c.remove("password");
        JsonArray a = new JsonArray();
        a.add(c);
        return list(field, a);
    }

    private static int wallet(JsonObject m) {
        return num(str(m, "member_wallet_balance"));
    }

    private static void credit(JsonObject m, int delta) {
        m.addProperty("member_wallet_balance", String.valueOf(wallet(m) + delta));
    }

    /** A TransectionHistoryModel / StarLineTrasactionHistoryModel entry of today, not yet stored. */
    private JsonObject entry(JsonObject m, String title, int amount, String kind) {
        JsonObject r = new JsonObject();
        copy(m, r, "memberId");
        r.addProperty("title", title);
        r.addProperty("amount", String.valueOf(amount));
        r.addProperty("date", today());
        r.addProperty("time", clock());
        r.addProperty("transaction_id", "T" + (++seq));
        r.addProperty("kind", kind);
        return r;
    }

    /** Stores a wallet movement. */
    private JsonObject record(JsonObject m, String title, int amount, String kind) {
        JsonObject r = entry(m, title, amount, kind);
        moves.add(r);
        return r;
    }

    /** The member's entries of a list, newest first, within fromDate..toDate (yyyy-MM-dd) when given. */
    private JsonObject history(Map<String, String> f, JsonArray from, Predicate<JsonObject> keep) {
        String id = val(f, "memberId");
        if (memberById(id) == null) {
            return reply("failure", "Member not found");
        }
        String lo = val(f, "fromDate");
        String hi = val(f, "toDate");
        JsonArray out = new JsonArray();
        for (int i = from.size() - 1; i >= 0; i--) {
            JsonObject r = from.get(i).getAsJsonObject();
            String d = str(r, "date");
            if (str(r, "memberId").equals(id) && (lo.isEmpty() || d.compareTo(lo) >= 0)
                    && (hi.isEmpty() || d.compareTo(hi) <= 0) && keep.test(r)) {
                out.add(r);
            }
        }
        return list("transectionHistoryList", out);
    }

    private void note(JsonObject m, String title, String content) {
        JsonObject n = new JsonObject();
        copy(m, n, "memberId");
        n.addProperty("title", title);
        n.addProperty("cotent", content);
        n.addProperty("created_time", today() + " " + clock());
        n.addProperty("seen_status", "0");
        n.addProperty("is_read", "0");
        notes.add(n);
    }

    /** The member's notifications, newest first, with the unread count; read=true marks them all read first. */
    private JsonObject notifications(String memberId, boolean read) {
        if (memberById(memberId) == null) {
            return reply("failure", "Member not found");
        }
        JsonArray out = new JsonArray();
        int unread = 0;
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject n = notes.get(i).getAsJsonObject();
            if (str(n, "memberId").equals(memberId)) {
                if (read) {
                    n.addProperty("seen_status", "1");
                    n.addProperty("is_read", "1");
                }
                unread += str(n, "is_read").equals("1") ? 0 : 1;
                out.add(n);
            }
        }
        JsonObject r = list("notificationList", out);
        r.add("gameOfferNotifications", out);
        r.addProperty("newNotificationCount", unread);
        return r;
    }

    private JsonObject messages(String memberId) {
        if (memberById(memberId) == null) {
            return reply("failure", "Member not found");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : chat) {
            if (str(e.getAsJsonObject(), "memberId").equals(memberId)) {
                out.add(e);
            }
        }
        return list("messageList", out);
    }

    // ---- small helpers ----

    private String admin(String key) {
        return str(seed.getAsJsonObject("admin"), key);
    }

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(String field, JsonArray items) {
        JsonObject o = reply("success", "");
        o.add(field, items);
        return o;
    }

    private static JsonObject withWallet(JsonObject r, JsonObject m) {
        r.addProperty("newWalletAmount", str(m, "member_wallet_balance"));
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.addProperty(k, str(from, k));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String val(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String first(String... values) {
        for (String v : values) {
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** "10:00 AM", "2:30 PM" or "14:00" as minutes of the day. */
    private static int minutes(String time) {
        String t = time.trim().toUpperCase(Locale.ROOT);
        String[] p = t.replaceAll("AM|PM", "").trim().split(":");
        try {
            int h = Integer.parseInt(p[0].trim());
            h = t.contains("PM") && h != 12 ? h + 12 : t.contains("AM") && h == 12 ? 0 : h;
            return h * 60 + Integer.parseInt(p[1].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int nowMinutes() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    private static String clock() {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
    }
}
