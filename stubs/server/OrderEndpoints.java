// Part of the stand-in server (see StubServer): the endpoints of the car-pooling screens. Car lines
// come from data/carlines.json, the drivers of the lines from data/drivers.json, the new-user
// coupons and points, notices and the guide from data/orders.json; orders, coupons, points,
// appraisals and order messages are kept in memory.
//
// An order moves through the states the screens show (order_remark): 已派单 (given to a driver of
// its line who stands at the line's start; 等待派单 while there is none), 已接单 or, when refused,
// given to the next driver, 已上车, 已发车, 订单结束未付款 (arrived), then 已付款 - directly when
// paid online or confirmed by the driver, or through 等待司机确认 when the passenger pays cash.
// A passenger may cancel (已取消) until boarding.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrderEndpoints {

    static final String WAITING = "等待派单";
    static final String ASSIGNED = "已派单";
    static final String ACCEPTED = "已接单";
    static final String BOARDED = "已上车";
    static final String DEPARTED = "已发车";
    static final String ENDED = "订单结束未付款";
    static final String CASH_WAIT = "等待司机确认";
    static final String PAID = "已付款";
    static final String CANCELLED = "已取消";
    private static final List<String> STATES = Arrays.asList(WAITING, ASSIGNED, ACCEPTED, BOARDED, DEPARTED,
            ENDED, CASH_WAIT, PAID, CANCELLED);
    static final String CASH = "现金支付";

    /** An order in the shape of the app's Order. */
    static class Order {
        String order_id = "", order_line_id = "", order_car_id = "", order_driver_id = "";
        String order_start_address = "", order_end_address = "", order_start_time = "";
        String order_status = "", order_type = "", order_driver_name = "", order_driver_telephone = "";
        String order_user_id = "", order_user_name = "", order_user_telephone = "", line_name = "";
        String car_name = "", car_number = "", driverPhoto = "", order_finish_time = "", order_remark = "";
        String order_book_time = "", order_price = "", order_comfirm_time = "";
        String create_person = "", create_time = "", update_person = "", update_time = "";
        String user_photo_path = "", user_telephone = "", orderScore = "";
        String order_cust01 = "", order_cust04 = "", order_cust06 = "", send_credit = "", send_appraise = "";
        /** Drivers who refused the order; the trip (departure) it went with; how it was paid. */
        transient Set<String> refusedBy = new HashSet<String>();
        transient String trip = "";
        transient String payType = "";
    }

    /** A driver of data/drivers.json; user_id is given when the account is made. */
    static class Driver {
        String user_id, user_name, user_password, user_realname, user_mobiletel1;
        String car_id, car_name, car_number, car_cur_address;
        List<String> line_ids = new ArrayList<String>();
    }

    /** A coupon in the shape of the app's Coupon. */
    static class Coupon {
        String coupon_id = "", coupon_name = "", coupon_price = "", matchMoney = "", user_id = "", user_integral = "";
        transient boolean used;
    }

    /** A passenger's points and coupons, made with the new-user grants of data/orders.json. */
    static class Wallet {
        int points;
        List<Coupon> coupons = new ArrayList<Coupon>();
    }

    /** A passenger's appraisal of the driver of a paid order. */
    static class Appraisal {
        String appraise_id, order_id, line_name, sender_id, sender_name, sender_photo, sender_type,
                receiver_id, text, credit, time;
    }

    /** Everything the order endpoints keep. */
    static class Book {
        final Map<String, Order> orders = new LinkedHashMap<String, Order>();
        final Map<String, Wallet> wallets = new LinkedHashMap<String, Wallet>();
        final List<Appraisal> appraisals = new ArrayList<Appraisal>();
        final Map<String, List<Map<String, String>>> messages = new LinkedHashMap<String, List<Map<String, String>>>();
        final List<Driver> drivers = StubServer.data("drivers.json", new TypeToken<List<Driver>>() { }.getType());
        int nextId = 1;
        int nextTrip = 1;

        String id(String prefix) {
            return prefix + (1000 + nextId++);
        }
    }

    static List<Map<String, String>> lines;
    static JsonObject settings;

    static void register(final StubServer server) {
        lines = StubServer.data("carlines.json", new TypeToken<List<Map<String, String>>>() { }.getType());
        settings = StubServer.data("orders.json", JsonObject.class);
        driver(server, "");

        // 205: one line per start place, for choosing where to start.
        server.on("orderInterfaceAction!toGetLine.do", request -> {
            Map<String, Map<String, String>> byStart = new LinkedHashMap<String, Map<String, String>>();
            for (Map<String, String> line : lines) {
                if (!byStart.containsKey(line.get("line_start"))) {
                    byStart.put(line.get("line_start"), line);
                }
            }
            return StubServer.ok(new ArrayList<Map<String, String>>(byStart.values()));
        });

        // 206: the lines from one start place.
        server.on("orderInterfaceAction!toGetLineByStart.do", request -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> line : lines) {
                if (line.get("line_start").equals(request.get("line_start"))) {
                    found.add(line);
                }
            }
            return StubServer.ok(found);
        });

        // 207: a passenger's request; the price must be the line's price for the count or charter.
        server.on("orderInterfaceAction!doRequestOrder.do", request -> {
            Book book = book(server);
            String userId = request.get("orderBean.order_user_id", "");
            Map<String, String> line = line(request.get("orderBean.order_line_id"));
            if (userId.length() == 0) {
                return StubServer.fail("请先登录");
            }
            if (line == null) {
                return StubServer.fail("线路不存在");
            }
            Date start = parseTime(request.get("orderBean.order_start_time"));
            if (start == null) {
                return StubServer.fail("出发时间不正确");
            }
            if (start.getTime() < System.currentTimeMillis() - 5 * 60 * 1000) {
                return StubServer.fail("出发时间已过");
            }
            int count = request.getInt("orderBean.order_cust04", 0);
            if (count <= 0) {
                return StubServer.fail("乘坐人数不正确");
            }
            if (request.get("orderBean.order_user_telephone", "").length() == 0) {
                return StubServer.fail("联系电话不能为空");
            }
            boolean charter = "1".equals(request.get("orderBean.order_type"));
            BigDecimal expected = charter ? money(line.get("line_price_full"))
                    : money(line.get("line_price_one")).multiply(BigDecimal.valueOf(count));
            BigDecimal sent = money(request.get("orderBean.order_cust01"));
            if (sent == null || expected == null || expected.subtract(sent).abs().compareTo(new BigDecimal("0.01")) > 0) {
                return StubServer.fail("订单金额不正确");
            }
            Order order = new Order();
            order.order_id = book.id("");
            order.order_line_id = line.get("line_id");
            order.line_name = line.get("line_start") + "-" + line.get("line_end");
            order.order_start_address = request.get("orderBean.order_start_address", "");
            order.order_end_address = request.get("orderBean.order_end_address", "");
            order.order_type = charter ? "1" : "0";
            order.order_user_id = userId;
            order.order_start_time = request.get("orderBean.order_start_time");
            order.order_user_telephone = request.get("orderBean.order_user_telephone");
            order.order_cust04 = String.valueOf(count);
            order.order_cust01 = expected.setScale(2, RoundingMode.HALF_UP).toPlainString();
            order.order_book_time = order.create_time = order.update_time = now();
            order.create_person = order.update_person = userId;
            Map<String, String> user = account(server, userId);
            if (user != null) {
                order.order_user_name = nonNull(user.get("user_realname"));
                order.user_telephone = nonNull(user.get("user_mobiletel1"));
                order.user_photo_path = nonNull(user.get("user_photo"));
            }
            book.orders.put(order.order_id, order);
            dispatch(server, book, order);
            return StubServer.ok(order);
        });

        // 209: every order of a passenger, newest first.
        server.on("orderInterfaceAction!toGetUserAllOrders.do", request -> {
            String userId = request.get("orderBean.order_user_id", "");
            List<Order> found = new ArrayList<Order>();
            for (Order order : book(server).orders.values()) {
                if (order.order_user_id.equals(userId)) {
                    found.add(0, order);
                }
            }
            return StubServer.ok(found);
        });

        // 209 for a driver: every order once given to him, newest first.
        server.on("orderInterfaceAction!toGetAllOrders.do", request -> {
            String driverId = request.get("orderBean.order_driver_id", "");
            List<Order> found = new ArrayList<Order>();
            for (Order order : book(server).orders.values()) {
                if (order.order_driver_id.equals(driverId)) {
                    found.add(0, order);
                }
            }
            return StubServer.ok(found);
        });

        // 210: the driver's board: his orders not cancelled and not of a trip paid in full.
        server.on("orderInterfaceAction!toGetOrders.do", request -> {
            Book book = book(server);
            String driverId = request.get("orderBean.order_driver_id", "");
            List<Order> found = new ArrayList<Order>();
            for (Order order : book.orders.values()) {
                if (order.order_driver_id.equals(driverId) && !CANCELLED.equals(order.order_remark)
                        && !(PAID.equals(order.order_remark) && tripPaid(book, order.trip))) {
                    found.add(order);
                }
            }
            return StubServer.ok(found);
        });

        // 212: the passenger cancels before boarding.
        server.on("orderInterfaceAction!cancelOrder.do", request -> {
            Book book = book(server);
            Order order = book.orders.get(request.get("orderBean.order_id", ""));
            if (order == null) {
                return StubServer.fail("订单不存在");
            }
            if (!order.order_user_id.equals(request.get("orderBean.order_user_id"))) {
                return StubServer.fail("只能取消自己的订单");
            }
            if (!Arrays.asList(WAITING, ASSIGNED, ACCEPTED).contains(order.order_remark)) {
                return StubServer.fail("订单" + order.order_remark + "，不能取消");
            }
            String driverId = order.order_driver_id;
            setState(order, CANCELLED);
            if (driverId.length() > 0) {
                message(book, driverId, "订单已取消", "乘客取消了订单（" + order.line_name + " " + order.order_start_time + "）。");
            }
            return StubServer.ok(null);
        });

        // 214/228: the driver accepts (isRec 1) or refuses (isRec 2) an order given to him.
        server.on("orderInterfaceAction!recSendOrder.do", request -> {
            Book book = book(server);
            Order order = driversOrder(book, request);
            if (order == null || !ASSIGNED.equals(order.order_remark)) {
                return StubServer.fail(order == null ? "该订单不是派给您的" : "订单" + order.order_remark + "，不能再接单或拒绝");
            }
            if ("1".equals(request.get("isRec"))) {
                setState(order, ACCEPTED);
                order.order_comfirm_time = now();
                message(book, order.order_user_id, "司机已接单", "司机" + order.order_driver_name + "（"
                        + order.order_driver_telephone + "，" + order.car_number + "）已接单，请按时到上车地点。");
            } else if ("2".equals(request.get("isRec"))) {
                order.refusedBy.add(order.order_driver_id);
                dispatch(server, book, order);
            } else {
                return StubServer.fail("参数错误");
            }
            return StubServer.ok(null);
        });

        // 215: the passenger of an accepted order got on.
        server.on("orderInterfaceAction!comfirmGetPassenger.do", request -> {
            Order order = driversOrder(book(server), request);
            if (order == null || !ACCEPTED.equals(order.order_remark)) {
                return StubServer.fail(order == null ? "该订单不是派给您的" : "订单" + order.order_remark + "，不能确认上车");
            }
            setState(order, BOARDED);
            return StubServer.ok(null);
        });

        // 213: the car leaves with every boarded passenger, once no order waits to be accepted or boarded.
        server.on("orderInterfaceAction!sendOffOrder.do", request -> {
            Book book = book(server);
            String driverId = request.get("orderBean.order_driver_id", "");
            String carId = request.get("orderBean.order_car_id", "");
            List<Order> boarded = new ArrayList<Order>();
            for (Order order : book.orders.values()) {
                if (!order.order_driver_id.equals(driverId)) {
                    continue;
                }
                if (ASSIGNED.equals(order.order_remark)) {
                    return StubServer.fail("有未接受的订单，全部接单后才能发车");
                }
                if (ACCEPTED.equals(order.order_remark)) {
                    return StubServer.fail("还有乘客没有上车");
                }
                if (BOARDED.equals(order.order_remark) && order.order_car_id.equals(carId)) {
                    boarded.add(order);
                }
            }
            if (boarded.isEmpty()) {
                return StubServer.fail("没有已上车的乘客");
            }
            String trip = "T" + book.nextTrip++;
            for (Order order : boarded) {
                order.trip = trip;
                setState(order, DEPARTED);
                message(book, order.order_user_id, "车辆已发车", "您乘坐的" + order.car_number + "已发车，前往" + order.line_name.replaceFirst(".*-", "") + "。");
            }
            return StubServer.ok(null);
        });

        // 216: a departed passenger arrived; the order then waits for payment.
        server.on("orderInterfaceAction!finishOrder.do", request -> {
            Book book = book(server);
            Order order = driversOrder(book, request);
            if (order == null || !DEPARTED.equals(order.order_remark)) {
                return StubServer.fail(order == null ? "该订单不是派给您的" : "订单" + order.order_remark + "，不能确认到达");
            }
            setState(order, ENDED);
            order.order_finish_time = now();
            message(book, order.order_user_id, "已到达目的地", "行程已结束，请支付" + order.order_cust01 + "元。");
            return StubServer.ok(null);
        });

        // 218: the passenger pays cash (with coupon and points); the driver then confirms it.
        server.on("orderInterfaceAction!useCouponAndIntegral.do", request -> {
            Book book = book(server);
            Order order = book.orders.get(request.get("orderBean.order_id", ""));
            String error = settle(server, book, order, request);
            if (error != null) {
                return StubServer.fail(error);
            }
            order.payType = CASH;
            setState(order, CASH_WAIT);
            message(book, order.order_driver_id, "乘客现金支付", order.order_user_name + "将现金支付" + order.order_price + "元，请收款后确认。");
            return StubServer.ok(null);
        });

        // 217: the passenger pays online, or the driver confirms a cash payment (order_paytype 现金支付).
        server.on("orderInterfaceAction!payForOrder.do", request -> {
            Book book = book(server);
            Order order = book.orders.get(request.get("orderBean.order_id", ""));
            if (CASH.equals(request.get("orderBean.order_paytype"))) {
                if (order == null || !order.order_driver_id.equals(request.get("orderBean.order_driver_id"))) {
                    return StubServer.fail("该订单不是派给您的");
                }
                if (ENDED.equals(order.order_remark)) {
                    order.order_price = order.order_cust01;
                    order.payType = CASH;
                } else if (!CASH_WAIT.equals(order.order_remark)) {
                    return StubServer.fail("订单" + order.order_remark + "，不能确认收款");
                }
            } else {
                String error = settle(server, book, order, request);
                if (error != null) {
                    return StubServer.fail(error);
                }
                order.payType = request.get("orderBean.order_paytype", "");
            }
            setState(order, PAID);
            int earned = money(order.order_price).intValue() * settings.get("points_earned_per_yuan").getAsInt();
            wallet(book, order.order_user_id).points += earned;
            message(book, order.order_user_id, "支付成功", "订单已支付" + order.order_price + "元（" + order.payType
                    + "），获得" + earned + "积分。欢迎评价本次行程。");
            return StubServer.ok(null);
        });

        // 221: the passenger's unused coupons.
        server.on("orderInterfaceAction!payForCheckCoupon.do", request -> {
            List<Coupon> found = new ArrayList<Coupon>();
            for (Coupon coupon : wallet(book(server), request.get("orderBean.order_user_id", "")).coupons) {
                if (!coupon.used) {
                    found.add(coupon);
                }
            }
            return StubServer.ok(found);
        });

        // 222: the passenger's points, and how many points make one yuan (user_remark).
        server.on("orderInterfaceAction!getUserIntegral.do", request -> {
            String userId = request.get("orderBean.order_user_id", "");
            Map<String, String> integration = new LinkedHashMap<String, String>();
            integration.put("user_id", userId);
            integration.put("user_integral", String.valueOf(wallet(book(server), userId).points));
            integration.put("user_remark", settings.get("points_per_yuan").getAsString());
            return StubServer.ok(integration);
        });

        // 220: the driver says at which start place he now stands; waiting orders from there come to him.
        server.on("orderInterfaceAction!setCurAddress.do", request -> {
            Book book = book(server);
            Driver driver = driver(server, request.get("order_driver_id", ""));
            String address = request.get("car_cur_address", "");
            if (driver == null) {
                return StubServer.fail("只有司机可以设置出发地址");
            }
            boolean served = false;
            for (String lineId : driver.line_ids) {
                served |= address.equals(line(lineId).get("line_start"));
            }
            if (!served) {
                return StubServer.fail("您没有从" + address + "出发的线路");
            }
            driver.car_cur_address = address;
            for (Order order : book.orders.values()) {
                if (WAITING.equals(order.order_remark)) {
                    dispatch(server, book, order);
                }
            }
            return StubServer.ok(null);
        });

        // 202: the passenger rates the driver of a paid order, once.
        server.on("orderInterfaceAction!appraiseOrder.do", request -> {
            Book book = book(server);
            Order order = book.orders.get(request.get("appraiseBean.order_id", ""));
            String userId = request.get("appraiseBean.user_id", "");
            String text = request.get("appraiseBean.send_appraise", "");
            int credit = request.getInt("appraiseBean.send_credit", 0);
            if (order == null || !order.order_user_id.equals(userId)) {
                return StubServer.fail("只能评价自己的订单");
            }
            if (!PAID.equals(order.order_remark)) {
                return StubServer.fail("订单支付后才能评价");
            }
            if (order.send_appraise.length() > 0) {
                return StubServer.fail("您已经评论过，不能再次评论");
            }
            if (text.trim().length() == 0 || credit < 1 || credit > 5) {
                return StubServer.fail("请填写评论并选择1到5星");
            }
            order.send_appraise = text;
            order.send_credit = String.valueOf(credit);
            order.orderScore = order.send_credit;
            Appraisal appraisal = new Appraisal();
            appraisal.appraise_id = book.id("A");
            appraisal.order_id = order.order_id;
            appraisal.line_name = order.line_name;
            appraisal.sender_id = userId;
            appraisal.sender_name = order.order_user_name;
            appraisal.sender_photo = order.user_photo_path;
            appraisal.sender_type = "0";
            appraisal.receiver_id = order.order_driver_id;
            appraisal.text = text;
            appraisal.credit = order.send_credit;
            appraisal.time = now();
            book.appraisals.add(appraisal);
            return StubServer.ok(null);
        });

        // 203: the appraisals a user received, newest first: rec_realname and rec_credit are who
        // wrote it and the stars received, send_appraise its text.
        server.on("orderInterfaceAction!getUserAppraiseOrder.do", request -> {
            String userId = request.get("appraiseBean.user_id", "");
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Appraisal appraisal : book(server).appraisals) {
                if (appraisal.receiver_id.equals(userId)) {
                    Map<String, String> comment = new LinkedHashMap<String, String>();
                    comment.put("appraise_id", appraisal.appraise_id);
                    comment.put("line_name", appraisal.line_name);
                    comment.put("rec_appraise", "");
                    comment.put("rec_credit", appraisal.credit);
                    comment.put("rec_realname", appraisal.sender_name);
                    comment.put("send_appraise", appraisal.text);
                    comment.put("send_credit", appraisal.credit);
                    comment.put("update_time", appraisal.time);
                    comment.put("user_photo_path", appraisal.sender_photo);
                    comment.put("user_realname", appraisal.sender_name);
                    comment.put("user_type", appraisal.sender_type);
                    found.add(0, comment);
                }
            }
            return StubServer.ok(found);
        });

        // 223: the notices of data/orders.json and the user's order messages, newest first.
        server.on("AdInterfaceAction!getAd.do", request -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            List<Map<String, String>> own = book(server).messages.get(request.get("bean.extend1", ""));
            if (own != null) {
                found.addAll(own);
                Collections.reverse(found);
            }
            found.addAll(infos(settings.getAsJsonArray("notices")));
            Collections.sort(found, (a, b) -> b.get("publish_time").compareTo(a.get("publish_time")));
            return StubServer.ok(found);
        });

        // 227: the guide pages with the asked title.
        server.on("AdInterfaceAction!getUseCarWizard.do", request -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (Map<String, String> guide : infos(settings.getAsJsonArray("guides"))) {
                if (guide.get("info_title").equals(request.get("bean.info_title"))) {
                    found.add(guide);
                }
            }
            return StubServer.ok(found);
        });
    }

    /** The account of a user id: user_realname, user_mobiletel1, user_photo; null when unknown. */
    static Map<String, String> account(StubServer server, String userId) {
        AccountEndpoints.Account a = AccountEndpoints.byId(server, userId);
        if (a == null) {
            return null;
        }
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("user_realname", a.realname.isEmpty() ? a.phone : a.realname);
        user.put("user_mobiletel1", a.phone);
        user.put("user_photo", a.photo);
        return user;
    }

    /**
     * The user id of a driver's account (user_type 1), which signs in with the phone and password of
     * data/drivers.json; made among the accounts when missing.
     */
    static String driverAccount(StubServer server, Driver driver) {
        AccountEndpoints.Account a = AccountEndpoints.byPhone(server, driver.user_name);
        if (a == null) {
            AccountEndpoints.State accounts = AccountEndpoints.state(server);
            a = new AccountEndpoints.Account();
            a.id = String.valueOf(accounts.nextId++);
            a.phone = driver.user_name;
            a.password = driver.user_password;
            a.realname = driver.user_realname;
            a.regdate = now().substring(0, 10);
            accounts.accounts.put(a.id, a);
        }
        a.userType = "1";
        return a.id;
    }

    /** For tests: forgets every order, coupon, point, appraisal and order message (drivers stay). */
    public static void clearOrders(StubServer server) {
        Book book = book(server);
        book.orders.clear();
        book.wallets.clear();
        book.appraisals.clear();
        book.messages.clear();
        List<Driver> fresh = StubServer.data("drivers.json", new TypeToken<List<Driver>>() { }.getType());
        for (int i = 0; i < book.drivers.size(); i++) {
            book.drivers.get(i).car_cur_address = fresh.get(i).car_cur_address;
        }
    }

    static Book book(StubServer server) {
        return server.state("order.book", Book.class);
    }

    static Map<String, String> line(String lineId) {
        for (Map<String, String> line : lines) {
            if (line.get("line_id").equals(lineId)) {
                return line;
            }
        }
        return null;
    }

    /** The driver with this user id (null for a passenger or an unknown id). */
    static Driver driver(StubServer server, String userId) {
        for (Driver driver : book(server).drivers) {
            if (driver.user_id == null) {
                driver.user_id = driverAccount(server, driver);
            }
            if (driver.user_id != null && driver.user_id.equals(userId)) {
                return driver;
            }
        }
        return null;
    }

    /** The order of request's orderBean.order_id, when it was given to orderBean.order_driver_id. */
    private static Order driversOrder(Book book, StubServer.Request request) {
        Order order = book.orders.get(request.get("orderBean.order_id", ""));
        return order != null && order.order_driver_id.equals(request.get("orderBean.order_driver_id")) ? order : null;
    }

    /**
     * Gives the order to the driver of its line who stands at the line's start, has not refused it
     * and has the fewest orders under way; with none it waits (等待派单).
     */
    static void dispatch(StubServer server, Book book, Order order) {
        Map<String, String> line = line(order.order_line_id);
        Driver chosen = null;
        int chosenLoad = Integer.MAX_VALUE;
        driver(server, "");
        for (Driver candidate : book.drivers) {
            if (candidate.user_id == null || !candidate.line_ids.contains(order.order_line_id)
                    || !line.get("line_start").equals(candidate.car_cur_address) || order.refusedBy.contains(candidate.user_id)) {
                continue;
            }
            int load = 0;
            for (Order other : book.orders.values()) {
                if (other.order_driver_id.equals(candidate.user_id)
                        && Arrays.asList(ASSIGNED, ACCEPTED, BOARDED, DEPARTED).contains(other.order_remark)) {
                    load++;
                }
            }
            if (load < chosenLoad) {
                chosen = candidate;
                chosenLoad = load;
            }
        }
        if (chosen == null) {
            order.order_driver_id = order.order_driver_name = order.order_driver_telephone = "";
            order.order_car_id = order.car_name = order.car_number = "";
            setState(order, WAITING);
            return;
        }
        order.order_driver_id = chosen.user_id;
        order.order_driver_name = chosen.user_realname;
        order.order_driver_telephone = chosen.user_mobiletel1;
        order.order_car_id = chosen.car_id;
        order.car_name = chosen.car_name;
        order.car_number = chosen.car_number;
        setState(order, ASSIGNED);
        message(book, chosen.user_id, "新订单", "新订单：" + order.line_name + "，" + order.order_start_time + "出发，"
                + order.order_cust04 + "人，上车地点" + order.order_start_address + "。");
    }

    /**
     * Checks a passenger's payment of a departed or arrived order: the coupon (order_cust03) must be
     * the passenger's, unused and within its minimum amount, the points' yuan (order_cust02) within
     * the balance, and order_price the price less both. Then spends them and records the price paid.
     * Returns the error, or null.
     */
    static String settle(StubServer server, Book book, Order order, StubServer.Request request) {
        if (order == null || !order.order_user_id.equals(request.get("orderBean.order_user_id"))) {
            return "只能支付自己的订单";
        }
        if (!DEPARTED.equals(order.order_remark) && !ENDED.equals(order.order_remark)) {
            return "订单" + order.order_remark + "，不能支付";
        }
        Wallet wallet = wallet(book, order.order_user_id);
        BigDecimal price = money(order.order_cust01);
        BigDecimal payable = price;
        Coupon coupon = null;
        String couponId = request.get("orderBean.order_cust03", "");
        if (couponId.length() > 0) {
            for (Coupon own : wallet.coupons) {
                if (own.coupon_id.equals(couponId) && !own.used) {
                    coupon = own;
                }
            }
            if (coupon == null) {
                return "优惠券不可用";
            }
            BigDecimal least = money(coupon.matchMoney);
            if (least != null && price.compareTo(least) < 0) {
                return "订单金额未达到优惠券使用条件";
            }
            payable = payable.subtract(money(coupon.coupon_price));
        }
        BigDecimal pointsYuan = money(request.get("orderBean.order_cust02", "0"));
        BigDecimal perYuan = money(settings.get("points_per_yuan").getAsString());
        int points = pointsYuan == null ? -1 : pointsYuan.multiply(perYuan).setScale(0, RoundingMode.HALF_UP).intValue();
        if (points < 0 || points > wallet.points) {
            return "积分不足";
        }
        payable = payable.subtract(pointsYuan).max(BigDecimal.ZERO);
        BigDecimal sent = money(request.get("orderBean.order_price"));
        if (sent == null || payable.subtract(sent).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return "支付金额不正确，应付" + payable.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元";
        }
        if (coupon != null) {
            coupon.used = true;
        }
        wallet.points -= points;
        order.order_price = payable.setScale(2, RoundingMode.HALF_UP).toPlainString();
        return null;
    }

    static Wallet wallet(Book book, String userId) {
        Wallet wallet = book.wallets.get(userId);
        if (wallet == null) {
            wallet = new Wallet();
            wallet.points = settings.get("new_user_points").getAsInt();
            for (JsonElement grant : settings.getAsJsonArray("new_user_coupons")) {
                Coupon coupon = StubServer.GSON.fromJson(grant, Coupon.class);
                coupon.coupon_id = book.id("Q");
                coupon.user_id = userId;
                wallet.coupons.add(coupon);
            }
            book.wallets.put(userId, wallet);
        }
        for (Coupon coupon : wallet.coupons) {
            coupon.user_integral = String.valueOf(wallet.points);
        }
        return wallet;
    }

    static void setState(Order order, String state) {
        order.order_remark = state;
        order.order_status = String.valueOf(STATES.indexOf(state));
        order.update_time = now();
    }

    private static boolean tripPaid(Book book, String trip) {
        for (Order order : book.orders.values()) {
            if (order.trip.equals(trip) && !PAID.equals(order.order_remark)) {
                return false;
            }
        }
        return true;
    }

    static void message(Book book, String userId, String title, String text) {
        Map<String, String> message = new LinkedHashMap<String, String>();
        message.put("info_id", book.id("M"));
        message.put("info_title", title);
        message.put("info_type", "订单消息");
        message.put("info_content", "<p>" + text + "</p>");
        message.put("publish_time", now());
        message.put("publish_state", "1");
        message.put("browse_counts", "0");
        message.put("file_path", "");
        message.put("org_id", "");
        message.put("user_id", userId);
        List<Map<String, String>> list = book.messages.get(userId);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            book.messages.put(userId, list);
        }
        list.add(message);
    }

    private static List<Map<String, String>> infos(JsonArray array) {
        return StubServer.GSON.fromJson(array, new TypeToken<List<Map<String, String>>>() { }.getType());
    }

    /** A price as a number; null when it is not one. */
    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Date parseTime(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException | RuntimeException e) {
                // try the next pattern
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
