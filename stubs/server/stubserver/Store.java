// Stand-in for the app's backend (test support, not the product): the data of BackendServer.
// Loaded from stubs/server/seed.json at start, kept in memory and changed by the writes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] RELATIONS = {"enjoy", "collect", "praise"};

    final String base;
    final File dir;
    final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Map<String, Object>> objects = new HashMap<>();
    /** "type|table|id" to the uids that enjoyed, collected or praised that record. */
    final Map<String, Set<String>> relations = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** mobile to the verification code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    private int next = 1000;

    @SuppressWarnings("unchecked")
    Store(File dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        Map<String, Object> seed = GSON.fromJson(text, new TypeToken<Map<String, Object>>() { }.getType());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getKey().equals("relations")) {
                for (List<String> r : (List<List<String>>) e.getValue()) {
                    rel(r.get(0), r.get(1), r.get(2)).add(r.get(3));
                }
            } else if (e.getValue() instanceof List) {
                tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            } else {
                objects.put(e.getKey(), (Map<String, Object>) e.getValue());
            }
        }
    }

    List<Map<String, Object>> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    static String key(String table) {
        return table.equals("users") ? "uid" : table.endsWith("rders") ? "oid" : table.equals("barcodes") ? "ean" : "id";
    }

    Map<String, Object> find(String table, String id) {
        for (Map<String, Object> r : t(table)) {
            if (s(r, key(table)).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The record, or a refusal naming what is missing. */
    Map<String, Object> rec(String table, String id) {
        Map<String, Object> r = find(table, id);
        if (r == null) {
            throw new Refuse(table.equals("users") ? "not_exist_user" : "not_exist_id");
        }
        return r;
    }

    List<Map<String, Object>> where(String table, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) {
            if (s(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Newest first by the given time field (insertion order breaks ties, later first). */
    List<Map<String, Object>> newest(String table, String field) {
        List<Map<String, Object>> out = new ArrayList<>(t(table));
        Collections.reverse(out);
        out.sort((a, b) -> s(b, field).compareTo(s(a, field)));
        return out;
    }

    String newId() {
        return String.valueOf(next++);
    }

    Set<String> rel(String type, String table, String id) {
        return relations.computeIfAbsent(type + "|" + table + "|" + id, k -> new LinkedHashSet<>());
    }

    /** Comments on a record; for a comment, its replies. */
    List<Map<String, Object>> commentsOn(String table, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : t("comments")) {
            if (table.equals("comments") ? s(c, "rcid").equals(id) : s(c, "kind").equals(table) && s(c, "target").equals(id)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * A record as the app reads it: its own fields, the enjoy/collect/praise counts and the asking
     * user's flags, the comment count, the owner's nickname and photo, and its share address.
     */
    Map<String, Object> view(String table, Map<String, Object> r, String uid) {
        Map<String, Object> o = new LinkedHashMap<>(r);
        String id = s(r, "id");
        for (String type : RELATIONS) {
            Set<String> who = rel(type, table, id);
            o.put(type + "s", who.size());
            o.put("is" + Character.toUpperCase(type.charAt(0)) + type.substring(1), who.contains(uid) ? 1 : 0);
        }
        List<Map<String, Object>> comments = commentsOn(table, id);
        o.put("comments", comments.size());
        o.put("isComment", where(comments, "uid", uid) ? 1 : 0);
        if (r.containsKey("uid")) {
            Map<String, Object> u = find("users", s(r, "uid"));
            o.put("sender", s(r, "uid"));
            o.put("nickname", u == null ? "" : s(u, "nickname"));
            o.put("photo", u == null ? "" : s(u, "photo"));
        }
        if (r.containsKey("time")) {
            o.put("dateDiff", ago(s(r, "time")));
        }
        o.put("shareUrl", base + "/Share/Index?kind=" + table + "&id=" + id);
        o.putIfAbsent("pushLink", o.get("shareUrl"));
        return o;
    }

    private static boolean where(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> r : list) {
            if (s(r, field).equals(value)) {
                return true;
            }
        }
        return false;
    }

    List<Map<String, Object>> views(String table, List<Map<String, Object>> records, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            out.add(view(table, r, uid));
        }
        return out;
    }

    /** Stores a Base64 upload and returns the path it is served under. */
    String upload(String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        String path = "/files/up/" + newId() + ".jpg";
        uploads.put(path, bytes);
        return path;
    }

    byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        String name = path.substring("/files/".length());
        File f = new File(dir, "files/" + name);
        return name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static long num(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String ago(String time) {
        try {
            long minutes = Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).toMinutes();
            return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
        } catch (RuntimeException e) {
            return time;
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A request the backend refuses: answered with status "false" and this msg. */
    static final class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg, null, false, false);
        }
    }
}
