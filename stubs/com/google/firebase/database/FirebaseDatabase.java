// Stand-in for Firebase Realtime Database (not served here): an in-memory tree per database URL.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One database: nodes are TreeMaps in key order (never changed in place, a write copies the path
 * it touches), leaves are String, Long, Double or Boolean. Every write is compared with what each
 * listener last saw, and the differences are posted to the main thread, as the real client does.
 */
@SuppressWarnings("unchecked")
public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] pushRandom = new int[12];
    private static long lastPushTime;

    /** Keys that read as 32-bit integers first, in number order, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.equals(y) ? a.compareTo(b) : x.compareTo(y);
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    /** The default app's database. */
    public static FirebaseDatabase getInstance() {
        // Keyed on the literal "(default)" instead of the default app's database URL, so, unlike
        // the real client, this never shares a tree with getInstance given that same URL.
        return getInstance("(default)");
    }

    /** One database per host, so "https://x.firebaseio.com/" and "https://x.firebaseio.com" are the same. */
    public static synchronized FirebaseDatabase getInstance(String url) {
        String host = url.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "").toLowerCase(Locale.ROOT);
        FirebaseDatabase db = INSTANCES.get(host);
        if (db == null) {
            db = new FirebaseDatabase();
            INSTANCES.put(host, db);
        }
        return db;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(path));
    }

    /** Applies the writes (path to plain value, null deletes) together, then tells the listeners. */
    Task<Void> write(Map<List<String>, Object> writes) {
        synchronized (this) {
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                root = put(root, w.getKey(), 0, w.getValue());
            }
            for (Registration r : new ArrayList<>(registrations)) r.refresh(false);
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // The task succeeds on a later main-thread turn whatever was written; the real client
        // completes it only when the server accepts the write, and it can fail.
        main.post(() -> done.setResult(null));
        return done.getTask();
    }

    synchronized void register(Query query, ChildEventListener child, ValueEventListener value, boolean once) {
        Registration r = new Registration(query, child, value, once);
        registrations.add(r);
        r.refresh(true);
    }

    synchronized void unregister(ChildEventListener listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.child == listener) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    /** The children a query holds, in its order: equalTo filters, orderByChild sorts, limitToFirst cuts. */
    private LinkedHashMap<String, Object> view(Query q) {
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        Object node = read(q.path);
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                if (!q.hasEqual || compareValues(sortValue(q, e.getValue()), q.equal) == 0) children.add(e);
            }
        }
        if (q.orderBy != null) {
            Collections.sort(children, (x, y) -> {
                int c = compareValues(sortValue(q, x.getValue()), sortValue(q, y.getValue()));
                return c != 0 ? c : KEY_ORDER.compare(x.getKey(), y.getKey());
            });
        }
        LinkedHashMap<String, Object> view = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) {
            // A limit of 0 or less means no limit here, where the real limitToFirst throws for a
            // limit that is not positive.
            if (q.limit > 0 && view.size() == q.limit) break;
            view.put(e.getKey(), e.getValue());
        }
        return view;
    }

    private static Object sortValue(Query q, Object child) {
        return q.orderBy == null ? null : childAt(child, q.orderBy);
    }

    /** One listener with what it was last told. */
    private final class Registration {
        final Query query;
        final ChildEventListener child;
        final ValueEventListener value;
        final boolean once;
        boolean active = true;
        LinkedHashMap<String, Object> seen = new LinkedHashMap<>();
        Object seenValue;

        Registration(Query query, ChildEventListener child, ValueEventListener value, boolean once) {
            this.query = query;
            this.child = child;
            this.value = value;
            this.once = once;
        }

        void refresh(boolean first) {
            LinkedHashMap<String, Object> now = view(query);
            DatabaseReference ref = query.getRef();
            if (value != null) {
                Object v = query.orderBy == null && !query.hasEqual && query.limit == 0
                        ? read(query.path) : now.isEmpty() ? null : now;
                if (first || !Objects.equals(v, seenValue)) {
                    seenValue = v;
                    post(() -> value.onDataChange(new DataSnapshot(ref, v)));
                    if (once) registrations.remove(this);
                }
                return;
            }
            List<Runnable> removed = new ArrayList<>(), added = new ArrayList<>(),
                    moved = new ArrayList<>(), changed = new ArrayList<>();
            Map<String, String> oldPrev = new HashMap<>();
            String prev = null;
            for (Map.Entry<String, Object> e : seen.entrySet()) {
                oldPrev.put(e.getKey(), prev);
                prev = e.getKey();
                if (!now.containsKey(e.getKey())) {
                    DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                    removed.add(() -> child.onChildRemoved(s));
                }
            }
            prev = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                String p = prev;
                if (!seen.containsKey(e.getKey())) {
                    added.add(() -> child.onChildAdded(s, p));
                } else if (!Objects.equals(seen.get(e.getKey()), e.getValue())) {
                    if (!Objects.equals(oldPrev.get(e.getKey()), p)) moved.add(() -> child.onChildMoved(s, p));
                    changed.add(() -> child.onChildChanged(s, p));
                }
                prev = e.getKey();
            }
            seen = now;
            for (List<Runnable> events : Arrays.asList(removed, added, moved, changed)) {
                for (Runnable event : events) post(event);
            }
        }

        private void post(Runnable event) {
            main.post(() -> {
                if (active) event.run();
            });
        }
    }

    // ---- the tree ----

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    static Object childAt(Object node, String path) {
        for (String k : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    /**
     * Parts are split on '/' with no check of their characters; the real client throws for a path
     * holding '.', '#', '$', '[' or ']', which this accepts as keys.
     */
    static List<String> segments(String path) {
        List<String> s = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) s.add(p);
        }
        return s;
    }

    /** A written value as the real client stores it: numbers as Long (integral) or Double, POJOs by their getters and public fields, lists as maps keyed 0..n-1, empty maps as nothing. */
    static Object plain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            boolean decimal = v instanceof Double || v instanceof Float;
            return !decimal ? (Object) ((Number) v).longValue() : d == (long) d ? (Object) (long) d : (Object) d;
        }
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            // Any map key becomes its toString() here, where the real client refuses maps whose
            // keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) putPlain(m, e.getKey().toString(), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) putPlain(m, String.valueOf(i++), o);
        } else {
            try {
                // An array has no getters or public fields here, so it converts to nothing and a
                // setValue of it deletes the location; the real client throws for arrays.
                for (Method g : v.getClass().getMethods()) {
                    String n = g.getName();
                    int p = n.startsWith("get") ? 3 : n.startsWith("is") && g.getReturnType() == boolean.class ? 2 : 0;
                    if (p > 0 && n.length() > p && g.getParameterTypes().length == 0
                            && !Modifier.isStatic(g.getModifiers()) && g.getDeclaringClass() != Object.class) {
                        putPlain(m, property(n.substring(p)), g.invoke(v));
                    }
                }
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        putPlain(m, f.getName(), f.get(v));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to convert " + v.getClass().getName(), e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putPlain(Map<String, Object> m, String key, Object value) {
        Object p = plain(value);
        if (p != null) m.put(key, p);
    }

    /** "URL" and "Url" both give "url", as the real client names a getter's property. */
    private static String property(String name) {
        char[] c = name.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    /** What getValue() hands out: a fresh HashMap, or an ArrayList when the keys are 0..n with few gaps. */
    static Object export(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        int max = -1;
        for (String k : m.keySet()) {
            if (!k.matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(k));
        }
        if (max < 2 * m.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(Integer.parseInt(e.getKey()), export(e.getValue()));
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) copy.put(e.getKey(), export(e.getValue()));
        return copy;
    }

    /** null, false, true, numbers, strings, then objects: the order orderByChild sorts in. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static Integer intKey(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? (int) v : null;
    }

    /** A push key: 8 characters of time, then 12 random ones, raised by one within the same millisecond, so keys sort in push order. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now != lastPushTime) {
            for (int i = 0; i < 12; i++) pushRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i > 0 && pushRandom[i] == 63) pushRandom[i--] = 0;
            pushRandom[i]++;
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(pushRandom[i]);
        return new String(key);
    }
}
