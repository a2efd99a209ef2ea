// Stand-in for the app's backend (test support, not the product): what BackendServer answers on
// each path of BaseData and on the barcode look-up path, computed from Store and the request.
// Answers carry status "true"/"false", msg, and data; a refusal is status "false" with msg (and
// data.msg) naming the reason: empty_args_<name>, not_exist_user, not_exist_id, error_password,
// error_valide_code, exist_user, user_signed, exist_<relation>, not_exist_<relation>, not_owner,
// order_paid, no_data (an empty list or page; the weekly strategies answer an empty page).
package stubserver;

import static stubserver.Store.m;
import static stubserver.Store.num;
import static stubserver.Store.s;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Routes {
    private final Store st;
    private final Map<String, Function<Req, Object>> on = new HashMap<>();

    Routes(Store st) {
        this.st = st;
        // Strategies, products, topics and categories.
        // Past the last page the weekly list answers an empty page, which the home tab reports.
        on.put("/strategyinfo", r -> ok(page(st.views("strategies", st.newest("strategies", "createtime"), r.uid()), r)));
        on.put("/productinfo/gethotproductinfo", r -> {
            // The home and product tabs send the user's id under "id".
            List<Map<String, Object>> l = st.views("products", st.newest("products", "createtime"), r.s(r.has("uid") ? "uid" : "id"));
            l.sort((a, b) -> Long.compare(num(b, "enjoys"), num(a, "enjoys")));
            return list(page(l, r));
        });
        on.put("/productinfo/getraiseproduct", r -> list(page(st.views("products", st.newest("products", "createtime"), r.uid()), r)));
        on.put("/topicinfo", r -> list(topics(st.where("topics", "ad", "1"))));
        on.put("/topicinfo/getcateadinfo", on.get("/topicinfo"));
        // A page past the end is an empty list: CategoryMoretActivity reads data as a list and says "no more".
        on.put("/topicinfo/gettopicinfo", r -> ok(page(topics(st.newest("topics", "createtime")), r)));
        on.put("/topicinfo/getstrategyinfobytopicid", r -> {
            st.rec("topics", r.need("id").s("id"));
            return list(page(st.views("strategies", filter(st.newest("strategies", "createtime"), "topic", r.s("id")), r.uid()), r));
        });
        on.put("/topiccategoryinfo", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : st.t("categories")) {
                l.add(m("id", c.get("id"), "name", c.get("name"), "topic", topics(st.where("topics", "category", s(c, "id")))));
            }
            return list(l);
        });
        on.put("/strategyinfo/search", r -> {
            String key = r.need("key").s("key").toLowerCase(Locale.ROOT);
            List<Map<String, Object>> products = matching("products", key, r.uid());
            List<Map<String, Object>> strategies = matching("strategies", key, r.uid());
            return products.isEmpty() && strategies.isEmpty() ? fail("no_data") : ok(m("products", products, "strategys", strategies));
        });
        on.put("/strategyinfo/getstrategyinfodetail", r -> {
            Map<String, Object> s = st.rec("strategies", r.need("id").s("id"));
            s.put("readCount", num(s, "readCount") + 1);
            return list(st.views("products", productsOf(s), r.uid()));
        });
        on.put("/strategyinfo/getstrategyinfobyid", r -> {
            Map<String, Object> s = st.rec("strategies", r.need("id").s("id"));
            Map<String, Object> o = st.view("strategies", s, r.uid());
            o.put("product", st.views("products", productsOf(s), r.uid()));
            return ok(o);
        });
        on.put("/productinfo/getdetail", r -> {
            Map<String, Object> p = st.rec("products", r.need("id").s("id"));
            p.put("readCount", num(p, "readCount") + 1);
            if (st.find("users", r.uid()) != null) {
                st.t("footprints").removeIf(f -> s(f, "uid").equals(r.uid()) && s(f, "pid").equals(r.s("id")));
                st.t("footprints").add(m("uid", r.uid(), "pid", r.s("id")));
            }
            Map<String, Object> o = st.view("products", p, r.uid());
            List<Object> photos = new ArrayList<>();
            for (Object url : photos(p)) {
                photos.add(m("url", url, "name", p.get("name")));
            }
            o.put("mainPhoto", photos);
            o.putIfAbsent("status", 1);
            return ok(o);
        });
        on.put("/productinfo/productphotoinfo", r -> {
            Map<String, Object> p = st.rec("products", r.need("id").s("id"));
            return html(s(p, "name"), s(p, "desc"), photos(p));
        });
        on.put("/share/index", r -> {
            Map<String, Object> x = st.rec(r.need("kind").s("kind"), r.need("id").s("id"));
            return html(s(x, "name") + s(x, "title"), s(x, "desc") + s(x, "content"), photos(x));
        });
        toggle("/strategyinfo/addenjoystrategy", "enjoy", "strategies", true);
        toggle("/strategyinfo/cancelenjoystrategy", "enjoy", "strategies", false);
        toggle("/strategyinfo/addstrategycollect", "collect", "strategies", true);
        toggle("/strategyinfo/cancelstrategycollect", "collect", "strategies", false);
        toggle("/productinfo/addenjoyproduct", "enjoy", "products", true);
        toggle("/productinfo/cancelenjoyproduct", "enjoy", "products", false);
        toggle("/discoverinfo/adddiscovercollect", "collect", "discovers", true);
        toggle("/discoverinfo/canceldiscovercollect", "collect", "discovers", false);
        toggle("/customproduct/addenjoy", "enjoy", "themes", true);
        toggle("/customproduct/cancelenjoy", "enjoy", "themes", false);
        toggle("/businessinfo/addproductenjoy", "enjoy", "shopProducts", true);
        toggle("/businessinfo/cancelproductenjoy", "enjoy", "shopProducts", false);

        // Comments: a page holds groups, each a comment followed by its replies.
        comments("/strategyinfo/getstrategycomment", "strategies");
        comments("/productinfo/getproductcomment", "products");
        comments("/discoverinfo/getdiscovercomment", "discovers");
        comments("/customproduct/getcomment", "themes");
        comments("/customproduct/getcommentcomment", "comments");
        addComment("/strategyinfo/addstrategycomment", "strategies", "rcid", "ruid");
        addComment("/productinfo/addproductcomment", "products", "rcid", "ruid");
        addComment("/discoverinfo/adddiscovercomment", "discovers", "rcid", "ruid");
        addComment("/customproduct/addcomment", "themes", "atid", "atuid");

        // Community: discover posts and themes ("custom products"), with their photos.
        on.put("/discoverinfo/index", r -> list(page(posts("discovers", st.newest("discovers", "time"), r.uid()), r)));
        on.put("/customproduct/index", r -> {
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> x : st.newest("themes", "time")) {
                if (!photos(x).isEmpty()) {
                    shown.add(x);
                }
            }
            return list(page(posts("themes", shown, r.uid()), r));
        });
        // A pushed theme opens the post detail screen (JpushReceiver), which asks here with the theme's id.
        on.put("/discoverinfo/getdetail", r -> {
            String table = st.find("discovers", r.need("id").s("id")) == null && st.find("themes", r.s("id")) != null ? "themes" : "discovers";
            return ok(post(table, st.rec(table, r.s("id")), r.uid()));
        });
        on.put("/themeinfo/getdetail", r -> ok(post("themes", st.rec("themes", r.need("id").s("id")), r.uid())));
        on.put("/userinfo/getsenddiscoverinfo", r -> {
            st.rec("users", r.need("uid").uid());
            return list(page(posts("discovers", filter(st.newest("discovers", "time"), "uid", r.uid()), r.uid()), r));
        });
        on.put("/userinfo/getdiscoverinfocomment", r -> {
            st.rec("users", r.need("uid").uid());
            List<Map<String, Object>> about = new ArrayList<>();
            for (Map<String, Object> d : posts("discovers", st.newest("discovers", "time"), r.uid())) {
                if (!s(d, "uid").equals(r.uid()) && ((int) d.get("isComment") == 1 || (int) d.get("isCollect") == 1)) {
                    about.add(d);
                }
            }
            return list(page(about, r));
        });
        on.put("/discoverinfo/delete", r -> {
            Map<String, Object> d = st.rec("discovers", r.need("uid", "id").s("id"));
            if (!s(d, "uid").equals(r.uid())) {
                return fail("not_owner");
            }
            st.t("discovers").remove(d);
            st.t("comments").removeAll(st.commentsOn("discovers", r.s("id")));
            return ok(m("msg", "ok"));
        });
        newPost("/discoverinfo/adddiscoverinfo", "discovers");
        newPost("/customproduct/addcustomproduct", "themes");
        addPhoto("/discoverinfo/adddiscoverphotoinfo", "discovers");
        addPhoto("/customproduct/addcustomproductphoto", "themes");

        // Users: verification codes, accounts, profile, sign-in score, feedback.
        on.put("/base/sendvalidecode", r -> {
            String mobile = r.need("mobile").s("mobile");
            if (!mobile.matches("\\d{6,}")) {
                return fail("error_mobile");
            }
            st.codes.put(mobile, mobile.substring(mobile.length() - 6));
            return ok(m("msg", "ok"));
        });
        on.put("/userinfo/register", r -> {
            r.need("mobile", "password", "valideCode");
            if (byMobile(r.s("mobile")) != null) {
                return fail("exist_user");
            }
            code(r);
            String uid = st.newId();
            st.t("users").add(m("uid", uid, "mobile", r.s("mobile"), "password", r.s("password"),
                    "nickname", "用户" + uid, "photo", "", "sex", "女", "score", 0L, "focus", new ArrayList<>()));
            return ok(m("msg", "ok", "uid", uid));
        });
        on.put("/userinfo/login", r -> {
            Map<String, Object> u = byMobile(r.need("mobile", "password").s("mobile"));
            if (u == null) {
                return fail("not_exist_user");
            }
            return s(u, "password").equals(r.s("password")) ? ok(user(u)) : fail("error_password");
        });
        on.put("/userinfo/editpassword", r -> {
            Map<String, Object> u = byMobile(r.need("mobile", "password", "valideCode").s("mobile"));
            if (u == null) {
                return fail("not_exist_user");
            }
            code(r);
            u.put("password", r.s("password"));
            return ok(m("msg", "ok"));
        });
        on.put("/userinfo/edituserinfo", r -> {
            // UserInforActivity sends an empty value for a field the user left as it was.
            Map<String, Object> u = st.rec("users", r.need("uid").uid());
            if (r.has("nickname")) {
                u.put("nickname", r.s("nickname"));
            }
            if (r.has("sex")) {
                u.put("sex", r.s("sex"));
            }
            if (r.has("photo")) {
                u.put("photo", st.upload(r.s("photo")));
            }
            return ok(user(u));
        });
        on.put("/userinfo/loginbythirdparty", r -> {
            r.need("openId", "type");
            Map<String, Object> u = null;
            for (Map<String, Object> x : st.where("users", "openId", r.s("openId"))) {
                u = s(x, "type").equals(r.s("type")) ? x : u;
            }
            if (u == null) {
                u = m("uid", st.newId(), "openId", r.s("openId"), "type", r.s("type"), "mobile", "",
                        "nickname", r.s("nickname"), "photo", r.s("photo"), "sex", "女", "score", 0L, "focus", new ArrayList<>());
                st.t("users").add(u);
            }
            return ok(user(u));
        });
        on.put("/userinfo/logout", r -> {
            st.rec("users", r.need("uid").uid());
            return ok(m("msg", "ok"));
        });
        on.put("/base/addfeedback", r -> {
            st.t("feedbacks").add(m("id", st.newId(), "uid", r.uid(), "content", r.need("content", "contact").s("content"), "contact", r.s("contact"), "time", Store.now()));
            return ok(m("msg", "ok"));
        });
        on.put("/userinfo/signtouserinfo", r -> {
            Map<String, Object> u = st.rec("users", r.need("uid").uid());
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/M/d "));
            for (Map<String, Object> g : st.where("signs", "uid", r.uid())) {
                if (s(g, "time").startsWith(today)) {
                    return fail("user_signed");
                }
            }
            st.t("signs").add(m("id", st.newId(), "uid", r.uid(), "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss"))));
            u.put("score", num(u, "score") + 2);
            return ok(m("msg", "ok", "score", u.get("score")));
        });
        on.put("/userinfo/getsigninfo", r -> {
            Map<String, Object> u = st.rec("users", r.need("uid").uid());
            String month = LocalDate.now().getYear() + "/" + r.num("month", LocalDate.now().getMonthValue()) + "/";
            List<Object> signs = new ArrayList<>();
            for (Map<String, Object> g : st.where("signs", "uid", r.uid())) {
                if (s(g, "time").startsWith(month)) {
                    signs.add(m("id", g.get("id"), "time", g.get("time")));
                }
            }
            return ok(m("score", s(u, "score"), "signInfo", signs));
        });
        on.put("/userinfo/getenjoystrategy", r -> {
            st.rec("users", r.need("uid").uid());
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> t : st.t("topics")) {
                List<Map<String, Object>> liked = enjoyed("strategies", filter(st.newest("strategies", "createtime"), "topic", s(t, "id")), r.uid());
                if (!liked.isEmpty()) {
                    groups.add(m("id", t.get("id"), "name", t.get("name"), "photo", t.get("photo"), "strategys", liked));
                }
            }
            return list(page(groups, r));
        });
        on.put("/userinfo/getenjoyproduct", r -> {
            st.rec("users", r.need("uid").uid());
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> s : st.newest("strategies", "createtime")) {
                List<Map<String, Object>> liked = enjoyed("products", productsOf(s), r.uid());
                if (!liked.isEmpty()) {
                    Map<String, Object> group = st.view("strategies", s, r.uid());
                    group.put("products", liked);
                    groups.add(group);
                }
            }
            return list(page(groups, r));
        });
        on.put("/userinfo/getproductactive", r -> {
            st.rec("users", r.need("uid").uid());
            List<Map<String, Object>> seen = new ArrayList<>();
            for (Map<String, Object> f : st.where("footprints", "uid", r.uid())) {
                seen.add(0, st.rec("products", s(f, "pid")));
            }
            return list(page(st.views("products", seen, r.uid()), r));
        });
        on.put("/base/aboutversionforandroid", r -> ok(st.objects.get("version")));
        on.put("/base/startupinfo", r -> {
            Map<String, Object> o = m();
            o.putAll(st.objects.get("version"));
            o.putAll(st.objects.get("startup"));
            return ok(o);
        });

        // Raise orders: friends pay toward a product the user picked.
        on.put("/orderinfo/index", r -> {
            st.rec("users", r.need("uid").uid());
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> o : filter(st.newest("orders", "orderTime"), "uid", r.uid())) {
                Map<String, Object> v = order(o);
                if (r.num("status", 0) == 0 || r.num("status", 0) == (int) v.get("status")) {
                    l.add(v);
                }
            }
            return list(l);
        });
        on.put("/orderinfo/addorder", r -> {
            r.need("uid", "pid", "receiver", "mobile", "address");
            st.rec("users", r.uid());
            st.rec("products", r.s("pid"));
            String oid = st.newId();
            String number = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + oid;
            st.t("orders").add(m("oid", oid, "uid", r.uid(), "pid", r.s("pid"), "receiver", r.s("receiver"), "mobile", r.s("mobile"),
                    "address", r.s("address"), "orderNum", number, "orderTime", Store.now(), "pays", new ArrayList<>()));
            return ok(m("msg", "ok", "oid", oid, "orderNum", number));
        });
        on.put("/orderinfo/getdetail", r -> ok(order(st.rec("orders", r.need("id").s("id")))));
        on.put("/orderinfo/getpaylist", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> p : pays(st.rec("orders", r.need("id").s("id")))) {
                Map<String, Object> payer = st.find("users", s(p, "uid"));
                l.add(m("payer", payer == null ? s(p, "payer") : s(payer, "nickname"), "payPhoto", st.base + s(payer, "photo"),
                        "total", p.get("total"), "message", p.get("message"), "createtime", p.get("createtime")));
            }
            return list(l);
        });
        on.put("/orderinfo/editreceiverinfo", r -> {
            Map<String, Object> o = st.rec("orders", r.need("uid", "oid", "receiver", "mobile", "address").s("oid"));
            if (!s(o, "uid").equals(r.uid())) {
                return fail("not_owner");
            }
            o.put("receiver", r.s("receiver"));
            o.put("mobile", r.s("mobile"));
            o.put("address", r.s("address"));
            return ok(m("msg", "ok"));
        });
        on.put("/orderinfo/delete", r -> {
            Map<String, Object> o = st.rec("orders", r.need("id").s("id"));
            if (!pays(o).isEmpty()) {
                return fail("order_paid");
            }
            st.t("orders").remove(o);
            return ok(m("msg", "ok"));
        });

        // Shops, their products and their orders.
        on.put("/businessinfo/index", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : st.t("shops")) {
                Map<String, Object> v = st.view("shops", b, r.uid());
                List<Object> photos = new ArrayList<>();
                for (Map<String, Object> p : filter(st.t("shopProducts"), "shop", s(b, "id"))) {
                    photos.add(m("url", p.get("photo")));
                }
                v.put("products", photos);
                l.add(v);
            }
            return list(page(l, r));
        });
        on.put("/businessinfo/getdetail", r -> {
            Map<String, Object> v = st.view("shops", st.rec("shops", r.need("id").s("id")), r.uid());
            v.put("products", page(st.views("shopProducts", filter(st.t("shopProducts"), "shop", r.s("id")), r.uid()), r));
            return ok(v);
        });
        on.put("/businessinfo/getbusinessproduct", r -> {
            Map<String, Object> p = st.rec("shopProducts", r.need("id").s("id"));
            Map<String, Object> v = st.view("shopProducts", p, r.uid());
            List<Object> photos = new ArrayList<>();
            for (Object url : photos(p)) {
                photos.add(m("url", url));
            }
            v.put("photo", photos);
            return ok(v);
        });
        // An order of a shop product: the chosen colour's or size's price (size wins) times the quantity.
        on.put("/businessorder/index", r -> {
            st.rec("users", r.need("uid", "pid").uid());
            Map<String, Object> p = st.rec("shopProducts", r.s("pid"));
            int quantity = Math.max(1, r.num("quantity", 1));
            String price = s(p, "price");
            Map<?, ?> type = (Map<?, ?>) p.get("type");
            for (String kind : new String[]{"color", "size"}) {
                for (Object option : type == null ? Collections.emptyList() : (List<?>) type.get(kind)) {
                    price = s((Map<String, ?>) option, "id").equals(r.s(kind + "Id")) ? s((Map<String, ?>) option, "price") : price;
                }
            }
            String oid = st.newId();
            Map<String, Object> o = m("oid", oid, "orderNo", "B" + oid, "uid", r.uid(), "pid", r.s("pid"), "colorId", r.s("colorId"),
                    "sizeId", r.s("sizeId"), "quantity", quantity, "total", String.format(Locale.ROOT, "%.2f", Double.parseDouble(price) * quantity), "status", "0");
            st.t("bizOrders").add(o);
            return ok(o);
        });
        on.put("/businessorder/editorderstatus", r -> {
            Map<String, Object> o = st.rec("bizOrders", r.need("oid").s("oid"));
            if (r.has("receiver")) {
                r.need("uid", "mobile", "address");
                o.put("receiver", r.s("receiver"));
                o.put("mobile", r.s("mobile"));
                o.put("address", r.s("address"));
            } else {
                o.put("status", "1");
            }
            return ok(m("msg", "ok"));
        });

        // Wish lists and the users one follows.
        on.put("/mywish/index", r -> {
            st.rec("users", r.need("uid").uid());
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> w : st.where("wishes", "uid", r.uid())) {
                Map<String, Object> v = st.view("products", st.rec("products", s(w, "pid")), r.uid());
                v.put("note", w.get("note"));
                v.put("isShare", w.get("isShare"));
                l.add(v);
            }
            return list(page(l, r));
        });
        on.put("/mywish/getfriendinfo", r -> {
            List<Object> l = new ArrayList<>();
            for (Object fid : (List<?>) st.rec("users", r.need("uid").uid()).get("focus")) {
                Map<String, Object> f = st.rec("users", fid.toString());
                l.add(m("uid", f.get("uid"), "nickname", f.get("nickname"), "photo", f.get("photo")));
            }
            return list(l);
        });
        on.put("/mywish/focus", r -> {
            @SuppressWarnings("unchecked")
            List<Object> focus = (List<Object>) st.rec("users", r.need("uid", "fid").uid()).get("focus");
            st.rec("users", r.s("fid"));
            if (r.s("fid").equals(r.uid()) || focus.contains(r.s("fid"))) {
                return fail("exist_focus");
            }
            focus.add(r.s("fid"));
            return ok(m("msg", "ok"));
        });

        // The barcode look-up answers the record itself, or JSON null for an unknown code.
        on.put("/tiaoma/query.php", r -> {
            Map<String, Object> b = st.find("barcodes", r.s("ean"));
            return b == null ? "null" : Store.GSON.toJson(b);
        });
    }

    /** The answer for a path (case and a trailing "/" do not matter), or null for no such path. */
    Object answer(String path, Map<String, String> params) {
        synchronized (st) {
            try {
                if (path.startsWith("/files/")) {
                    return st.file(path);
                }
                Function<Req, Object> route = on.get(path.toLowerCase(Locale.ROOT).replaceAll("/+$", ""));
                return route == null ? null : route.apply(new Req(params));
            } catch (Store.Refuse refused) {
                return fail(refused.getMessage());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void toggle(String path, String type, String table, boolean add) {
        on.put(path, r -> {
            st.rec("users", r.need("uid", "id").uid());
            st.rec(table, r.s("id"));
            Set<String> who = st.rel(type, table, r.s("id"));
            if (add ? !who.add(r.uid()) : !who.remove(r.uid())) {
                return fail((add ? "exist_" : "not_exist_") + type);
            }
            return ok(m("msg", "ok", type + "s", who.size()));
        });
    }

    private void comments(String path, String table) {
        on.put(path, r -> {
            String id = r.need("id").s("id");
            st.rec(table, id);
            List<Map<String, Object>> tops = new ArrayList<>();
            for (Map<String, Object> c : st.commentsOn(table, id)) {
                if (table.equals("comments") || s(c, "rcid").isEmpty()) {
                    tops.add(0, c);
                }
            }
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> c : page(tops, r)) {
                List<Object> group = new ArrayList<>();
                group.add(comment(c, r.uid()));
                for (Map<String, Object> reply : st.commentsOn("comments", s(c, "id"))) {
                    group.add(comment(reply, r.uid()));
                }
                groups.add(group);
            }
            return list(groups);
        });
    }

    private Map<String, Object> comment(Map<String, Object> c, String uid) {
        Map<String, Object> v = st.view("comments", c, uid);
        Map<String, Object> to = st.find("users", s(c, "ruid"));
        v.put("reuid", s(c, "ruid"));
        v.put("renickname", s(to, "nickname"));
        v.put("rephoto", s(to, "photo"));
        v.putIfAbsent("images", new ArrayList<>());
        return v;
    }

    private void addComment(String path, String table, String parent, String parentUser) {
        on.put(path, r -> {
            st.rec("users", r.need("uid", "id", "content").uid());
            st.rec(table, r.s("id"));
            if (r.has(parent)) {
                st.rec("comments", r.s(parent));
            }
            String id = st.newId();
            st.t("comments").add(m("id", id, "kind", table, "target", r.s("id"), "uid", r.uid(), "content", r.s("content"),
                    "time", Store.now(), "rcid", r.s(parent), "ruid", r.s(parentUser)));
            return ok(m("msg", "ok", "id", id));
        });
    }

    private void newPost(String path, String table) {
        on.put(path, r -> {
            st.rec("users", r.need("uid", "title", "content").uid());
            String id = st.newId();
            st.t(table).add(m("id", id, "uid", r.uid(), "title", r.s("title"), "content", r.s("content"),
                    "time", Store.now(), "images", new ArrayList<>()));
            return ok(m("msg", "ok", "id", id));
        });
    }

    @SuppressWarnings("unchecked")
    private void addPhoto(String path, String table) {
        on.put(path, r -> {
            Map<String, Object> x = st.rec(table, r.need("id", "photo").s("id"));
            String url = st.upload(r.s("photo"));
            ((List<Object>) x.get("images")).add(m("id", st.newId(), "name", url.substring(url.lastIndexOf('/') + 1), "url", url, "thumb", url));
            return ok(m("msg", "ok", "url", url));
        });
    }

    /** Posts and themes with their owner, images, and for posts the strategies and products they name. */
    private List<Map<String, Object>> posts(String table, List<Map<String, Object>> records, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : records) {
            out.add(post(table, x, uid));
        }
        return out;
    }

    private Map<String, Object> post(String table, Map<String, Object> x, String uid) {
        Map<String, Object> v = st.view(table, x, uid);
        v.put("strategys", st.views("strategies", byIds("strategies", x.get("sids")), uid));
        v.put("products", st.views("products", byIds("products", x.get("pids")), uid));
        return v;
    }

    private List<Map<String, Object>> topics(List<Map<String, Object>> records) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : records) {
            out.add(m("id", t.get("id"), "topicInfoID", t.get("id"), "name", t.get("name"), "topicName", t.get("name"),
                    "photo", t.get("photo"), "topicPhoto", t.get("photo"), "url", t.get("photo"), "desc", t.get("desc"),
                    "readCount", num(t, "readCount"), "createtime", t.get("createtime"), "status", 1));
        }
        return out;
    }

    private Map<String, Object> order(Map<String, Object> o) {
        Map<String, Object> p = st.rec("products", s(o, "pid"));
        double total = Double.parseDouble(s(p, "price"));
        double paid = 0;
        for (Map<String, Object> pay : pays(o)) {
            paid += Double.parseDouble(s(pay, "total"));
        }
        Map<String, Object> v = m("oid", o.get("oid"), "uid", o.get("uid"), "pid", o.get("pid"), "productName", p.get("name"),
                "productPhoto", p.get("photo"), "price", p.get("price"), "total", total,
                "payTotal", String.format(Locale.ROOT, "%.2f", paid), "finished", Math.min(100, Math.round(paid * 100 / total)) + "%",
                "payUrl", st.base + "/Share/Index?kind=orders&id=" + o.get("oid"), "orderNum", o.get("orderNum"),
                "orderTime", o.get("orderTime"), "status", paid >= total ? 2 : 1);
        v.put("receiver", o.get("receiver"));
        v.put("mobile", o.get("mobile"));
        v.put("address", o.get("address"));
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pays(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("pays");
    }

    private List<Map<String, Object>> productsOf(Map<String, Object> strategy) {
        return byIds("products", strategy.get("pids"));
    }

    private List<Map<String, Object>> byIds(String table, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                out.add(st.rec(table, id.toString()));
            }
        }
        return out;
    }

    private List<Map<String, Object>> enjoyed(String table, List<Map<String, Object>> records, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : records) {
            if (st.rel("enjoy", table, s(x, "id")).contains(uid)) {
                out.add(st.view(table, x, uid));
            }
        }
        return out;
    }

    private List<Map<String, Object>> matching(String table, String key, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : st.newest(table, "createtime")) {
            if ((s(x, "name") + " " + s(x, "desc")).toLowerCase(Locale.ROOT).contains(key)) {
                out.add(st.view(table, x, uid));
            }
        }
        return out;
    }

    private Map<String, Object> byMobile(String mobile) {
        List<Map<String, Object>> users = st.where("users", "mobile", mobile);
        return users.isEmpty() ? null : users.get(0);
    }

    /** A verification code is good once, for the mobile it was sent to. */
    private void code(Req r) {
        if (!r.s("valideCode").equals(st.codes.get(r.s("mobile")))) {
            throw new Store.Refuse("error_valide_code");
        }
        st.codes.remove(r.s("mobile"));
    }

    private static Map<String, Object> user(Map<String, Object> u) {
        return m("uid", u.get("uid"), "mobile", u.get("mobile"), "nickname", u.get("nickname"), "photo", u.get("photo"),
                "sex", u.get("sex"), "msg", "ok");
    }

    private static List<Object> photos(Map<String, Object> x) {
        List<Object> out = new ArrayList<>();
        if (x.get("photos") instanceof List) {
            out.addAll((List<?>) x.get("photos"));
        } else if (x.get("images") instanceof List) {
            for (Object image : (List<?>) x.get("images")) {
                out.add(((Map<?, ?>) image).get("url"));
            }
        } else if (x.containsKey("photo")) {
            out.add(x.get("photo"));
        }
        return out;
    }

    private String html(String title, String text, List<Object> photos) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p>").append(text).append("</p>");
        for (Object photo : photos) {
            b.append("<img width=\"100%\" src=\"").append(st.base).append(photo).append("\"/>");
        }
        return b.append("</body></html>").toString();
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> records, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : records) {
            if (s(x, field).equals(value)) {
                out.add(x);
            }
        }
        return out;
    }

    /** One page by pageIndex (from 1) and pageSize; no pageSize means all. */
    private static <T> List<T> page(List<T> all, Req r) {
        int size = r.num("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int from = (r.num("pageIndex", 1) - 1) * size;
        return from < 0 || from >= all.size() ? Collections.<T>emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> ok(Object data) {
        return m("status", "true", "msg", "ok", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return m("status", "false", "msg", msg, "data", m("msg", msg));
    }

    /** A list answer: an empty one is refused with no_data. */
    private static Map<String, Object> list(List<?> items) {
        return items.isEmpty() ? fail("no_data") : ok(items);
    }

    /** The parameters of one request. */
    static final class Req {
        private final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !s(name).isEmpty();
        }

        String uid() {
            return s("uid");
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** Refuses the request with empty_args_NAME for the first named parameter that is empty. */
        Req need(String... names) {
            for (String name : names) {
                if (!has(name)) {
                    throw new Store.Refuse("empty_args_" + name);
                }
            }
            return this;
        }
    }
}
