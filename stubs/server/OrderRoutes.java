// Stand-in for the backend's design-package, design-order, payment and rating API on designer.homeplan.example
// (Retrofit DesignerApi), and for the foreman pages on m.decor.example
// (Volley). Data: data/designpackages.json (fixed packages), data/designservices.json
// (services to pick one by one), data/designorders.json (orders), data/foremen.json (foremen, their sites and
// comments); prices of a package or service chosen with a designer are multiplied by that designer's "multiple".
//   POST order/createTempOrder {designerId?, packageId | serviceItems[{id, number}]} -> a temporary order (status -1)
//   POST demand/add {name, mobile, cityId, cityName, blockName, area, peopleNumber, houseType} -> the user's latest
//        temporary order gets the demand and becomes an order to pay (status 0, with an orderNo); data{id} = order id
//   POST alipay/pay | wxpay/pay {orderNo} -> pay parameters for an order still to pay (nothing is ever paid here)
//   GET  order/confirmed/{id} -> a delivered order (3) is confirmed (4); POST designercomment/addDesignerComment
//        {id, score 1-5, content, anonymous} rates a confirmed order (-> 5, the comment is kept in "designercomments").
// Order status: 0 待付款, 1 安排设计师, 2 设计中, 3 已交付未确认, 4 已交付已确认, 5 已评价, 6 已关闭 (OrderAdapter).
// Every order call needs the user (Authorization JWT): otherwise HTTP 401.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderRoutes implements Server.Area {

    private static final String API = "/api/designhome/";

    @Override
    public void register() {
        Server.get(Server.DH, API + "package/findConstantPackage/{id}", OrderRoutes::constantPackage);
        Server.get(Server.DH, API + "package/findConstantPackagesWithDesigner", OrderRoutes::constantPackage);
        Server.get(Server.DH, API + "package/findSelectPackageDetilBy/{id}", OrderRoutes::serviceNotes);
        Server.get(Server.DH, API + "package/findSelectPackageGoodsDetail", OrderRoutes::services);
        Server.get(Server.DH, API + "package/findSelectPackageGoodsDetailWithDesigner", OrderRoutes::services);
        Server.get(Server.DH, API + "dictionary/findByCode", OrderRoutes::dictionary);
        Server.post(Server.DH, API + "order/createTempOrder", OrderRoutes::createTempOrder);
        Server.post(Server.DH, API + "demand/add", OrderRoutes::addDemand);
        Server.post(Server.DH, API + "demand/updateDemand", OrderRoutes::updateDemand);
        Server.get(Server.DH, API + "demand/findOne/{id}", OrderRoutes::orderInfo);
        Server.get(Server.DH, API + "order/findOneDetail/{id}", OrderRoutes::orderInfo);
        Server.get(Server.DH, API + "order/findOne/{id}", OrderRoutes::order);
        Server.get(Server.DH, API + "order/findAll", OrderRoutes::orders);
        Server.get(Server.DH, API + "order/confirmed/{id}", OrderRoutes::confirm);
        Server.post(Server.DH, API + "alipay/pay", OrderRoutes::alipay);
        Server.post(Server.DH, API + "wxpay/pay", OrderRoutes::wxpay);
        Server.post(Server.DH, API + "designercomment/addDesignerComment", OrderRoutes::addComment);

        Server.get(Server.M, "/pro/api/gz/list/", OrderRoutes::foremen);
        Server.get(Server.M, "/pro/api/gz/detail/", OrderRoutes::foreman);
        Server.get(Server.M, "/pro/api/gz/comments/", OrderRoutes::foremanComments);
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The price factor of the designer named by the request (1 without one). */
    private static double multiple(long designerId) {
        Map<String, Object> d = Server.find("designers", "id", designerId);
        return d == null || Server.dbl(d, "multiple") <= 0 ? 1 : Server.dbl(d, "multiple");
    }

    private static String str(Object v) {
        return v == null ? "" : v.toString().trim();
    }

    private static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- packages ----

    /** By path id, or by query id + designerId: the package, its goods and a finished case of it. */
    static Res constantPackage(Req r) {
        long id = r.has("id") ? r.number("id", 0) : 0;
        Map<String, Object> p = Server.find("designpackages", "id", id);
        if (p == null) return Res.notFound("套餐不存在");
        double k = multiple(r.number("designerId", 0));
        List<Object> goods = new ArrayList<>();
        for (Object o : Server.list(p, "goods")) {
            Map<String, Object> g = Res.map(o);
            goods.add(Json.obj("id", Server.lng(g, "id"), "name", Server.str(g, "name"), "content", Server.str(g, "content"),
                    "originalPrice", money(Server.dbl(g, "originalPrice") * k), "realPrice", money(Server.dbl(g, "realPrice") * k),
                    "multiple", k, "number", Server.lng(g, "number"), "numType", Server.lng(g, "numType"),
                    "contentDescript", Server.str(g, "contentDescript")));
        }
        Map<String, Object> pack = Json.obj("id", id, "name", Server.str(p, "name"), "content", Server.str(p, "content"),
                "imageUrl", "package/" + id + "/cover_750x400.png", "limitInformation", Server.str(p, "limitInformation"),
                "originalPrice", money(Server.dbl(p, "originalPrice") * k), "realPrice", money(Server.dbl(p, "realPrice") * k),
                "multiple", k, "priceType", Server.str(p, "priceType"), "goods", goods,
                "descriptionList", Server.list(p, "descriptionList"));
        return Res.ok(Json.obj("package", pack, "completedCase", completedCase(Server.lng(p, "caseId"))));
    }

    /** A finished case of the package: the owner's demand, the designer and the owner's rating of it. */
    private static Map<String, Object> completedCase(long caseId) {
        Map<String, Object> c = Server.find("designcases", "id", caseId);
        if (c == null) return null;
        long designerId = Server.lng(c, "designerId");
        Map<String, Object> d = Server.find("designers", "id", designerId);
        Map<String, Object> owner = null;
        int score = 5;
        String said = "";
        for (Map<String, Object> o : Server.table("designorders")) {
            if (Server.lng(o, "caseId") == caseId) owner = o;
        }
        for (Map<String, Object> cm : Server.table("designercomments")) {
            if (Server.lng(cm, "caseId") == caseId) {
                score = Server.integer(cm, "score");
                said = Server.str(cm, "content");
            }
        }
        String ownerName = owner == null ? "业主" : Server.str(owner, "name");
        String styles = d == null ? "" : Server.name("style", Server.lng(c, "style"));
        return Json.obj(
                "comment", Json.obj("score", score, "headImage", "avatar/owner_" + caseId + "_120x120.png",
                        "content", said.isEmpty() ? Server.str(c, "description") : said),
                "designerCase", Json.obj("name", d == null ? "" : Server.str(d, "realName"),
                        "headImage", DesignerRoutes.headImage(designerId), "houseImage", DesignerRoutes.caseCover(caseId),
                        "designStyle", styles, "designExperience", d == null ? 0 : Server.lng(d, "designExperience"),
                        "description", Server.str(c, "title")),
                "demand", Json.obj("area", Server.lng(c, "area"), "houseImage", "case/" + caseId + "/plan_600x600.png",
                        "city", Server.str(c, "cityName"), "blockName", Server.str(c, "blockName"),
                        "headImage", "avatar/owner_" + caseId + "_120x120.png", "name", ownerName,
                        "description", Server.str(c, "description")));
    }

    /** The notes shown under the service list: what, when, how (path id = designer, -1 for none). */
    static Res serviceNotes(Req r) {
        Map<String, Object> d = Server.find("designers", "id", r.number("id", 0));
        String who = d == null ? "平台设计师" : Server.str(d, "level") + Server.str(d, "realName");
        return Res.ok(Json.arr(
                Json.obj("name", "服务内容", "value", "按需选择服务项;可叠加附加项"),
                Json.obj("name", "服务设计师", "value", who + ";付款后24小时内联系您"),
                Json.obj("name", "费用说明", "value", "按所选数量计费;" + (d == null ? "平台统一价" : "设计师系数 " + multiple(Server.lng(d, "id"))))));
    }

    /** The services to pick, prices by the designer's multiple. */
    static Res services(Req r) {
        double k = multiple(r.number("designerId", 0));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : Server.table("designservices")) {
            List<Object> children = new ArrayList<>();
            for (Object o : Server.list(s, "child")) {
                Map<String, Object> c = Res.map(o);
                children.add(Json.obj("id", Server.lng(c, "id"), "unit", Server.str(c, "unit"), "name", Server.str(c, "name"),
                        "multiple", k, "content", Server.str(c, "content"), "realPrice", money(Server.dbl(c, "realPrice") * k)));
            }
            out.add(Json.obj("id", Server.lng(s, "id"), "unit", Server.str(s, "unit"),
                    "limitInformation", Server.str(s, "limitInformation"), "name", Server.str(s, "name"), "multiple", k,
                    "showMode", Server.lng(s, "showMode"), "content", Server.str(s, "content"),
                    "realPrice", money(Server.dbl(s, "realPrice") * k), "child", children));
        }
        return Res.ok(out);
    }

    /** A dictionary of dicts.json as [{id, content}] */
    static Res dictionary(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : Server.dict(r.str("code", "")).entrySet()) {
            out.add(Json.obj("id", Long.parseLong(e.getKey()), "content", e.getValue()));
        }
        return Res.ok(out);
    }

    // ---- orders ----

    private static Map<String, Object> service(long id) {
        for (Map<String, Object> s : Server.table("designservices")) {
            if (Server.lng(s, "id") == id) return s;
            for (Object c : Server.list(s, "child")) {
                if (Server.lng(Res.map(c), "id") == id) return Res.map(c);
            }
        }
        return null;
    }

    /** A temporary order of the user from a package, or from chosen services */
    static Res createTempOrder(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        long designerId = num(r.jsonField("designerId"));
        double k = multiple(designerId);
        long packageId = num(r.jsonField("packageId"));
        Object items = r.jsonField("serviceItems");
        List<Object> details = new ArrayList<>();
        double price = 0;
        String name;
        if (packageId > 0) {
            Map<String, Object> p = Server.find("designpackages", "id", packageId);
            if (p == null) return Res.notFound("套餐不存在");
            name = Server.str(p, "name");
            price = Server.dbl(p, "realPrice") * k;
            for (Object o : Server.list(p, "goods")) {
                Map<String, Object> g = Res.map(o);
                details.add(Json.obj("goodsName", Server.str(g, "name"), "price", money(Server.dbl(g, "realPrice") * k),
                        "number", Server.lng(g, "number")));
            }
        } else if (items instanceof List && !((List<?>) items).isEmpty()) {
            name = "自选设计服务";
            for (Object o : (List<?>) items) {
                Map<String, Object> it = Res.map(o);
                Map<String, Object> s = service(Server.lng(it, "id"));
                long n = Server.lng(it, "number");
                if (s == null) return Res.notFound("服务项不存在");
                if (n <= 0) return Res.error(Res.BAD_PARAMS, "服务数量不正确");
                double unit = money(Server.dbl(s, "realPrice") * k);
                details.add(Json.obj("goodsName", Server.str(s, "name"), "price", unit, "number", n));
                price += unit * n;
            }
        } else {
            return Res.error(Res.BAD_PARAMS, "还未选择服务内容");
        }
        long id = Server.nextId("designorders", "id");
        Server.table("designorders").add(Json.obj("id", id, "userId", uid, "designerId", Math.max(0, designerId),
                "packageId", packageId, "packageName", name, "price", money(price), "orderStatus", -1L, "orderNo", "",
                "caseId", 0L, "details", details));
        return Res.ok(Json.obj("id", id));
    }

    /** The demand fields of a JSON body, checked; an error message or null. */
    private static String putDemand(Req r, Map<String, Object> order) {
        String name = str(r.jsonField("name"));
        String mobile = str(r.jsonField("mobile"));
        long area = num(r.jsonField("area"));
        if (name.isEmpty()) return "请填写姓名";
        if (!DiscoveryRoutes.mobileOk(mobile)) return "手机号码不正确";
        if (area <= 0) return "请填写房屋面积";
        long cityId = num(r.jsonField("cityId"));
        String cityName = str(r.jsonField("cityName"));
        if (cityName.isEmpty() && cityId > 0) cityName = Server.name("city", cityId);
        order.put("name", name);
        order.put("mobile", mobile);
        order.put("area", area);
        order.put("cityId", cityId);
        order.put("cityName", cityName);
        order.put("provinceId", num(r.jsonField("provinceId")));
        order.put("provinceName", str(r.jsonField("provinceName")));
        order.put("blockName", str(r.jsonField("blockName")));
        order.put("peopleNumber", num(r.jsonField("peopleNumber")));
        order.put("houseType", str(r.jsonField("houseType")));
        return null;
    }

    /** The demand of the user's latest temporary order: it becomes an order to pay */
    static Res addDemand(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> temp = null;
        for (Map<String, Object> o : Server.table("designorders")) {
            if (Server.lng(o, "userId") == uid && Server.lng(o, "orderStatus") == -1) temp = o;
        }
        if (temp == null) return Res.error(Res.BAD_PARAMS, "请先选择设计套餐");
        String bad = putDemand(r, temp);
        if (bad != null) return Res.error(Res.BAD_PARAMS, bad);
        long id = Server.lng(temp, "id");
        temp.put("orderStatus", 0L);
        temp.put("orderNo", String.format("DZ%s%06d", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), id));
        return Res.ok("需求已提交", Json.obj("id", id));
    }

    /** The user's order by path id (temporary ones too), or null. */
    private static Map<String, Object> own(Req r, long uid) {
        Map<String, Object> o = Server.find("designorders", "id", r.number("id", 0));
        return o != null && Server.lng(o, "userId") == uid ? o : null;
    }

    /** Changes the demand of an order not yet under design (the demand id is the order id) */
    static Res updateDemand(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> o = Server.find("designorders", "id", num(r.jsonField("id")));
        if (o == null || Server.lng(o, "userId") != uid) return Res.notFound("需求不存在");
        if (Server.lng(o, "orderStatus") > 1) return Res.error(Res.BAD_PARAMS, "设计已开始，需求不能修改");
        String bad = putDemand(r, o);
        return bad != null ? Res.error(Res.BAD_PARAMS, bad) : Res.ok("需求已修改", null);
    }

    /** An order with its demand and designer (DesignOrderInfoHandler) */
    static Res orderInfo(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> o = own(r, uid);
        if (o == null) return Res.notFound("订单不存在");
        long designerId = Server.lng(o, "designerId");
        Map<String, Object> d = Server.find("designers", "id", designerId);
        return Res.ok(Json.obj("id", Server.lng(o, "id"), "caseId", Server.lng(o, "caseId"),
                "packageName", Server.str(o, "packageName"), "totalAmount", Server.dbl(o, "price"),
                "orderStatus", Server.lng(o, "orderStatus"), "houseImage", "order/" + Server.lng(o, "id") + "/house_600x600.png",
                "cityId", Server.lng(o, "cityId"), "cityName", Server.str(o, "cityName"),
                "provinceId", Server.lng(o, "provinceId"), "provinceName", Server.str(o, "provinceName"),
                "blockName", Server.str(o, "blockName"), "houseType", Server.str(o, "houseType"),
                "name", Server.str(o, "name"), "mobile", Server.str(o, "mobile"), "area", Server.lng(o, "area"),
                "peopleNumber", Server.lng(o, "peopleNumber"), "remark", Server.str(o, "remark"),
                "crowd", "", "functionalRequirements", "", "designStyle", "", "huePreference", "", "keynotePreference", "",
                "specializedBudget", "", "goodsRecommend", "",
                "level", d == null ? "" : Server.str(d, "level"), "multiple", multiple(designerId), "designerId", designerId,
                "realName", d == null ? "" : Server.str(d, "realName"), "designerName", d == null ? "" : Server.str(d, "realName"),
                "designExperience", d == null ? 0 : Server.lng(d, "designExperience"), "companyName", "",
                "headImage", d == null ? "" : DesignerRoutes.headImage(designerId)));
    }

    private static Map<String, Object> summary(Map<String, Object> o) {
        return Json.obj("id", Server.lng(o, "id"), "demandId", Server.lng(o, "id"), "userName", Server.str(o, "name"),
                "mobile", Server.str(o, "mobile"), "packageName", Server.str(o, "packageName"),
                "cityName", Server.str(o, "cityName"), "blockName", Server.str(o, "blockName"), "area", Server.lng(o, "area"),
                "price", Server.dbl(o, "price"), "orderStatus", Server.lng(o, "orderStatus"), "orderNo", Server.str(o, "orderNo"),
                "designerId", Server.lng(o, "designerId"), "caseId", Server.lng(o, "caseId"), "details", Server.list(o, "details"));
    }

    /** One order (DesignOrderDetailHandler) */
    static Res order(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> o = own(r, uid);
        return o == null || Server.lng(o, "orderStatus") < 0 ? Res.notFound("订单不存在") : Res.ok(summary(o));
    }

    /** The user's orders, newest first; page from 0 */
    static Res orders(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : Server.table("designorders")) {
            if (Server.lng(o, "userId") == uid && Server.lng(o, "orderStatus") >= 0) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> o) -> Server.lng(o, "id")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : Server.page(mine, r.integer("page", 0), r.integer("size", 20))) out.add(summary(o));
        return Res.ok(out);
    }

    /** The owner confirms a delivered design */
    static Res confirm(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> o = own(r, uid);
        if (o == null) return Res.notFound("订单不存在");
        if (Server.lng(o, "orderStatus") != 3) return Res.error(Res.BAD_PARAMS, "订单还未交付");
        o.put("orderStatus", 4L);
        return Res.ok("已确认", null);
    }

    /** The user's order to pay named by orderNo in the JSON body; a Res when it can't be paid. */
    private static Object payable(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        String no = str(r.jsonField("orderNo"));
        for (Map<String, Object> o : Server.table("designorders")) {
            if (Server.lng(o, "userId") == uid && !no.isEmpty() && no.equals(Server.str(o, "orderNo"))) {
                return Server.lng(o, "orderStatus") == 0 ? o : Res.error(Res.BAD_PARAMS, "订单不是待付款状态");
            }
        }
        return Res.notFound("订单不存在");
    }

    /** Alipay order string */
    static Res alipay(Req r) {
        Object p = payable(r);
        if (p instanceof Res) return (Res) p;
        Map<String, Object> o = Res.map(p);
        // The pay string is built here from a placeholder app id and the order's number, price and
        // package name, and no request goes to Alipay. The order is never marked paid, so it stays
        // at status 0.
        String info = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + Server.str(o, "orderNo")
                + "&total_amount=" + String.format("%.2f", Server.dbl(o, "price")) + "&subject=" + Server.str(o, "packageName");
        return Res.ok(Json.obj("alipay", info + "&sign=" + Server.sign(java.util.Collections.singletonMap("info", info))));
    }

    /** WeChat Pay parameters */
    static Res wxpay(Req r) {
        Object p = payable(r);
        if (p instanceof Res) return (Res) p;
        Map<String, Object> o = Res.map(p);
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is made from the order number, and no request goes to WeChat Pay. In a
        // real WeChat app payment, the prepayid comes from WeChat Pay's unified order call.
        String prepay = "wx" + Server.str(o, "orderNo");
        Map<String, String> signed = new java.util.TreeMap<>();
        signed.put("prepayid", prepay);
        signed.put("noncestr", nonce);
        signed.put("timestamp", time);
        return Res.ok(Json.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "YOUR_WECHAT_PARTNER_ID", "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", Server.sign(signed)));
    }

    /** The owner rates a confirmed order: score 1-5, text, anonymous */
    static Res addComment(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.unauthorized();
        Map<String, Object> o = Server.find("designorders", "id", num(r.jsonField("id")));
        if (o == null || Server.lng(o, "userId") != uid) return Res.notFound("订单不存在");
        long score = num(r.jsonField("score"));
        if (score < 1 || score > 5) return Res.error(Res.BAD_PARAMS, "请选择评分");
        if (Server.lng(o, "orderStatus") != 4) return Res.error(Res.BAD_PARAMS, "订单当前不能评价");
        boolean anonymous = Boolean.TRUE.equals(r.jsonField("anonymous"));
        Map<String, Object> u = Server.user(uid);
        Server.table("designercomments").add(Json.obj("id", Server.nextId("designercomments", "id"),
                "orderId", Server.lng(o, "id"), "designerId", Server.lng(o, "designerId"), "caseId", Server.lng(o, "caseId"),
                "userId", uid, "userName", anonymous ? "匿名用户" : Server.str(u, "nick_name"), "score", score,
                "content", str(r.jsonField("content")), "cityName", Server.str(o, "cityName"), "area", Server.lng(o, "area"),
                "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        o.put("orderStatus", 5L);
        return Res.ok("评价成功", null);
    }

    // ---- foremen ----

    private static double score(Map<String, Object> f) {
        List<Object> cs = Server.list(f, "comments");
        if (cs.isEmpty()) return 0;
        double sum = 0;
        for (Object c : cs) sum += Server.dbl(Res.map(c), "score");
        return Math.round(sum / cs.size() * 10) / 10.0;
    }

    private static Map<String, Object> info(Map<String, Object> f) {
        long id = Server.lng(f, "user_id");
        return Json.obj("avatar_url", Server.imageUrl("foreman/" + id + "/avatar_120x120.png"),
                "nick_name", Server.str(f, "nick_name"), "user_id", id, "signature", Server.str(f, "signature"));
    }

    private static List<Object> topics(Map<String, Object> f) {
        List<Object> out = new ArrayList<>();
        String city = Server.name("city", Server.lng(f, "city_id"));
        for (Object o : Server.list(f, "topics")) {
            Map<String, Object> t = Res.map(o);
            List<Object> photos = new ArrayList<>();
            for (int k = 1; k <= Math.max(1, Server.lng(t, "photos")); k++) {
                photos.add(Server.imageUrl("foreman/site/" + Server.lng(t, "id") + "_" + k + "_800x600.png"));
            }
            out.add(Json.obj("id", Server.lng(t, "id"), "title", Server.str(t, "title"), "area", Server.str(t, "area"),
                    "city", city, "price", Server.str(t, "price"), "province", Server.str(f, "province"),
                    "visit_count", Server.lng(t, "visit_count"), "photo_url", photos));
        }
        return out;
    }

    private static List<Object> comments(Map<String, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Object o : Server.list(f, "comments")) {
            Map<String, Object> c = Res.map(o);
            Map<String, Object> u = Server.user(Server.lng(c, "user_id"));
            out.add(Json.obj("id", Server.lng(c, "id"), "score", Server.dbl(c, "score"), "content", Server.str(c, "content"),
                    "avatar_url", Server.imageUrl("avatar/" + Server.lng(c, "user_id") + "_120x120.png"),
                    "nick_name", u == null ? "业主" : Server.str(u, "nick_name")));
        }
        return out;
    }

    /** Foremen of a city; order 1 = most services, 2 = best rated */
    static Res foremen(Req r) {
        long city = r.number("city_id", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : Server.table("foremen")) {
            if (Server.matches(f, "city_id", city)) rows.add(f);
        }
        if (r.integer("order", 1) == 2) {
            rows.sort(Comparator.comparingDouble(OrderRoutes::score).reversed());
        } else {
            rows.sort(Comparator.comparingLong((Map<String, Object> f) -> Server.lng(f, "service_count")).reversed());
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows) {
            out.add(Json.obj("province", Server.str(f, "province"), "service_count", Server.lng(f, "service_count"),
                    "signature", Server.str(f, "signature"), "seniority", Server.lng(f, "seniority"), "info", info(f),
                    "meitu_topic", topics(f)));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    private static Map<String, Object> foremanOf(Req r) {
        return Server.find("foremen", "user_id", r.number("id", 0));
    }

    /** One foreman: profile, score, first comment, sites */
    static Res foreman(Req r) {
        Map<String, Object> f = foremanOf(r);
        if (f == null) return Res.notFound("工长不存在");
        List<Object> cs = comments(f);
        return Res.ok(Json.obj(
                "foreman", Json.obj("province", Server.str(f, "province"), "seniority", Server.lng(f, "seniority"),
                        "service_count", Server.lng(f, "service_count"), "score", score(f)),
                "foreman_info", info(f),
                "comment_info", Json.obj("total_count", cs.size(), "records", Server.slice(cs, 0, 1)),
                "meitu_topic_records", topics(f)));
    }

    /** All comments of a foreman with the average score */
    static Res foremanComments(Req r) {
        Map<String, Object> f = foremanOf(r);
        if (f == null) return Res.notFound("工长不存在");
        return Res.ok(Json.obj("foreman_score", score(f), "records", comments(f)));
    }
}
