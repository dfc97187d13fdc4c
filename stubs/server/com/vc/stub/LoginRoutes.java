/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

import static com.vc.stub.Replies.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Parent login, registration, student binding, password change and the order / payment endpoints.
 * Store tables: "login.accounts" (phone -> account), "login.orders" (orderId -> order; an order is paid only when
 * its "paid" is true, which only a test sets), "login.devices" (device -> phone); lists "login.orderIds" (creation
 * order) and "login.sms:PHONE" (the SMS the server sent: {type, regcode}). A membership comes only from paid orders.
 */
final class LoginRoutes {
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private static final long DAY = 24L * 3600 * 1000;

    private LoginRoutes() {
    }

    static void register() {
        StubServer.route("/interface/chkmac", req -> {
            boolean used = devices().containsKey(req.param("did"));
            return reply(used ? "0" : "1", used ? "该设备已注册" : "可以注册");
        });
        StubServer.route("/newinter/getprovince", req -> {
            JsonElement list = JsonParser.parseString(StubServer.data("login/regions.json")).getAsJsonObject().get(req.param("pid"));
            if (list == null) return reply("0", "没有下级地区");
            JsonArray encoded = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject region = e.getAsJsonObject().deepCopy();
                region.addProperty("name", URLEncoder.encode(region.get("name").getAsString(), "UTF-8"));
                encoded.add(region);
            }
            JsonObject r = result("1", "");
            r.add("list", encoded);
            return wrap(r);
        });
        StubServer.route("/parent/downloadsms/", req -> {
            if (req.param("id").isEmpty()) return reply("0", "手机号为空");
            Map<String, String> sms = new ConcurrentHashMap<>();
            sms.put("type", req.param("type"));
            sms.put("regcode", req.param("regcode"));
            Store.list("login.sms:" + req.param("id")).add(sms);
            return reply("1", "短信已发送");
        });
        StubServer.route("/newuser/reguser", req -> {
            String phone = req.param("parTel");
            if (phone.isEmpty() || req.param("password").isEmpty()) return reply("0", "参数不全");
            Map<String, Object> account = new ConcurrentHashMap<>();
            account.put("phone", phone);
            account.put("parid", phone);
            account.put("pwd", req.param("password"));
            account.put("provincecode", req.param("provinceCode"));
            account.put("registered", System.currentTimeMillis());
            if (accounts().putIfAbsent(phone, account) != null) return reply("0", "该手机号已注册");
            return reply("1", "注册成功");
        });
        StubServer.route("/IF/parent/yxtlogin", req -> {
            Map<String, Object> account = account(req.param("uid"));
            if (account == null || !req.param("pwd").equals(account.get("pwd"))) return reply("0", "用户名或密码错误");
            JsonObject plans = plans();
            long now = System.currentTimeMillis();
            long until = 0;
            String level = "0";
            for (Map<String, Object> order : orders(req.param("uid"))) {
                if (!Boolean.TRUE.equals(order.get("paid"))) continue;
                long start = Math.max(until, (Long) order.get("created"));
                until = start + Integer.parseInt((String) order.get("payMonth")) * plans.get("daysPerMonth").getAsLong() * DAY;
                level = (String) order.get("memberLevel");
            }
            long registered = (Long) account.get("registered");
            long trialEnd = registered + plans.get("trialDays").getAsLong() * DAY;
            String status = until > now ? "3" : until > 0 ? "1" : trialEnd > now ? "2" : "0";
            JsonObject r = result("1", "登录成功");
            r.addProperty("parid", (String) account.get("parid"));
            r.addProperty("stuid", str(account.get("stuid")));
            r.addProperty("childmobile", str(account.get("childmobile")));
            r.addProperty("schoolcode", str(account.get("schoolcode")));
            r.addProperty("provincecode", str(account.get("provincecode")));
            r.addProperty("memberLevel", level);
            r.addProperty("status", status);
            r.addProperty("registerDate", date(registered));
            r.addProperty("endDate", date(until > 0 ? until : trialEnd));
            return wrap(r);
        });
        StubServer.route("/interface/bind", req -> {
            Map<String, Object> account = null;
            for (Map<String, Object> a : accountList()) {
                if (req.param("parid").equals(a.get("parid"))) account = a;
            }
            if (account == null) return reply("0", "家长账号不存在");
            if (req.param("stutel").isEmpty()) return reply("0", "学生手机号为空");
            if (!req.param("stutel").equals(account.get("childmobile"))) {
                account.put("stuid", "S" + SEQ.incrementAndGet());
                account.put("childmobile", req.param("stutel"));
            }
            if (!req.param("did").isEmpty()) devices().put(req.param("did"), account.get("phone"));
            JsonObject r = result("1", "绑定成功");
            r.addProperty("stuid", (String) account.get("stuid"));
            return wrap(r);
        });
        StubServer.route("/parent/password", req -> {
            Map<String, Object> account = account(req.param("id"));
            if (account == null || !req.param("od").equals(account.get("pwd"))) return reply("0", "原密码错误");
            if (req.param("nd").isEmpty()) return reply("0", "新密码为空");
            account.put("pwd", req.param("nd"));
            return reply("1", "密码修改成功");
        });
        StubServer.route("/IF/order/getPayMonthMapDiscount", req -> {
            JsonObject r = result("1", "");
            for (Map.Entry<String, JsonElement> e : plans().getAsJsonObject("discounts").entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
            return wrap(r);
        });
        StubServer.route("/IF/order/createOrders", req -> {
            if (account(req.param("userId")) == null) return reply("0", "用户不存在");
            if (!plans().getAsJsonObject("levels").has(req.param("memberLevel"))) return reply("0", "会员类型错误");
            int months;
            try {
                months = Integer.parseInt(req.param("payMonth"));
            } catch (NumberFormatException e) {
                months = 0;
            }
            if (months <= 0) return reply("0", "购买期限错误");
            String orderId = "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + SEQ.incrementAndGet();
            Map<String, Object> order = new ConcurrentHashMap<>();
            order.put("orderId", orderId);
            order.put("userId", req.param("userId"));
            order.put("memberLevel", req.param("memberLevel"));
            order.put("payMonth", String.valueOf(months));
            order.put("orderPrice", req.param("orderPrice"));
            order.put("created", System.currentTimeMillis());
            order.put("paid", Boolean.FALSE);
            Store.table("login.orders").put(orderId, order);
            Store.list("login.orderIds").add(orderId);
            JsonObject r = result("1", "订单提交成功");
            r.addProperty("orderId", orderId);
            return wrap(r);
        });
        StubServer.route("/IF/order/getWeiXinRequestInfo", req -> {
            Map<String, Object> order = order(req.param("orderId"));
            if (order == null) return reply("0", "订单不存在");
            JsonObject wechat = plans().getAsJsonObject("wechat");
            JsonObject r = result("1", "");
            r.addProperty("appid", wechat.get("appid").getAsString());
            r.addProperty("mch_id", wechat.get("mch_id").getAsString());
            r.addProperty("prepay_id", "wx" + order.get("orderId"));
            r.addProperty("nonce_str", Integer.toHexString(SEQ.incrementAndGet()));
            r.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("package_value", "Sign=WXPay");
            r.addProperty("sign", Integer.toHexString((order.get("orderId") + req.param("payPrice")).hashCode()));
            return wrap(r);
        });
        StubServer.route("/IF/order/getAlipayInfo", req -> {
            Map<String, Object> order = latestOrder();
            if (order == null) return reply("0", "订单不存在");
            JsonObject r = result("1", "");
            r.addProperty("payInfo", "out_trade_no=\"" + order.get("orderId") + "\"&subject=\"会员\"&total_fee=\"" + req.param("price") + "\"");
            return wrap(r);
        });
        StubServer.route("/IF/order/validateAlipayResult", req -> {
            Map<String, Object> order = latestOrder();
            if (order != null && Boolean.TRUE.equals(order.get("paid"))) return reply("1", "支付成功");
            return "8000".equals(req.param("resultStatus")) ? reply("2", "支付结果确认中") : reply("0", "支付失败");
        });
        StubServer.route("/IF/order/createUserMembers", req -> {
            Map<String, Object> order = order(req.param("orderId"));
            if (order == null || !Boolean.TRUE.equals(order.get("paid"))) return reply("0", "订单未支付");
            return reply("1", "会员开通成功");
        });
        StubServer.route("/IF/order/deleteOrders", req -> {
            Map<String, Object> order = order(req.param("orderId"));
            if (order == null) return reply("0", "订单不存在");
            if (Boolean.TRUE.equals(order.get("paid"))) return reply("0", "订单已支付");
            Store.table("login.orders").remove(req.param("orderId"));
            return reply("1", "订单已取消");
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(String phone) {
        return (Map<String, Object>) accounts().get(phone);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> accountList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object a : accounts().values()) list.add((Map<String, Object>) a);
        return list;
    }

    private static Map<String, Object> accounts() {
        return Store.table("login.accounts");
    }

    private static Map<String, Object> devices() {
        return Store.table("login.devices");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> order(String orderId) {
        return orderId == null || orderId.isEmpty() ? null : (Map<String, Object>) Store.table("login.orders").get(orderId);
    }

    /** The user's orders that still exist, in creation order. */
    private static List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : Store.list("login.orderIds")) {
            Map<String, Object> order = order((String) id);
            if (order != null && userId.equals(order.get("userId"))) list.add(order);
        }
        return list;
    }

    /** The last order created that still exists (the one an Alipay payment is for). */
    private static Map<String, Object> latestOrder() {
        List<Object> ids = Store.list("login.orderIds");
        for (int i = ids.size() - 1; i >= 0; i--) {
            Map<String, Object> order = order((String) ids.get(i));
            if (order != null) return order;
        }
        return null;
    }

    private static JsonObject plans() throws IOException {
        return JsonParser.parseString(StubServer.data("login/plans.json")).getAsJsonObject();
    }
}
