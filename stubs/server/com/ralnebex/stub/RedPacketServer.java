/*
 * Stand-in for the red packet / wallet server of com.ralnebex.redpacketsdk. It replaces the payment
 * service behind the SDK's base URL (RedPacket.DEFAULT_BASE_URL, http://127.0.0.1:18081/), which cannot
 * be had. It answers every endpoint the SDK calls in the reply envelope the SDK reads
 * ({"code": "0000", "message", "data"}; other codes are refusals, HTTP 401 when not signed in) from state
 * it keeps in memory: tokens, trusted devices, bound cards, pay passwords, balances, red packets and
 * transfers sent and received, SMS codes "sent" (kept in an outbox), uploaded logs. Settings, card BINs
 * and bank branches come from stubs/data/redpacket/.
 * Payment answers unpaid: no money enters a wallet, every recharge and Alipay order is refused. Only a
 * test may switch it to paid (setPaid(true)); payments then go through at once.
 * Alone, from the project root: java -cp <test class path> com.ralnebex.stub.RedPacketServer [port]
 */
package com.ralnebex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class RedPacketServer {

    public static final int PORT = 18081;
    private static final String OK = "0000";
    private static final long HOUR = 60 * 60 * 1000L;

    private final JsonObject settings;
    private final BigDecimal dailyQuota;
    private final long packetLife;
    private final JsonArray bins;
    private final JsonArray provinces;
    private final File pages;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private boolean paid;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final Map<String, Bill> bills = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final List<String> logs = new ArrayList<>();

    public RedPacketServer() throws IOException {
        this(new File("stubs/data/redpacket"));
    }

    public RedPacketServer(File dataDir) throws IOException {
        JsonObject s = read(new File(dataDir, "settings.json"));
        settings = s.getAsJsonObject("settings");
        dailyQuota = new BigDecimal(s.get("dailyQuota").getAsString());
        packetLife = s.get("packetLifeHours").getAsLong() * HOUR;
        JsonObject banks = read(new File(dataDir, "banks.json"));
        bins = banks.getAsJsonArray("bins");
        provinces = banks.getAsJsonArray("provinces");
        pages = new File(dataDir, "pages");
    }

    public static void main(String[] args) throws IOException {
        new RedPacketServer().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("red packet stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "red-packet-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for tests only ----

    /** Paid: recharges and Alipay orders go through. Unpaid (the default): they are refused. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The last SMS code sent to a phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsOutbox.get(phone);
    }

    /** Log entries received at /log, as JSON text. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    /** Forgets every user, packet, bill, SMS and log, and goes back to unpaid. */
    public synchronized void reset() {
        paid = false;
        tokens.clear();
        users.clear();
        packets.clear();
        bills.clear();
        smsOutbox.clear();
        logs.clear();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/app/")) {
            page(ex);
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            Req req = new Req(ex);
            JsonElement data = route(req);
            if (data != null && data.isJsonArray() && req.path.startsWith("/xy/")) {
                send(ex, 200, data);
                return;
            }
            reply = envelope(OK, "success", data);
        } catch (Refusal r) {
            status = r.code.equals("1001") ? 401 : 200;
            reply = envelope(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope("500", String.valueOf(e), null);
        }
        send(ex, status, reply);
    }

    private JsonElement route(Req req) {
        String p = req.path;
        if (p.startsWith("/token/")) {
            return token(req);
        }
        if (p.equals("/log")) {
            return log(req);
        }
        if (p.startsWith("/xy/bank/")) {
            return bank(req);
        }
        User u = req.user = user(tokens.get(req.header("x-auth-token")));
        if (u == null) {
            throw new Refusal("1001", "请先登录");
        }
        switch (p) {
            case "/api/hongbao/settings": return settings;
            case "/api/hongbao/wallet": return wallet(u);
            case "/api/hongbao/generate-id": return generateId(u);
            case "/api/hongbao/send": return send(req, false);
            case "/api/hongbao/transfer": return send(req, true);
            case "/api/hongbao/receive": return receive(req);
            case "/api/hongbao/detail": return detail(req);
            case "/api/hongbao/received": return records(req, false);
            case "/api/hongbao/sent": return records(req, true);
            case "/api/hongbao/payment/money": return money(u);
            case "/api/hongbao/payment/card": return withdrawCard(u);
            case "/api/hongbao/payment/cards": return cards(u, false);
            case "/api/hongbao/bankcards": return cards(u, true);
            case "/api/hongbao/payment/card-bin": return cardBin(req.need("Prefix"));
            case "/api/hongbao/payment/bindcard-request": return bindRequest(req);
            case "/api/hongbao/payment/bindcard-verify": return bindVerify(req);
            case "/api/hongbao/payment/update-card-info": return updateCard(req);
            case "/api/hongbao/payment/remove-card": u.cards.remove(card(u, req.need("CardId"))); return null;
            case "/api/hongbao/payment/reset-paypwd": return resetPwd(req);
            case "/api/hongbao/payment/withdraw": return withdraw(req);
            case "/api/hongbao/payment/recharge-request": return rechargeRequest(req);
            case "/api/hongbao/payment/recharge-verify": return rechargeVerify(req);
            case "/api/hongbao/payment/alipay/order": return aliPayOrder(req);
            case "/api/hongbao/payment/change-device-request": return deviceRequest(req);
            case "/api/hongbao/payment/change-device-verify": return deviceVerify(req);
            case "/api/hongbao/realname/info": return realName(u);
            case "/api/hongbao/id-photo": return idPhoto(req);
            default: throw new Refusal("404", "no such endpoint: " + p);
        }
    }

    // ---- web pages of the wallet screens (help, agreements, the change bill) ----

    /** /app/qa, /app/register/agreement, /app/insurance/agreement from pages/; /app/bills from the signed-in user's state. */
    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app/".length());
        String html;
        User u = user(tokens.get(ex.getRequestHeaders().getFirst("x-auth-token")));
        if (path.equals("bills")) {
            StringBuilder rows = new StringBuilder();
            for (Packet pk : packets.values()) {
                Take t = u == null ? null : pk.taken(u.id);
                if (u != null && pk.sender == u) {
                    rows.append("<li>").append(time(pk.created)).append(" -").append(fmt(pk.amount)).append("</li>");
                }
                if (t != null) {
                    rows.append("<li>").append(time(t.time)).append(" +").append(fmt(t.amount)).append("</li>");
                }
            }
            html = u == null ? null : "<html><body><h3>零钱 " + fmt(u.balance) + "</h3><ul>" + rows + "</ul></body></html>";
        } else {
            File file = new File(pages, path.replace('/', '_') + ".html");
            html = path.matches("[a-z/]+") && file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        }
        byte[] bytes = (html == null ? "<html><body>not found</body></html>" : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- sign-in ----

    private JsonElement token(Req req) {
        String userId;
        switch (req.path) {
            case "/token/easemob":
                req.need("imToken");
                userId = req.param("userId").isEmpty() ? req.need("imUserId") : req.param("userId");
                break;
            case "/token/ronglian":
                req.need("imToken");
                req.need("appId");
                userId = req.need("imUserId");
                break;
            case "/token/sign":
                req.need("partner");
                req.need("sign");
                userId = req.need("user_id");
                if (!users.containsKey(userId) && !"1".equals(req.param("reg_hongbao_user"))) {
                    throw new Refusal("1004", "用户未注册");
                }
                break;
            default:
                throw new Refusal("404", "no such endpoint: " + req.path);
        }
        User u = users.get(userId);
        if (u == null) {
            u = new User(userId);
            users.put(userId, u);
        }
        // the first device a user signs in from is trusted; others need the SMS check
        if (u.devices.isEmpty() && !req.header("device-id").isEmpty()) {
            u.devices.add(req.header("device-id"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return obj("token", token, "expiresIn", System.currentTimeMillis() / 1000 + 24 * 3600);
    }

    // ---- red packets ----

    private JsonElement generateId(User u) {
        String id = "RP" + Long.toString(System.currentTimeMillis(), 36) + code(4);
        u.reservedIds.add(id);
        return obj("ID", id);
    }

    private JsonElement send(Req req, boolean transfer) {
        User u = req.user;
        String id = req.need("ID");
        if (!u.reservedIds.contains(id) || packets.containsKey(id)) {
            throw new Refusal("1002", "红包ID无效");
        }
        trustedDevice(req);
        BigDecimal amount = amount(req.need("Amount"));
        Packet pk = new Packet(id, u, amount);
        pk.message = req.param("Message");
        pk.senderNick = req.param("Nickname");
        pk.senderAvatar = req.param("Avatar");
        pk.recipient = req.param("Recipient");
        pk.groupId = req.param("GroupId");
        if (transfer) {
            pk.type = "transfer";
            req.need("Recipient");
            limit(amount, setting("TransMinMoney"), setting("TransMaxMoney"));
        } else if (pk.groupId.isEmpty()) {
            req.need("Recipient");
            limit(amount, setting("MinMoney"), setting("SingleHbQuota"));
        } else {
            pk.chatType = 2;
            pk.type = req.need("Type");
            pk.count = Integer.parseInt(req.need("Count"));
            if (pk.count < 1 || pk.count > settings.get("MaxCountForGroup").getAsInt()) {
                throw new Refusal("3020", "红包个数超出限制");
            }
            if ("member".equals(pk.type)) {
                req.need("Recipient");
            }
            BigDecimal each = amount.divide(new BigDecimal(pk.count), 2, RoundingMode.DOWN);
            limit(each, setting("MinMoney"), setting("SingleHbQuota"));
        }
        if (amount.compareTo(dailyQuota.subtract(sentToday(u))) > 0) {
            throw new Refusal("3020", "超出今日发送限额");
        }
        pay(req, amount);
        pk.shares = split(amount, pk.count, "rand".equals(pk.type) || "randpri".equals(pk.type));
        packets.put(id, pk);
        if (transfer) {
            take(pk, user(pk.recipient), "", "");
            return obj("DateTime", time(pk.created));
        }
        return obj("ID", id);
    }

    /** Pays from a paid bill (card or Alipay recharge) when BillRef is given, else from the balance with the pay password. */
    private void pay(Req req, BigDecimal amount) {
        User u = req.user;
        String billRef = req.param("BillRef");
        if (!billRef.isEmpty()) {
            Bill bill = bills.get(billRef);
            if (bill == null || !bill.userId.equals(u.id) || !bill.paid || bill.used) {
                throw new Refusal("4002", "支付未完成");
            }
            if (bill.amount.compareTo(amount) < 0) {
                throw new Refusal("4002", "支付金额不足");
            }
            bill.used = true;
        } else {
            checkPwd(u, req.param("PayPwd"));
        }
        if (u.balance.compareTo(amount) < 0) {
            throw new Refusal("3010", "零钱余额不足");
        }
        u.balance = u.balance.subtract(amount);
    }

    private JsonElement receive(Req req) {
        Packet pk = packet(req.need("ID"));
        User u = req.user;
        if (pk.chatType == 1 && pk.sender == u || !pk.recipient.isEmpty() && !pk.recipient.equals(u.id)) {
            throw new Refusal("3015", "这个红包不是发给你的");
        }
        if (pk.taken(u.id) != null) {
            throw new Refusal("3014", "你已领取过这个红包");
        }
        if (pk.shares.isEmpty()) {
            throw new Refusal("3013", "红包已被领完");
        }
        if (pk.expired()) {
            throw new Refusal("3016", "红包已过期");
        }
        Take t = take(pk, u, req.param("Nickname"), req.param("Avatar"));
        return obj("ID", pk.id, "MyAmount", fmt(t.amount));
    }

    private Take take(Packet pk, User u, String nick, String avatar) {
        Take t = new Take(u.id, nick, avatar, pk.shares.remove(0));
        pk.takes.add(t);
        u.balance = u.balance.add(t.amount);
        return t;
    }

    private JsonElement detail(Req req) {
        Packet pk = packet(req.need("ID"));
        int offset = Integer.parseInt(req.need("Offset"));
        int length = Integer.parseInt(req.need("Length"));
        JsonObject d = packetJson(pk, req.user);
        JsonArray list = new JsonArray();
        for (int i = offset; i < pk.takes.size() && i < offset + length; i++) {
            Take t = pk.takes.get(i);
            list.add(obj("UserId", t.userId, "Nickname", t.nick, "Avatar", t.avatar, "Amount", fmt(t.amount),
                    "DateTime", time(t.time)));
        }
        d.add("List", list);
        d.add("Page", obj("Offset", offset, "Length", length));
        return d;
    }

    private JsonElement records(Req req, boolean sent) {
        User u = req.user;
        int offset = Integer.parseInt(req.need("Offset"));
        int length = Integer.parseInt(req.need("Length"));
        List<Packet> mine = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Packet pk : packets.values()) {
            Take t = pk.taken(u.id);
            if (sent ? pk.sender == u : t != null) {
                mine.add(0, pk);
                total = total.add(sent ? pk.amount : t.amount);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + length; i++) {
            list.add(packetJson(mine.get(i), u));
        }
        return obj("Count", mine.size(), "Amount", fmt(total), "List", list, "Page", obj("Offset", offset, "Length", length));
    }

    private JsonObject packetJson(Packet pk, User viewer) {
        Take mine = pk.taken(viewer.id);
        BigDecimal taken = BigDecimal.ZERO;
        for (Take t : pk.takes) {
            taken = taken.add(t.amount);
        }
        int status = pk.shares.isEmpty() ? 1 : pk.expired() ? 2 : 0;
        return obj("ID", pk.id, "ChatType", pk.chatType, "Type", pk.type, "Amount", fmt(pk.amount),
                "Message", pk.message, "Count", pk.count, "TakenCount", pk.takes.size(), "TakenAmount", fmt(taken),
                "Status", status, "DateTime", time(pk.created), "MyAmount", mine == null ? "" : fmt(mine.amount),
                "Sender", obj("UserId", pk.sender.id, "Nickname", pk.senderNick, "Avatar", pk.senderAvatar));
    }

    // ---- wallet ----

    private JsonElement wallet(User u) {
        BigDecimal remain = dailyQuota.subtract(sentToday(u));
        JsonArray modes = new JsonArray();
        modes.add("AliPay");
        modes.add("JdPay");
        return obj("Balance", fmt(u.balance), "SingleRemain", fmt(remain), "Remain", fmt(remain),
                "AliPayRemain", fmt(remain), "HasPwd", u.payPwd == null ? 0 : 1, "IsBindCard", u.cards.isEmpty() ? 0 : 1,
                "PayModes", modes, "JdRemain", u.cards.isEmpty() ? "" : fmt(u.cards.get(0).dayLimit()),
                "JdMessage", "", "Cards", cards(u, true));
    }

    private JsonElement money(User u) {
        // the client reads 0 none, 1 verified, 2 review failed, 3 photos under review
        int level = u.idPhotos ? 3 : u.realName != null ? 1 : 0;
        String[] messages = {"未实名认证", "已实名认证", "审核未通过", "证件照片审核中"};
        return obj("Balance", fmt(u.balance), "IsBindCard", u.cards.isEmpty() ? 0 : 1, "CertificationStatus", level,
                "CertificationMessage", messages[level]);
    }

    private JsonElement withdrawCard(User u) {
        JsonObject d = obj("IsBindCard", u.cards.isEmpty() ? 0 : 1, "HasPwd", u.payPwd == null ? 0 : 1,
                "Balance", fmt(u.balance));
        if (!u.cards.isEmpty()) {
            Card c = u.cards.get(0);
            d.add("CardId", str(c.id));
            d.add("BankName", str(c.bin.get("bankName").getAsString()));
            d.add("BankNo", str(c.bin.get("bankNo").getAsString()));
            d.add("CardNo", str(masked(c.cardNo)));
            d.add("Province", str(c.province));
            d.add("ProvinceNo", str(c.provinceNo));
            d.add("City", str(c.city));
            d.add("CityNo", str(c.cityNo));
            d.add("BankBranchName", str(c.branchName));
            d.add("BankBranchCode", str(c.branchCode));
        }
        return d;
    }

    private JsonArray cards(User u, boolean payTypes) {
        JsonArray list = new JsonArray();
        for (Card c : u.cards) {
            JsonObject o = obj("CardId", c.id, "BankName", c.bin.get("bankName").getAsString(),
                    "CardSuffix", c.cardNo.substring(c.cardNo.length() - 4),
                    // masked, as the client expects of a bound card (an unmasked number marks a card added just now)
                    "Telephone", c.phone.substring(0, 3) + "****" + c.phone.substring(7));
            if (payTypes) {
                o.addProperty("SingleLimit", c.bin.get("singleLimit").getAsString());
                o.addProperty("SingleDayLimit", fmt(c.dayLimit()));
            } else {
                o.add("Province", str(c.province));
                o.add("City", str(c.city));
                o.add("BankBranchName", str(c.branchName));
                o.add("BankBranchCode", str(c.branchCode));
            }
            list.add(o);
        }
        return list;
    }

    private JsonElement withdraw(Req req) {
        User u = req.user;
        trustedDevice(req);
        Card c = card(u, req.need("CardId"));
        BigDecimal amount = amount(req.need("Amount"));
        checkPwd(u, req.param("PayPwd"));
        if (c.branchName == null) {
            throw new Refusal("5010", "请先完善银行卡开户行信息");
        }
        limit(amount, setting("WithdrawMinMoney"), setting("WithdrawMaxMoney"));
        if (u.balance.compareTo(amount) < 0) {
            throw new Refusal("3010", "零钱余额不足");
        }
        u.balance = u.balance.subtract(amount);
        return null;
    }

    private JsonElement rechargeRequest(Req req) {
        refuseUnpaid();
        Card c = card(req.user, req.need("CardId"));
        BigDecimal amount = amount(req.need("Amount"));
        limit(amount, setting("MinMoney"), setting("JdSingleRechargeMax"));
        Pending p = pending(req.user, "recharge", c.phone);
        p.card = c;
        p.amount = amount;
        return obj("BillRef", p.billRef);
    }

    private JsonElement rechargeVerify(Req req) {
        refuseUnpaid();
        Pending p = confirm(req.user, "recharge", req.need("BillRef"), req.need("Captcha"));
        if (!p.card.id.equals(req.param("CardId")) || p.amount.compareTo(amount(req.need("Amount"))) != 0) {
            throw new Refusal("1002", "充值信息不一致");
        }
        paidBill(req.user, p.billRef, p.amount);
        return obj("BillRef", p.billRef);
    }

    private JsonElement aliPayOrder(Req req) {
        refuseUnpaid();
        BigDecimal amount = amount(req.need("Amount"));
        String billRef = "AP" + code(12);
        // paid: the Alipay payment is taken as done once the order exists
        paidBill(req.user, billRef, amount);
        return obj("OrderInfo", "app_id=stand-in&out_trade_no=" + billRef + "&total_amount=" + fmt(amount), "BillRef", billRef);
    }

    private void paidBill(User u, String billRef, BigDecimal amount) {
        Bill b = new Bill();
        b.userId = u.id;
        b.amount = amount;
        b.paid = true;
        bills.put(billRef, b);
        u.balance = u.balance.add(amount);
    }

    private void refuseUnpaid() {
        if (!paid) {
            throw new Refusal("4001", "支付服务不可用，未付款");
        }
    }

    // ---- cards, real name, password, device ----

    private JsonElement cardBin(String cardNo) {
        JsonObject bin = bin(cardNo);
        return obj("BankName", bin.get("bankName").getAsString(), "BankNo", bin.get("bankNo").getAsString(),
                "CardNoLen", bin.get("cardNoLen").getAsInt());
    }

    private JsonElement bindRequest(Req req) {
        User u = req.user;
        String cardNo = req.need("CardNo");
        JsonObject bin = bin(cardNo);
        if (!cardNo.matches("\\d+") || cardNo.length() != bin.get("cardNoLen").getAsInt()) {
            throw new Refusal("1002", "银行卡号不正确");
        }
        for (Card c : u.cards) {
            if (c.cardNo.equals(cardNo)) {
                throw new Refusal("5011", "该银行卡已绑定");
            }
        }
        String idCard = req.need("IDCard").toUpperCase();
        if (!validIdCard(idCard)) {
            throw new Refusal("5002", "身份证号不正确");
        }
        String name = req.need("Realname");
        if (u.realName != null && (!u.realName.equals(name) || !u.idCard.equals(idCard))) {
            throw new Refusal("5003", "与已认证的实名信息不一致");
        }
        String phone = req.need("Telephone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("1002", "手机号不正确");
        }
        Pending p = pending(u, "bind", phone);
        p.fields.put("CardNo", cardNo);
        p.fields.put("IDCard", idCard);
        p.fields.put("Realname", name);
        p.fields.put("Telephone", phone);
        return obj("BillRef", p.billRef);
    }

    private JsonElement bindVerify(Req req) {
        User u = req.user;
        Pending p = confirm(u, "bind", req.need("BillRef"), req.need("Captcha"));
        for (Map.Entry<String, String> e : p.fields.entrySet()) {
            if (!e.getValue().equalsIgnoreCase(req.param(e.getKey()))) {
                throw new Refusal("1002", "绑卡信息不一致");
            }
        }
        Card c = new Card();
        c.id = "C" + code(8);
        c.cardNo = p.fields.get("CardNo");
        c.bin = bin(c.cardNo);
        c.phone = p.fields.get("Telephone");
        u.cards.add(0, c);
        u.realName = p.fields.get("Realname");
        u.idCard = p.fields.get("IDCard");
        // the verified SMS lets the user set the pay password once
        u.pwdToken = code(16);
        return obj("Captcha", u.pwdToken);
    }

    private JsonElement updateCard(Req req) {
        Card c = card(req.user, req.need("CardId"));
        c.province = req.need("Province");
        c.city = req.need("City");
        c.branchName = req.need("BankBranchName");
        c.branchCode = req.need("BankBranchCode");
        return null;
    }

    private JsonElement resetPwd(Req req) {
        User u = req.user;
        if (u.pwdToken == null || !u.pwdToken.equals(req.need("Captcha"))) {
            throw new Refusal("5004", "验证码错误或已过期");
        }
        u.payPwd = req.need("PayPwd");
        u.pwdToken = null;
        return null;
    }

    private JsonElement deviceRequest(Req req) {
        User u = req.user;
        if (u.cards.isEmpty()) {
            throw new Refusal("5006", "没有可接收短信的手机号，请先绑定银行卡");
        }
        String phone = u.cards.get(0).phone;
        Pending p = pending(u, "device", phone);
        p.fields.put("device-id", req.header("device-id"));
        return obj("BillRef", p.billRef, "TelSuffix", phone.substring(phone.length() - 4));
    }

    private JsonElement deviceVerify(Req req) {
        Pending p = confirm(req.user, "device", req.need("BillRef"), req.need("Captcha"));
        req.user.devices.add(p.fields.get("device-id"));
        return null;
    }

    private JsonElement realName(User u) {
        if (u.realName == null) {
            throw new Refusal("5008", "未实名认证");
        }
        return obj("RealName", u.realName, "IDCard", u.idCard.substring(0, 4) + "**********" + u.idCard.substring(14));
    }

    private JsonElement idPhoto(Req req) {
        for (String key : new String[]{"pic_1", "pic_2"}) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(req.need(key))))) {
                if (readAll(in).length == 0) {
                    throw new Refusal("5009", "证件照片为空");
                }
            } catch (IOException | IllegalArgumentException e) {
                throw new Refusal("5009", "证件照片无法读取");
            }
        }
        req.user.idPhotos = true;
        return obj("Status", "reviewing");
    }

    private void trustedDevice(Req req) {
        if (!req.user.devices.contains(req.header("device-id"))) {
            throw new Refusal("101", "您在新设备上支付，需要短信验证");
        }
    }

    private void checkPwd(User u, String pwd) {
        if (u.payPwd == null) {
            throw new Refusal("5007", "请先设置支付密码");
        }
        if (!u.payPwd.equals(pwd)) {
            throw new Refusal("3003", "支付密码错误，请重试");
        }
    }

    private Pending pending(User u, String kind, String phone) {
        Pending p = new Pending();
        p.kind = kind;
        p.billRef = "B" + code(12);
        p.captcha = code(6);
        u.pendings.put(p.billRef, p);
        smsOutbox.put(phone, p.captcha);
        return p;
    }

    private Pending confirm(User u, String kind, String billRef, String captcha) {
        Pending p = u.pendings.get(billRef);
        if (p == null || !p.kind.equals(kind) || !p.captcha.equals(captcha)) {
            throw new Refusal("5004", "验证码错误或已过期");
        }
        u.pendings.remove(billRef);
        return p;
    }

    private JsonElement bank(Req req) {
        String p = req.path;
        if (p.equals("/xy/bank/prov")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : provinces) {
                list.add(obj("pname", e.getAsJsonObject().get("pname").getAsString(), "pno", e.getAsJsonObject().get("pno").getAsString()));
            }
            return list;
        }
        if (p.startsWith("/xy/bank/prov/") && p.endsWith("/city")) {
            String pno = p.substring("/xy/bank/prov/".length(), p.length() - "/city".length());
            JsonArray list = new JsonArray();
            for (JsonElement e : provinces) {
                if (e.getAsJsonObject().get("pno").getAsString().equals(pno)) {
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                        list.add(obj("cname", c.getAsJsonObject().get("cname").getAsString(), "cno", c.getAsJsonObject().get("cno").getAsString()));
                    }
                }
            }
            return list;
        }
        if (p.equals("/xy/bank/subbank")) {
            String cno = req.need("cno");
            String bankNo = req.param("bankno");
            String bankName = req.param("bankname");
            JsonArray list = new JsonArray();
            for (JsonElement e : provinces) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                    if (!c.getAsJsonObject().get("cno").getAsString().equals(cno)) {
                        continue;
                    }
                    for (JsonElement b : c.getAsJsonObject().getAsJsonArray("branches")) {
                        JsonObject o = b.getAsJsonObject();
                        if (o.get("bankNo").getAsString().equals(bankNo) || !bankName.isEmpty() && o.get("sbname").getAsString().startsWith(bankName)) {
                            list.add(obj("sbname", o.get("sbname").getAsString(), "sbno", o.get("sbno").getAsString()));
                        }
                    }
                }
            }
            return list;
        }
        throw new Refusal("404", "no such endpoint: " + p);
    }

    private JsonElement log(Req req) {
        if (req.json != null && req.json.isJsonArray()) {
            for (JsonElement e : req.json.getAsJsonArray()) {
                logs.add(e.toString());
            }
        } else if (req.json != null) {
            logs.add(req.json.toString());
        } else {
            throw new Refusal("1002", "日志格式不正确");
        }
        return null;
    }

    // ---- rules and helpers ----

    private User user(String id) {
        if (id == null) {
            return null;
        }
        User u = users.get(id);
        if (u == null) {
            // a user who never signed in can still be paid (transfer)
            u = new User(id);
            users.put(id, u);
        }
        return u;
    }

    private Packet packet(String id) {
        Packet pk = packets.get(id);
        if (pk == null) {
            throw new Refusal("3011", "红包不存在");
        }
        return pk;
    }

    private Card card(User u, String id) {
        for (Card c : u.cards) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Refusal("5005", "银行卡不存在");
    }

    private JsonObject bin(String cardNo) {
        for (JsonElement e : bins) {
            if (cardNo.startsWith(e.getAsJsonObject().get("prefix").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("5001", "暂不支持该银行卡");
    }

    private BigDecimal sentToday(User u) {
        String today = time(System.currentTimeMillis()).substring(0, 10);
        BigDecimal sum = BigDecimal.ZERO;
        for (Packet pk : packets.values()) {
            if (pk.sender == u && time(pk.created).startsWith(today)) {
                sum = sum.add(pk.amount);
            }
        }
        return sum;
    }

    private BigDecimal setting(String key) {
        return new BigDecimal(settings.get(key).getAsString());
    }

    private static void limit(BigDecimal amount, BigDecimal min, BigDecimal max) {
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw new Refusal("3020", "金额须在" + fmt(min) + "元到" + fmt(max) + "元之间");
        }
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            if (a.signum() > 0 && a.scale() <= 2) {
                return a.setScale(2);
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("1002", "金额不正确");
    }

    /** Equal shares (the last takes the rest), or random shares of at least 0.01 each. */
    private List<BigDecimal> split(BigDecimal amount, int count, boolean randomShares) {
        long left = amount.movePointRight(2).longValueExact();
        if (left < count) {
            throw new Refusal("3020", "每个红包至少0.01元");
        }
        List<BigDecimal> shares = new ArrayList<>();
        for (int n = count; n > 0; n--) {
            long share;
            if (n == 1) {
                share = left;
            } else if (randomShares) {
                long max = Math.min(left - (n - 1), 2 * left / n);
                share = 1 + (long) (random.nextDouble() * Math.max(max - 1, 0));
            } else {
                share = left / n;
            }
            shares.add(BigDecimal.valueOf(share, 2));
            left -= share;
        }
        return shares;
    }

    /** Mainland ID card number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String masked(String cardNo) {
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    private static String fmt(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s == null ? "" : s);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.add((String) kv[i], str(v == null ? null : v.toString()));
            }
        }
        return o;
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = obj("code", code, "message", message);
        o.add("data", data);
        return o;
    }

    private static JsonObject read(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- state ----

    /** One request: query and form fields, or the fields of a JSON body, as strings. */
    private static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonElement json;
        User user;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{") || body.startsWith("[")) {
                json = new JsonParser().parse(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                    }
                }
            } else {
                form(body);
            }
        }

        private void form(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String need(String key) {
            String v = param(key);
            if (v.isEmpty()) {
                throw new Refusal("1002", "缺少参数 " + key);
            }
            return v;
        }

        String header(String key) {
            String v = headers.get(key);
            return v == null ? "" : v;
        }
    }

    private static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        final String id;
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        String payPwd;
        String pwdToken;
        String realName;
        String idCard;
        boolean idPhotos;
        final List<Card> cards = new ArrayList<>();
        final Set<String> devices = new HashSet<>();
        final Set<String> reservedIds = new HashSet<>();
        final Map<String, Pending> pendings = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    private static final class Card {
        String id;
        String cardNo;
        String phone;
        JsonObject bin;
        String province;
        String provinceNo;
        String city;
        String cityNo;
        String branchName;
        String branchCode;

        BigDecimal dayLimit() {
            return new BigDecimal(bin.get("singleDayLimit").getAsString());
        }
    }

    /** An operation waiting for its SMS code: card binding, card recharge or a new device. */
    private static final class Pending {
        String kind;
        String billRef;
        String captcha;
        final Map<String, String> fields = new HashMap<>();
        Card card;
        BigDecimal amount;
    }

    private static final class Bill {
        String userId;
        BigDecimal amount;
        boolean paid;
        boolean used;
    }

    private final class Packet {
        final String id;
        final User sender;
        final BigDecimal amount;
        final long created = System.currentTimeMillis();
        String senderNick;
        String senderAvatar;
        String message;
        String recipient;
        String groupId;
        String type = "";
        int chatType = 1;
        int count = 1;
        List<BigDecimal> shares;
        final List<Take> takes = new ArrayList<>();

        Packet(String id, User sender, BigDecimal amount) {
            this.id = id;
            this.sender = sender;
            this.amount = amount;
        }

        Take taken(String userId) {
            for (Take t : takes) {
                if (t.userId.equals(userId)) {
                    return t;
                }
            }
            return null;
        }

        boolean expired() {
            return System.currentTimeMillis() > created + packetLife;
        }
    }

    private static final class Take {
        final String userId;
        final String nick;
        final String avatar;
        final BigDecimal amount;
        final long time = System.currentTimeMillis();

        Take(String userId, String nick, String avatar, BigDecimal amount) {
            this.userId = userId;
            this.nick = nick;
            this.avatar = avatar;
            this.amount = amount;
        }
    }
}
