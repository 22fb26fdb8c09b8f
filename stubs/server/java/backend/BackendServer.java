/*
 * Stands in for the app's backend server (/carparts/api/<Controller>/<action>), which can't be had.
 * A small working replacement written from the app's calls: Java with the JDK's
 * com.sun.net.httpserver and Gson, bound to 127.0.0.1, routing on the path alone (APP_ID and sign
 * are ignored). It keeps real state in memory: users and their shops, SMS codes, uploaded files
 * (served back under /files/ at absolute URLs on its own address), follows, consults, browse
 * history, events, likes, comments, notifications and suggestions. The reference lists come from
 * seed.json beside it. It also stands in for the SMS gateway: each code it sends is written to its
 * log as "[sms] <phone> <code>". Tests and the app's start run it in-process with start(port).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String API = "/carparts/api/";
    private static final String PAGE_HTML = "carparts/web/index/download.html";
    private static final int PAGE = 10;
    // A shop counts as hot (is_sort / is_recommend) once it has been visited this many times.
    private static final int HOT = 10;
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final List<String> NEED_USER = Arrays.asList("Public/setProposal", "Index/getMsg",
            "Store/collectionStore", "Store/cancelCollectionStore", "Store/consultStore", "Store/addImage",
            "Store/delImage", "Personal/getStoreIntroduction", "Personal/getPersonalAllEvents",
            "Personal/delEvent", "Personal/editName", "Personal/editPhone", "Personal/editPassword",
            "Personal/editHeadImg", "Personal/editPersonal", "Events/addEvent", "Events/praiseEvent",
            "Events/cancelPraise", "Events/commentEvent");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private Seed seed;
    private final Map<Integer, String> areaNames = new HashMap<>(), brandNames = new HashMap<>(),
            kindNames = new HashMap<>();
    // One id sequence for everything made at run time (users, events, comments, likes, photos, files).
    private int seq = 100;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Rec> browses = new ArrayList<>(), follows = new ArrayList<>();
    private final Set<String> consults = new HashSet<>();

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.load();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Makes the current edition a forced update (1) or an optional one (0). */
    public synchronized void setForce(int isForce) {
        seed.edition.is_force = isForce;
    }

    private void load() throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        int colour = 0;
        for (Area a : seed.areas) {
            areaNames.put(a.area_id, a.area_name);
        }
        for (Brand b : seed.brands) {
            brandNames.put(b.brand_id, b.brand_name);
            files.put(b.brand_image, png(colour++));
        }
        for (Kind k : seed.business) {
            kindNames.put(k.business_id, k.name);
        }
        for (Banner b : seed.banners) {
            files.put(b.filepath, png(colour++));
        }
        for (User u : seed.users) {
            users.put(u.user_id, u);
        }
    }

    /* A plain one-colour picture for the seed's brand and banner images. */
    private static Upload png(int i) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((i * 0.13f) % 1f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Upload u = new Upload();
        u.type = "image/png";
        u.data = out.toByteArray();
        return u;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            Upload file = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
            if (file != null) {
                out = file.data;
                type = or(URLConnection.guessContentTypeFromName(path), file.type);
            } else if (path.equals("/" + PAGE_HTML)) {
                out = "<html><body><h3>汽配</h3><p>安卓客户端下载</p></body></html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Map<String, Object> res = path.startsWith(API) ? route(path.substring(API.length()), read(ex)) : null;
                if (res == null) {
                    status = 404;
                    res = fail(404, "接口不存在");
                }
                out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(fail(500, "服务器异常")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> route(String action, Req r) {
        User me = users.get(num(r.get("user_id")));
        if (me == null && NEED_USER.contains(action)) {
            return fail(604, "用户不存在");
        }
        String tel = r.get("telephone");
        Event ev = event(num(r.get("events_id")));
        User store = users.get(num(r.get("store_id")));
        User who = users.get(num(r.get("userId")));
        List<Object> rows = new ArrayList<>();
        switch (action) {
            case "Public/sendCode": {
                if (empty(tel)) {
                    return fail(601, "请输入手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis())});
                System.out.println("[sms] " + tel + " " + code);
                return ok("验证码已发送", null);
            }
            case "Public/checkCode":
                return codeOk(tel, r.get("code")) ? ok("验证成功", null) : fail(602, "验证码错误");
            case "Public/detectionTel": {
                if (empty(tel)) {
                    return fail(601, "请输入手机号");
                }
                boolean taken = byPhone(tel) != null;
                return ok(taken ? "该手机号已注册" : "该手机号可以注册", m("detection", taken ? 1 : 0));
            }
            case "Public/selectArea": {
                String name = r.get("area_name");
                for (Area a : seed.areas) {
                    if (!empty(name) && a.area_name.startsWith(name)) {
                        return ok("定位成功", m("area_id", "" + a.area_id, "area_name", a.area_name));
                    }
                }
                return fail(604, "未找到该地区");
            }
            case "Public/getProvince":
                for (Area a : seed.provinces) {
                    rows.add(m("area_id", a.area_id, "area_name", a.area_name));
                }
                return ok("获取成功", rows);
            case "Public/getArea":
                for (Area a : seed.areas) {
                    if (a.province_id == num(r.get("province_id"))) {
                        rows.add(m("area_id", a.area_id, "area_name", a.area_name));
                    }
                }
                return ok("获取成功", rows);
            case "Public/getBusiness":
                return ok("获取成功", seed.business);
            case "Public/getService":
                return ok("获取成功", seed.services);
            case "Public/getEdition": {
                Edition e = seed.edition;
                return ok("获取成功", m("version_code", e.version_code, "version_name", e.version_name,
                        "content", e.content, "url", link(e.url), "is_force", e.is_force));
            }
            case "Public/setProposal":
                if (empty(r.get("proposal"))) {
                    return fail(601, "请填写反馈内容");
                }
                notes.add(new Note(0, 0, me.user_id, r.get("proposal"), seq++));
                return ok("提交成功，感谢您的反馈", null);
            case "User/login": {
                if (empty(tel)) {
                    return fail(601, "请输入手机号");
                }
                User u = byPhone(tel);
                if (u == null) {
                    return fail(604, "该手机号未注册");
                }
                return codeOk(tel, r.get("tel_code")) ? ok("登录成功", login(u)) : fail(602, "验证码错误");
            }
            case "User/purchasingReg":
            case "User/supplierReg": {
                if (empty(tel)) {
                    return fail(601, "请输入手机号");
                }
                if (empty(r.get("store_name"))) {
                    return fail(601, "请输入店铺名");
                }
                if (byPhone(tel) != null) {
                    return fail(605, "该手机号已注册");
                }
                if (!codeOk(tel, r.get("tel_code"))) {
                    return fail(602, "验证码错误");
                }
                User u = new User();
                u.user_id = seq++;
                u.type = action.equals("User/supplierReg") ? "1" : "2";
                u.telephone = tel;
                u.store_name = r.get("store_name");
                u.user_name = r.get("user_name");
                u.areas = ids(r.get("area_id"));
                u.brands = ids(r.get("brand_id"));
                users.put(u.user_id, u);
                return ok("注册成功", login(u));
            }
            case "User/forgetPassword": {
                User u = byPhone(tel);
                if (u == null) {
                    return fail(604, "该手机号未注册");
                }
                if (!codeOk(tel, r.get("tel_code"))) {
                    return fail(602, "验证码错误");
                }
                if (empty(r.get("password"))) {
                    return fail(601, "请输入密码");
                }
                u.password = r.get("password");
                return ok("密码重置成功", null);
            }
            case "Index/getBanner":
                for (Banner b : seed.banners) {
                    rows.add(m("filepath", fileUrl(b.filepath), "type", b.type, "link", link(b.link),
                            "store_id", b.store_id));
                }
                return ok("获取成功", rows);
            case "Index/getAllSeries":
                return ok("获取成功", seed.series);
            case "Index/getAllBrand":
                for (Brand b : seed.brands) {
                    if (b.brand_type_id == num(r.get("brand_type_id"))) {
                        rows.add(m("brand_id", b.brand_id, "brand_name", b.brand_name, "brand_image",
                                fileUrl(b.brand_image)));
                    }
                }
                return ok("获取成功", rows);
            case "Index/getAllStore": {
                // The app sends type = page and, on load-more, the ids already shown in store_list.
                List<String> shown = strs(r.get("store_list"));
                for (User u : users.values()) {
                    if ("1".equals(u.type) && u.areas.contains(num(r.get("area_id")))
                            && u.brands.contains(num(r.get("brand_id"))) && !shown.contains("" + u.user_id)) {
                        rows.add(listRow(u, "is_sort", hot(u) ? "1" : "2"));
                    }
                }
                return ok("获取成功", page(rows, shown.isEmpty() ? pageNo(r) : 1));
            }
            case "Index/search": {
                String info = r.get("info");
                if (empty(info)) {
                    return fail(601, "请输入搜索内容");
                }
                for (User u : users.values()) {
                    String text = u.store_name + " " + u.business + " " + names(u.brands, brandNames)[0]
                            + " " + names(u.kinds, kindNames)[0];
                    if (text.toLowerCase().contains(info.toLowerCase())) {
                        rows.add(listRow(u, "is_recommend", hot(u) ? "1" : "0"));
                    }
                }
                return ok("获取成功", page(rows, pageNo(r)));
            }
            case "Index/getStoreInfo": {
                User s = r.get("store_id") == null ? me : store;
                if (s == null) {
                    return fail(604, "店铺不存在");
                }
                if (me != null && me != s) {
                    browses.remove(find(browses, me, s));
                    browses.add(new Rec(me.user_id, s.user_id));
                    s.visited++;
                }
                String[] br = names(s.brands, brandNames), bu = names(s.kinds, kindNames), ar = names(s.areas, areaNames);
                for (Img i : s.images) {
                    rows.add(m("filepath", fileUrl(i.file), "image_id", i.image_id));
                }
                return ok("获取成功", m("store_id", "" + s.user_id, "store_name", s.store_name,
                        "type", num(s.type), "photo", fileUrl(s.photo), "url", link(PAGE_HTML),
                        "consult", s.consult, "visited", "" + s.visited, "address", s.address,
                        "telephone", s.telephone, "business", s.business,
                        "brand_list", br[0], "brand_id_list", br[1], "business_list", bu[0],
                        "business_id_list", bu[1], "area_list", ar[0], "area_id_list", ar[1],
                        "certification", s.certification, "is_sort", hot(s) ? 1 : 0,
                        "is_consult", consulted(me, s) ? "1" : "0", "is_favor", find(follows, me, s) != null ? 1 : 0,
                        "image", rows, "telephones", each(s.tels, "telephone"), "fixed_tel", each(s.fixed, "fixed_tel"),
                        "qq", each(s.qqs, "qq"), "wechat", each(s.wechats, "wechat")));
            }
            case "Index/getMsg": {
                // Likes and comments by others on my events, newest first; shown once as unread.
                List<Note> mine = new ArrayList<>();
                for (Note n : notes) {
                    Event e = event(n.event);
                    if (n.kind > 0 && !n.hidden && n.user != me.user_id && e != null && e.user == me.user_id) {
                        mine.add(0, n);
                    }
                }
                for (Note n : mine) {
                    User from = users.get(n.user);
                    rows.add(m("type", n.kind, n.kind == 1 ? "comment_id" : "praise_id", "" + n.id,
                            "photo", fileUrl(from.photo), "user_name", empty(from.user_name) ? from.store_name : from.user_name,
                            "content", n.kind == 1 ? n.content : "", "request_time", n.time, "is_read", n.read ? "1" : "0"));
                    n.read = true;
                }
                return ok("获取成功", rows);
            }
            case "Index/delMsg": {
                List<Integer> ids = ids(r.get("comment_list"));
                ids.addAll(ids(r.get("praise_list")));
                for (Note n : notes) {
                    if (n.kind > 0 && ids.contains(n.id)) {
                        n.hidden = true;
                    }
                }
                return ok("清空成功", null);
            }
            case "Browse/getBrowseStore":
            case "Browse/getBeBrowseStore":
            case "Browse/getAllCollection": {
                if (who == null) {
                    return fail(604, "用户不存在");
                }
                boolean visitors = action.equals("Browse/getBeBrowseStore");
                List<Rec> recs = action.equals("Browse/getAllCollection") ? follows : browses;
                for (Rec c : recs) {
                    if ((visitors ? c.store : c.user) == who.user_id) {
                        rows.add(0, zujiRow(users.get(visitors ? c.user : c.store), who, c.time));
                    }
                }
                return ok("获取成功", page(rows, pageNo(r)));
            }
            case "Store/collectionStore":
            case "Store/cancelCollectionStore":
            case "Store/consultStore":
                if (store == null) {
                    return fail(604, "店铺不存在");
                }
                if (action.equals("Store/consultStore")) {
                    if (store == me) {
                        return fail(603, "不能咨询自己的店铺");
                    }
                    consults.add(me.user_id + ">" + store.user_id);
                    store.consult++;
                    return ok("咨询成功", null);
                }
                follows.remove(find(follows, me, store));
                if (action.equals("Store/collectionStore")) {
                    follows.add(new Rec(me.user_id, store.user_id));
                    return ok("收藏成功", null);
                }
                return ok("已取消收藏", null);
            case "Store/addImage":
                for (Upload f : r.files) {
                    Img i = new Img();
                    i.image_id = "" + seq++;
                    i.file = save(f);
                    me.images.add(i);
                }
                return r.files.isEmpty() ? fail(601, "请选择图片") : ok("上传成功", null);
            case "Store/delImage":
                for (Img i : me.images) {
                    if (i.image_id.equals(r.get("image_id"))) {
                        me.images.remove(i);
                        files.remove(i.file);
                        return ok("删除成功", null);
                    }
                }
                return fail(604, "图片不存在");
            case "Personal/getStoreIntroduction":
                return ok("获取成功", m("store_name", me.store_name, "telephone", me.telephone, "photo", fileUrl(me.photo)));
            case "Events/getAllEvents":
            case "Personal/getPersonalAllEvents":
                for (Event e : events) {
                    if (action.equals("Events/getAllEvents") || e.user == me.user_id) {
                        rows.add(0, eventRow(e));
                    }
                }
                return ok("获取成功", page(rows, pageNo(r)));
            case "Personal/getEventInfo":
                return ev == null ? fail(604, "动态不存在") : ok("获取成功", eventRow(ev));
            case "Personal/delEvent":
                if (ev == null) {
                    return fail(604, "动态不存在");
                }
                if (ev.user != me.user_id) {
                    return fail(606, "只能删除自己的动态");
                }
                events.remove(ev);
                for (Iterator<Note> it = notes.iterator(); it.hasNext(); ) {
                    if (it.next().event == ev.id) {
                        it.remove();
                    }
                }
                files.keySet().removeAll(ev.imgs);
                files.keySet().removeAll(ev.videos);
                return ok("删除成功", null);
            case "Personal/delComment":
                for (Note n : notes) {
                    if (n.kind == 1 && ("" + n.id).equals(r.get("comment_id"))) {
                        notes.remove(n);
                        return ok("删除成功", null);
                    }
                }
                return fail(604, "评论不存在");
            case "Personal/editName":
                if (empty(r.get("store_name"))) {
                    return fail(601, "请输入店铺名称");
                }
                me.store_name = r.get("store_name");
                return ok("修改成功", null);
            case "Personal/editPhone":
                if (empty(tel)) {
                    return fail(601, "请输入手机号");
                }
                if (byPhone(tel) != null) {
                    return fail(605, "该手机号已注册");
                }
                if (!codeOk(tel, r.get("tel_code"))) {
                    return fail(602, "验证码错误");
                }
                me.telephone = tel;
                return ok("修改成功，请重新登录", null);
            case "Personal/editPassword":
                // Users who registered by SMS code have no password yet: their first one is set freely.
                if (empty(r.get("new_password"))) {
                    return fail(601, "请输入新密码");
                }
                if (me.password != null && !me.password.equals(r.get("old_password"))) {
                    return fail(606, "旧密码错误");
                }
                me.password = r.get("new_password");
                return ok("修改成功，请重新登录", null);
            case "Personal/editHeadImg":
                for (Upload f : r.files) {
                    if (f.name.equals("headImg")) {
                        me.photo = save(f);
                        return ok("修改成功", null);
                    }
                }
                return fail(601, "请选择图片");
            case "Personal/editPersonal":
                // The contact lists are the complete new lists; an absent one means none are left.
                me.address = or(r.get("address"), me.address);
                me.business = or(r.get("business"), me.business);
                me.areas = r.get("area_id") == null ? me.areas : ids(r.get("area_id"));
                me.brands = r.get("brand_id") == null ? me.brands : ids(r.get("brand_id"));
                me.kinds = r.get("business_id") == null ? me.kinds : ids(r.get("business_id"));
                me.tels = strs(r.get("telephone_list"));
                me.fixed = strs(r.get("fixed_tel_list"));
                me.qqs = strs(r.get("qq_list"));
                me.wechats = strs(r.get("wechat_list"));
                return ok("保存成功", null);
            case "Events/addEvent": {
                if (empty(r.get("content")) && r.files.isEmpty()) {
                    return fail(601, "请输入内容");
                }
                Event e = new Event();
                e.id = seq++;
                e.user = me.user_id;
                e.type = or(r.get("type"), "");
                e.telephone = or(tel, me.telephone);
                e.content = or(r.get("content"), "");
                e.post_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                for (Upload f : r.files) {
                    boolean video = f.type.startsWith("video/")
                            || String.valueOf(f.filename).toLowerCase().matches(".*\\.(mp4|3gp|mov|avi|mkv|webm)");
                    (video ? e.videos : e.imgs).add(save(f));
                }
                events.add(e);
                return ok("发布成功", null);
            }
            case "Events/praiseEvent":
            case "Events/cancelPraise":
            case "Events/commentEvent": {
                if (ev == null) {
                    return fail(604, "动态不存在");
                }
                if (action.equals("Events/commentEvent")) {
                    if (empty(r.get("content"))) {
                        return fail(601, "请输入评论内容");
                    }
                    notes.add(new Note(1, ev.id, me.user_id, r.get("content"), seq++));
                    return ok("评论成功", null);
                }
                Note had = null;
                for (Note n : notes) {
                    if (n.kind == 2 && n.event == ev.id && n.user == me.user_id) {
                        had = n;
                    }
                }
                if (action.equals("Events/cancelPraise")) {
                    notes.remove(had);
                    return ok("已取消点赞", null);
                }
                if (had == null) {
                    notes.add(new Note(2, ev.id, me.user_id, "", seq++));
                }
                return ok("点赞成功", null);
            }
            default:
                return null;
        }
    }

    private boolean codeOk(String tel, String code) {
        String[] c = tel == null ? null : codes.get(tel);
        return c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[1]) < CODE_LIFE;
    }

    private User byPhone(String tel) {
        for (User u : users.values()) {
            if (u.telephone.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private Event event(int id) {
        for (Event e : events) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    private static Rec find(List<Rec> recs, User user, User store) {
        for (Rec c : recs) {
            if (user != null && c.user == user.user_id && c.store == store.user_id) {
                return c;
            }
        }
        return null;
    }

    private boolean consulted(User user, User store) {
        return user != null && consults.contains(user.user_id + ">" + store.user_id);
    }

    private static boolean hot(User u) {
        return u.visited >= HOT;
    }

    private Map<String, Object> login(User u) {
        return m("user_id", "" + u.user_id, "type", u.type, "store_name", u.store_name, "telephone", u.telephone,
                "qq", u.qqs.isEmpty() ? "" : u.qqs.get(0), "photo", fileUrl(u.photo),
                "wechat", u.wechats.isEmpty() ? "" : u.wechats.get(0));
    }

    private Map<String, Object> listRow(User u, String flag, String value) {
        return m("user_id", "" + u.user_id, "photo", fileUrl(u.photo), "store_name", u.store_name,
                "business", u.business, "certification", u.certification, flag, value);
    }

    private Map<String, Object> zujiRow(User s, User viewer, long time) {
        return m("user_id", "" + s.user_id, "store_name", s.store_name, "business", s.business,
                "photo", fileUrl(s.photo), "telephone", s.telephone, "visit_time", time,
                "is_consult", consulted(viewer, s) ? "1" : "0", "is_favor", find(follows, viewer, s) != null ? 1 : 0,
                "certification", s.certification, "is_recommend", hot(s) ? 1 : 0,
                "fixed_tel", each(s.fixed, "fixed_tel"), "telephones", each(s.tels, "telephone"),
                "qq", each(s.qqs, "qq"), "wechat", each(s.wechats, "wechat"));
    }

    /* One event as the feed, the Mine timeline and the detail read it: empty comment and praise
       lists are null, and file_img / file_video are left out when there are none. */
    private Map<String, Object> eventRow(Event e) {
        User u = users.get(e.user);
        List<Object> comments = new ArrayList<>(), praises = new ArrayList<>(), imgs = new ArrayList<>(),
                videos = new ArrayList<>();
        for (Note n : notes) {
            if (n.event == e.id && n.kind == 1) {
                comments.add(m("comment_id", "" + n.id, "store_name", users.get(n.user).store_name, "content", n.content));
            } else if (n.event == e.id && n.kind == 2) {
                praises.add(m("user_id", "" + n.user, "store_name", users.get(n.user).store_name));
            }
        }
        for (String f : e.imgs) {
            imgs.add(m("filepath", fileUrl(f), "events_id", "" + e.id));
        }
        for (String f : e.videos) {
            videos.add(m("filepath", fileUrl(f)));
        }
        Map<String, Object> row = m("events_id", e.id, "user_id", "" + e.user, "store_name", u.store_name,
                "type", e.type, "telephone", e.telephone, "content", e.content, "post_time", e.post_time,
                "photo", fileUrl(u.photo), "comment", comments.isEmpty() ? null : comments,
                "praise", praises.isEmpty() ? null : praises);
        if (!imgs.isEmpty()) {
            row.put("file_img", imgs);
        }
        if (!videos.isEmpty()) {
            row.put("file_video", videos);
        }
        return row;
    }

    /* The names and the ids of a shop's areas, brands or business kinds, each joined with ",";
       "," when there are none (the app's pickers split these). */
    private static String[] names(List<Integer> ids, Map<Integer, String> table) {
        List<String> names = new ArrayList<>(), keys = new ArrayList<>();
        for (Integer id : ids) {
            if (table.containsKey(id)) {
                names.add(table.get(id));
                keys.add("" + id);
            }
        }
        return keys.isEmpty() ? new String[]{",", ","} : new String[]{String.join(",", names), String.join(",", keys)};
    }

    private static List<Object> each(List<String> values, String key) {
        List<Object> list = new ArrayList<>();
        for (String v : values) {
            list.add(m(key, v));
        }
        return list;
    }

    private String save(Upload f) {
        String ext = String.valueOf(f.filename);
        ext = ext.substring(ext.lastIndexOf('.') + 1).toLowerCase();
        String name = seq++ + (ext.matches("[a-z0-9]{1,5}") ? "." + ext : "");
        files.put(name, f);
        return name;
    }

    private String fileUrl(String name) {
        return name == null ? null : url() + "/files/" + name;
    }

    private String link(String path) {
        return empty(path) || path.startsWith("http") ? path : url() + "/" + path;
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = (page - 1) * PAGE;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static int pageNo(Req r) {
        return Math.max(1, num(r.get("page")));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static List<Integer> ids(String s) {
        List<Integer> ids = new ArrayList<>();
        for (String v : strs(s)) {
            if (num(v) >= 0) {
                ids.add(num(v));
            }
        }
        return ids;
    }

    private static List<String> strs(String s) {
        List<String> list = new ArrayList<>();
        for (String v : s == null ? new String[0] : s.split(",")) {
            if (!v.trim().isEmpty()) {
                list.add(v.trim());
            }
        }
        return list;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String or(String s, String other) {
        return s == null ? other : s;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return m("code", 200, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return m("code", code, "msg", msg, "data", null);
    }

    /* The parameters of a GET query, a url-encoded form or a multipart body, with its files. */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/form-data")) {
            String delim = "\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
            for (int at = all.indexOf(delim); at >= 0 && !all.startsWith("--", at + delim.length()); ) {
                int head = at + delim.length() + 2, data = all.indexOf("\r\n\r\n", head) + 4;
                int next = all.indexOf(delim, data);
                if (data < 4 || next < 0) {
                    break;
                }
                String headers = all.substring(head, data);
                byte[] bytes = Arrays.copyOfRange(body, data - 2, next - 2);
                String name = attr(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
                String filename = attr(headers, "filename=\"([^\"]*)\"");
                if (filename == null) {
                    r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    Upload u = new Upload();
                    u.name = name;
                    u.filename = filename;
                    u.type = or(attr(headers, "(?i)content-type:\\s*([^\\r\\n]+)"), "application/octet-stream").trim();
                    u.data = bytes;
                    r.files.add(u);
                }
                at = next;
            }
        }
        return r;
    }

    private static String attr(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();

        /* A parameter, or null when it is absent or the literal text "null". */
        String get(String key) {
            String v = p.get(key);
            return "null".equals(v) ? null : v;
        }
    }

    static class Upload {
        String name, filename, type;
        byte[] data;
    }

    static class User {
        int user_id, visited, consult;
        String type, telephone, password, user_name, store_name, photo, address = "", business = "",
                certification = "0";
        List<Integer> areas = new ArrayList<>(), brands = new ArrayList<>(), kinds = new ArrayList<>();
        List<String> tels = new ArrayList<>(), fixed = new ArrayList<>(), qqs = new ArrayList<>(),
                wechats = new ArrayList<>();
        List<Img> images = new ArrayList<>();
    }

    static class Img {
        String image_id, file;
    }

    static class Event {
        int id, user;
        String type, telephone, content, post_time;
        List<String> imgs = new ArrayList<>(), videos = new ArrayList<>();
    }

    /* Something a user wrote or did: kind 0 a suggestion, 1 a comment on an event, 2 a like. Comments
       and likes by others on a user's events are that user's notifications (read, hidden). */
    static class Note {
        final int kind, event, user, id;
        final String content;
        final long time = System.currentTimeMillis() / 1000;
        boolean read, hidden;

        Note(int kind, int event, int user, String content, int id) {
            this.kind = kind;
            this.event = event;
            this.user = user;
            this.content = content;
            this.id = id;
        }
    }

    /* A follow or a browse of a shop (store) by a user, at a time in epoch seconds. */
    static class Rec {
        final int user, store;
        final long time = System.currentTimeMillis() / 1000;

        Rec(int user, int store) {
            this.user = user;
            this.store = store;
        }
    }

    static class Seed {
        List<Series> series;
        List<Brand> brands;
        List<Area> provinces, areas;
        List<Kind> business;
        List<Service> services;
        List<Banner> banners;
        Edition edition;
        List<User> users;
    }

    static class Series {
        int brand_type_id;
        String brand_type_name;
    }

    static class Brand {
        int brand_id, brand_type_id;
        String brand_name, brand_image;
    }

    static class Area {
        int area_id, province_id;
        String area_name;
    }

    static class Kind {
        int business_id;
        String name;
    }

    static class Service {
        String service_name, service_tel;
    }

    static class Banner {
        int type;
        String filepath, link, store_id;
    }

    static class Edition {
        int version_code, is_force;
        String version_name, content, url;
    }
}
