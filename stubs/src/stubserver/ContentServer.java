// Stub content server: a stand-in for the app's backend (the real server can't be had), not the real service.
// It answers the app's /api routes, WeChat's two OAuth /sns routes and /img/*.png, all computed from
// stubs/data/books.json (read relative to the working directory) and the request.
// Run: java -cp <gson.jar>:<classes> stubserver.ContentServer [port]   (default port 8080)
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentServer {
    static final String DATA_FILE = "stubs/data/books.json";
    static final int MODULE_BATCH = 3, RELATED = 4, RANDOM = 6, HOT = 6, MAX_PAGE = 100;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // books.json
    static class Data {
        int short_max_words;
        String event_url;
        Map<String, Integer> banner_slots;
        List<Named> tags;
        Filters filters;
        Map<String, List<Icon>> icons;
        List<Module> modules;
        List<Book> books;
    }
    static class Named { int id; String name; String sort; Integer complete; int min, max; }
    static class Filters { List<Named> composite, state, words; }
    static class Icon { int type, category_type, category_id, tag_id; String name, category_title, url; }
    static class Module { int id, channel, right; String name, sort; Integer complete; }
    static class Chapter { String title, content; }
    static class Book {
        int id, channel, complete_status, word_count, popularity, online_count;
        double score;
        String name, author, brief, keywords, recommend_text, copyright_info, create_time;
        Named category;
        List<String> tags;
        List<Chapter> chapters;
    }
    static class User { String nickname, pic; }

    /** A wrong request: answered as {status, msg}. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    static Data data;
    static final Map<String, AtomicInteger> TURNS = new ConcurrentHashMap<String, AtomicInteger>();
    static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
    static final Map<String, byte[]> PNGS = new ConcurrentHashMap<String, byte[]>();

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ContentServer listening on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) and returns the port. */
    public static int start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), Data.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    // ---- request handling

    static class Req {
        final HttpExchange ex;
        final List<String> seg = new ArrayList<String>();
        final Map<String, String> query = new LinkedHashMap<String, String>();
        Req(HttpExchange ex) {
            this.ex = ex;
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) seg.add(decode(s));
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
                }
            }
        }
        boolean is(String method, String pattern) { // "#" = one segment, "*" = the rest (maybe nothing)
            if (!ex.getRequestMethod().equals(method)) return false;
            String[] p = pattern.split("/");
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) return seg.size() >= i;
                if (i >= seg.size() || !(p[i].equals("#") || p[i].equals(seg.get(i)))) return false;
            }
            return seg.size() == p.length;
        }
        int num(int i) { return parse(seg.get(i)); }
        String img(String name) { // image URLs point back at this server, as the client reached it
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            return "http://" + host + "/img/" + name + ".png";
        }
        JsonObject json() throws IOException { // the POST body, which must be a JSON object
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            try {
                return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "body must be a JSON object");
            }
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            Req r = new Req(ex);
            if (r.is("GET", "img/#") && r.seg.get(1).endsWith(".png")) {
                send(ex, 200, png(r.seg.get(1)), "image/png");
                return;
            }
            answer = route(r);
        } catch (Fail f) {
            code = f.status;
            answer = obj("status", f.status, "msg", f.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = obj("status", 500, "msg", String.valueOf(e));
        }
        send(ex, code, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Object route(Req r) throws IOException {
        if (r.is("GET", "api/banner/#")) return banner(r, r.num(2));
        if (r.is("GET", "api/icon/#")) return icons(r, channel(r.num(2)));
        if (r.is("GET", "api/index/#")) return index(r, channel(r.num(2)));
        if (r.is("GET", "api/buoy/#/#")) return buoy(r, channel(r.num(2)), r.num(3));
        if (r.is("GET", "api/random")) return random(r);
        if (r.is("GET", "api/bookself/#")) return bookself(r, channel(r.num(2)));
        if (r.is("GET", "api/book/info/#")) return ok(info(r, book(r.num(3))));
        if (r.is("GET", "api/book/related/#")) return related(r, book(r.num(3)));
        if (r.is("GET", "api/book/catalog/#")) return catalog(book(r.num(3)));
        if (r.is("GET", "api/book/chapter/#/#")) return chapter(book(r.num(3)), r.num(4));
        if (r.is("GET", "api/hotsearch/#")) return hotSearch(channel(r.num(2)));
        if (r.is("GET", "api/search/#/#/*")) return search(r, r.num(2), r.num(3), join(r.seg.subList(4, r.seg.size()), "/"));
        if (r.is("POST", "api/category/list/#/#")) return categoryList(r, channel(r.num(3)), r.num(4));
        if (r.is("GET", "api/category/config/#")) return config(r.num(3));
        if (r.is("GET", "api/category/#")) return categories(r, channel(r.num(2)));
        if (r.is("GET", "api/module/#")) return moduleBatch(r, module(r.num(2)));
        if (r.is("GET", "api/rank/#/#/#")) return allBooks(r, sorted(books(channel(r.num(2))), "popularity"), r.num(3), r.num(4));
        if (r.is("GET", "api/complete/#/#/#")) return allBooks(r, byState(channel(r.num(2)), 1), r.num(3), r.num(4));
        if (r.is("GET", "api/serial/#/#/#")) return allBooks(r, byState(channel(r.num(2)), 0), r.num(3), r.num(4));
        if (r.is("GET", "api/short/#/#/#")) return allBooks(r, shortBooks(channel(r.num(2))), r.num(3), r.num(4));
        if (r.is("GET", "api/more/#/#/#")) return allBooks(r, moduleBooks(module(r.num(2))), r.num(3), r.num(4));
        if (r.is("POST", "api/user/thirdLogin")) return thirdLogin(r);
        if (r.is("GET", "sns/oauth2/access_token")) return wxToken(r);
        if (r.is("GET", "sns/userinfo")) return wxUser(r);
        throw new Fail(404, "no such route: " + r.ex.getRequestMethod() + " " + r.ex.getRequestURI().getPath());
    }

    // ---- home: banner, icons, modules, buoy

    static Object banner(Req r, int slot) {
        Integer ch = data.banner_slots.get(String.valueOf(slot));
        List<Object> list = new ArrayList<Object>();
        for (Book b : first(sorted(books(ch != null ? ch : channel(slot)), "popularity"), 3)) {
            list.add(obj("image", r.img("banner_" + b.id), "type", 1, "url", String.valueOf(b.id)));
        }
        list.add(obj("image", r.img("banner_event"), "type", 2, "url", data.event_url));
        return ok(list);
    }

    static Object icons(Req r, int ch) {
        List<Object> list = new ArrayList<Object>();
        List<Icon> icons = data.icons.get(String.valueOf(ch));
        for (int i = 0; i < icons.size(); i++) {
            Icon c = icons.get(i);
            list.add(obj("type", c.type, "name", c.name, "image", r.img("icon_" + ch + "_" + i), "category_type", c.category_type,
                    "category_id", c.category_id, "category_title", nz(c.category_title), "tag_id", c.tag_id, "url", nz(c.url)));
        }
        return ok(list);
    }

    static Object index(Req r, int ch) {
        List<Object> list = new ArrayList<Object>();
        for (Module m : data.modules) {
            if (m.channel == ch) {
                list.add(obj("id", m.id, "name", m.name, "right", m.right, "list", items(r, batch(moduleBooks(m), 0, MODULE_BATCH))));
            }
        }
        return ok(list);
    }

    /** "换一批": each call answers the next batch of that module's books. */
    static Object moduleBatch(Req r, Module m) {
        int turn = turn("module" + m.id) + 1; // batch 0 is the one the index shows
        return ok(obj("id", m.id, "list", items(r, batch(moduleBooks(m), turn, MODULE_BATCH))));
    }

    static Object buoy(Req r, int ch, int place) {
        if (place < 1) throw new Fail(400, "bad place: " + place);
        List<Book> list = sorted(books(ch), "score");
        Book b = list.get((place - 1) % list.size());
        return ok(obj("type", 1, "url", String.valueOf(b.id), "image", r.img("buoy_" + ch + "_" + place)));
    }

    // ---- lists

    static Object allBooks(Req r, List<Book> all, int size, int start) {
        List<Object> list = new ArrayList<Object>();
        for (Book b : page(all, size, start)) {
            Map<String, Object> m = item(r, b);
            m.put("id", String.valueOf(b.id)); // AllBookListBean's id is a String
            list.add(m);
        }
        return ok(obj("list", list));
    }

    static List<Book> byState(int ch, int complete) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : sorted(books(ch), "popularity")) {
            if ((b.complete_status == 1) == (complete == 1)) out.add(b);
        }
        return out;
    }

    static List<Book> shortBooks(int ch) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : sorted(books(ch), "popularity")) {
            if (b.word_count < data.short_max_words) out.add(b);
        }
        return out;
    }

    static Object random(Req r) {
        List<Book> all = new ArrayList<Book>(data.books);
        Collections.shuffle(all);
        return ok(items(r, first(all, RANDOM)));
    }

    /** Default bookshelf: the channel's most popular books; icon_status 1 = recommended badge, 2 = plain unread. */
    static Object bookself(Req r, int ch) {
        List<Book> books = first(sorted(books(ch), "popularity"), ch == 3 ? 6 : 3);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < books.size(); i++) {
            Map<String, Object> m = item(r, books.get(i));
            m.put("icon_status", i < 2 ? 1 : 2);
            list.add(m);
        }
        return ok(list);
    }

    // ---- book detail, related, catalog, chapter

    static Map<String, Object> info(Req r, Book b) {
        Map<String, Object> m = item(r, b);
        m.putAll(obj("word_count", String.valueOf(b.word_count), "chapter_count", String.valueOf(b.chapters.size()),
                "online_count", b.online_count, "keywords", b.keywords, "recommend_text", b.recommend_text,
                "copyright_info", b.copyright_info));
        return m;
    }

    /** Same category first, then the same channel, then the rest; each call moves on to the next batch. */
    static Object related(Req r, Book book) {
        List<Book> same = new ArrayList<Book>(), near = new ArrayList<Book>(), rest = new ArrayList<Book>();
        for (Book b : sorted(data.books, "popularity")) {
            if (b == book) continue;
            (b.category.id == book.category.id ? same : b.channel == book.channel ? near : rest).add(b);
        }
        same.addAll(near);
        same.addAll(rest);
        return ok(items(r, batch(same, turn("related" + book.id), RELATED)));
    }

    static Object catalog(Book b) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < b.chapters.size(); i++) {
            list.add(obj("id", chapterId(b, i), "title", b.chapters.get(i).title));
        }
        return ok(list);
    }

    static Object chapter(Book b, int id) {
        for (int i = 0; i < b.chapters.size(); i++) {
            if (chapterId(b, i) == id) {
                Chapter c = b.chapters.get(i);
                return ok(obj("id", id, "title", c.title, "content", c.content));
            }
        }
        throw new Fail(404, "no chapter " + id + " in book " + b.id);
    }

    static int chapterId(Book b, int index) { return b.id * 1000 + index + 1; }

    // ---- search

    static Object hotSearch(int ch) {
        List<Object> list = new ArrayList<Object>();
        for (Book b : batch(sorted(books(ch), "popularity"), turn("hot" + ch), HOT)) list.add(obj("name", b.name));
        return ok(list);
    }

    /** type 1 = matches by name or author; type 2 = nothing found, list = popular books instead (first page only). */
    static Object search(Req r, int size, int start, String text) {
        text = text.trim().toLowerCase();
        if (text.isEmpty()) throw new Fail(400, "empty search text");
        List<Book> hits = new ArrayList<Book>();
        for (Book b : sorted(data.books, "popularity")) {
            if (b.name.toLowerCase().contains(text) || b.author.toLowerCase().contains(text)) hits.add(b);
        }
        List<Book> found = page(hits, size, start);
        if (!hits.isEmpty()) return ok(obj("type", 1, "list", items(r, found)));
        List<Book> reco = page(sorted(data.books, "popularity"), size, 0);
        return ok(obj("type", 2, "list", items(r, start == 0 ? reco : found)));
    }

    // ---- categories

    static Object categories(Req r, int ch) {
        List<Object> list = new ArrayList<Object>();
        List<Integer> seen = new ArrayList<Integer>();
        for (Book b : books(ch)) {
            if (seen.contains(b.category.id)) continue;
            seen.add(b.category.id);
            List<String> tags = new ArrayList<String>();
            for (Named t : categoryTags(b.category.id)) tags.add(t.name);
            list.add(obj("id", b.category.id, "name", b.category.name, "image", r.img("category_" + b.category.id),
                    "tags", join(first(tags, 3), " ")));
        }
        return ok(obj("list", list));
    }

    static Object config(int categoryId) {
        List<Named> tags = new ArrayList<Named>();
        Named all = new Named();
        all.name = "全部";
        tags.add(all);
        tags.addAll(categoryTags(category(categoryId).id));
        return ok(obj("tags", idNames(tags), "composite", idNames(data.filters.composite),
                "state", idNames(data.filters.state), "words", idNames(data.filters.words)));
    }

    /** POST body {tag_id, composite, state, words, start, size}: filter ids (0 = any); composite picks the order. */
    static Object categoryList(Req r, int ch, int categoryId) throws IOException {
        category(categoryId);
        JsonObject body = r.json();
        int tagId = field(body, "tag_id", 0);
        Named tag = null;
        if (tagId != 0) tag = find(data.tags, tagId, "tag_id");
        Named composite = find(data.filters.composite, field(body, "composite", 0), "composite");
        Named state = find(data.filters.state, field(body, "state", 0), "state");
        Named words = find(data.filters.words, field(body, "words", 0), "words");
        List<Book> out = new ArrayList<Book>();
        for (Book b : books(ch)) {
            if (b.category.id != categoryId || (tag != null && !b.tags.contains(tag.name))) continue;
            if (state.complete != null && b.complete_status != state.complete) continue;
            if (b.word_count < words.min || (words.max > 0 && b.word_count >= words.max)) continue;
            out.add(b);
        }
        return allBooks(r, sorted(out, composite.sort), field(body, "size", 10), field(body, "start", 0));
    }

    static List<Named> categoryTags(int categoryId) {
        List<Named> out = new ArrayList<Named>();
        for (Named t : data.tags) {
            for (Book b : data.books) {
                if (b.category.id == categoryId && b.tags.contains(t.name)) {
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    static Named category(int id) {
        for (Book b : data.books) if (b.category.id == id) return b.category;
        throw new Fail(404, "no category " + id);
    }

    // ---- login: the app's own thirdLogin, and WeChat's OAuth web API

    static Object thirdLogin(Req r) throws IOException {
        JsonObject body = r.json();
        String openid = text(body, "openid");
        if (openid.isEmpty()) throw new Fail(400, "openid missing");
        User u = USERS.get(openid);
        if (u == null) {
            u = new User();
            u.nickname = "书友" + openid.substring(Math.max(0, openid.length() - 4));
            u.pic = r.img("avatar_" + hash(openid).substring(0, 8));
            USERS.put(openid, u);
        }
        if (!text(body, "nickname").isEmpty()) u.nickname = text(body, "nickname");
        if (!text(body, "avatar").isEmpty()) u.pic = text(body, "avatar");
        String token = UUID.randomUUID().toString().replace("-", "");
        return ok(obj("token", token, "user", obj("nickname", u.nickname, "pic", u.pic)));
    }

    /**
     * Unlike WeChat's access_token endpoint, which checks appid and secret and honours each code
     * only once, this ignores both parameters and accepts any non-empty code, always deriving the
     * same openid from the same code.
     */
    static Object wxToken(Req r) {
        String code = nz(r.query.get("code"));
        if (code.isEmpty()) return obj("errcode", 41008, "errmsg", "missing code");
        String openid = "o" + hash(code).substring(0, 27);
        return obj("access_token", "ACCESS_" + openid, "expires_in", 7200, "refresh_token", "REFRESH_" + openid,
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + hash(openid).substring(0, 27));
    }

    static Object wxUser(Req r) {
        String token = nz(r.query.get("access_token")), openid = nz(r.query.get("openid"));
        // WeChat's token is opaque and expires after expires_in seconds; here any token of this
        // shape passes, whether issued or not, with no expiry.
        if (!token.matches("ACCESS_o[0-9a-f]{27}")) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
        String owner = token.substring("ACCESS_".length());
        if (!openid.isEmpty() && !openid.equals(owner)) return obj("errcode", 40003, "errmsg", "invalid openid");
        // WeChat's userinfo also returns sex, province, city, country and privilege; this reply
        // has only these four fields.
        return obj("openid", owner, "unionid", "u" + hash(owner).substring(0, 27), "nickname", "微信用户" + owner.substring(owner.length() - 4),
                "headimgurl", r.img("wx_" + owner.substring(1, 9)));
    }

    // ---- helpers

    static Map<String, Object> ok(Object data) { return obj("status", 200, "data", data); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The list-item shape shared by IndexBean, SearchBean, RecoBooksBean and AllBookBean items. */
    static Map<String, Object> item(Req r, Book b) {
        return obj("id", b.id, "name", b.name, "author", b.author, "cover", r.img("cover_" + b.id), "brief", b.brief,
                "category_name", b.category.name, "score", String.valueOf(b.score), "popularity", b.popularity,
                "complete_status", b.complete_status, "create_time", b.create_time);
    }

    static List<Object> items(Req r, List<Book> books) {
        List<Object> list = new ArrayList<Object>();
        for (Book b : books) list.add(item(r, b));
        return list;
    }

    static List<Object> idNames(List<Named> in) {
        List<Object> list = new ArrayList<Object>();
        for (Named n : in) list.add(obj("id", n.id, "name", n.name));
        return list;
    }

    /** Channel number: 1 man, 2 woman, 3 featured (all books), 4 publishing; 0 = featured, others wrap round. */
    static int channel(int n) {
        if (n < 0) throw new Fail(400, "bad channel: " + n);
        return n == 0 ? 3 : (n - 1) % 4 + 1;
    }

    static List<Book> books(int ch) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : data.books) if (ch == 3 || b.channel == ch) out.add(b);
        return out;
    }

    static Book book(int id) {
        for (Book b : data.books) if (b.id == id) return b;
        throw new Fail(404, "no book " + id);
    }

    static Module module(int id) {
        for (Module m : data.modules) if (m.id == id) return m;
        throw new Fail(404, "no module " + id);
    }

    static List<Book> moduleBooks(Module m) {
        List<Book> out = new ArrayList<Book>();
        for (Book b : sorted(books(m.channel), m.sort)) {
            if (m.complete == null || b.complete_status == m.complete) out.add(b);
        }
        return out;
    }

    /** Highest first by the named field; no field = data order. */
    static List<Book> sorted(List<Book> in, final String field) {
        List<Book> out = new ArrayList<Book>(in);
        if (field == null) return out;
        Collections.sort(out, new Comparator<Book>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Book a, Book b) {
                return key(b, field).compareTo(key(a, field));
            }
        });
        return out;
    }

    @SuppressWarnings({"rawtypes"})
    static Comparable key(Book b, String field) {
        if (field.equals("popularity")) return b.popularity;
        if (field.equals("score")) return b.score;
        if (field.equals("word_count")) return b.word_count;
        if (field.equals("create_time")) return b.create_time;
        throw new IllegalStateException("unknown sort field " + field);
    }

    /** Paging by offset: items start .. start+size-1 (empty past the end). */
    static <T> List<T> page(List<T> all, int size, int start) {
        if (size < 1 || size > MAX_PAGE || start < 0) throw new Fail(400, "bad paging: size " + size + ", start " + start);
        int from = Math.min(start, all.size()), to = (int) Math.min((long) start + size, all.size());
        return new ArrayList<T>(all.subList(from, to));
    }

    static <T> List<T> first(List<T> all, int n) { return page(all, n, 0); }

    /** The turn-th batch of size items, wrapping round the list. */
    static <T> List<T> batch(List<T> all, int turn, int size) {
        List<T> out = new ArrayList<T>();
        for (int i = 0; i < Math.min(size, all.size()); i++) out.add(all.get((int) (((long) turn * size + i) % all.size())));
        return out;
    }

    static int turn(String key) {
        TURNS.putIfAbsent(key, new AtomicInteger());
        return TURNS.get(key).getAndIncrement() & Integer.MAX_VALUE;
    }

    static Named find(List<Named> list, int id, String what) {
        for (Named n : list) if (n.id == id) return n;
        throw new Fail(400, "unknown " + what + ": " + id);
    }

    static int field(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsInt();
        } catch (RuntimeException x) {
            throw new Fail(400, "bad " + key + ": " + e);
        }
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad number: " + s);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new Fail(400, "bad escape in " + s);
        }
    }

    static String join(List<String> parts, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(sb.length() > 0 ? sep : "").append(p);
        return sb.toString();
    }

    static String nz(String s) { return s == null ? "" : s; }

    static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small blank PNG (pale tint picked from the name), made once per name. */
    static byte[] png(String name) throws IOException {
        byte[] cached = PNGS.get(name);
        if (cached != null) return cached;
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(215 + (h & 31), 215 + (h >> 5 & 31), 215 + (h >> 10 & 31)));
        g.fillRect(0, 0, 90, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        PNGS.put(name, out.toByteArray());
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
