/* Stand-in for Cloud Firestore's FirebaseFirestore entry point: an in-memory document store
 * (collection -> document id -> fields), optionally seeded from a JSON file, whose snapshot
 * listeners are told about changes on the main thread. No network, nothing written to disk
 * (stubs/, not the real library). */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    /** System property naming the JSON seed file: {"collection": {"docId": {"field": value, ...}, ...}, ...}. */
    public static final String DATA_PROPERTY = "firestore.data";

    private static FirebaseFirestore instance;

    /** collection -> documents sorted by id (the real database's default result order). */
    private final Map<String, TreeMap<String, Map<String, Object>>> store = new HashMap<>();
    private final List<Watch<?>> watches = new ArrayList<>();

    private FirebaseFirestore() {
    }

    /** The one store; on first use it is filled from the file named by system property "firestore.data". */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load(System.getProperty(DATA_PROPERTY));
        }
        return instance;
    }

    /** Accepted and ignored: this store has nothing to log. */
    public static void setLoggingEnabled(boolean enabled) {
    }

    /**
     * For runs and tests (Robolectric keeps static state between tests): empties the store, drops
     * every snapshot listener (their registrations go quiet), and loads the file named by system
     * property "firestore.data" again (stays empty if the property is unset).
     */
    public static synchronized void reloadFromDataFile() {
        if (instance == null) {
            getInstance();
            return;
        }
        synchronized (instance) {
            for (Watch<?> w : instance.watches) w.active = false;
            instance.watches.clear();
            instance.store.clear();
            instance.load(System.getProperty(DATA_PROPERTY));
        }
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null || collectionPath.isEmpty() || collectionPath.contains("/")) {
            throw new IllegalArgumentException("Invalid collection name: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    // ---- store access (package-private; every value handed out is a copy) ----

    synchronized Map<String, Object> read(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = store.get(collection);
        Map<String, Object> doc = docs == null ? null : docs.get(id);
        return doc == null ? null : copyMap(doc);
    }

    synchronized Map<String, Map<String, Object>> readAll(String collection) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        TreeMap<String, Map<String, Object>> docs = store.get(collection);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) out.put(e.getKey(), copyMap(e.getValue()));
        }
        return out;
    }

    synchronized void put(String collection, String id, Map<String, ?> data) {
        TreeMap<String, Map<String, Object>> docs = store.get(collection);
        if (docs == null) store.put(collection, docs = new TreeMap<>());
        docs.put(id, copyMap(data));
        changed(collection);
    }

    /** Merges fields into an existing document; false if there is no such document. */
    synchronized boolean merge(String collection, String id, Map<String, ?> data) {
        TreeMap<String, Map<String, Object>> docs = store.get(collection);
        Map<String, Object> doc = docs == null ? null : docs.get(id);
        if (doc == null) return false;
        doc.putAll(copyMap(data));
        changed(collection);
        return true;
    }

    synchronized void remove(String collection, String id) {
        TreeMap<String, Map<String, Object>> docs = store.get(collection);
        if (docs != null && docs.remove(id) != null) changed(collection);
    }

    // ---- snapshot listeners ----

    /** Computes a listener's current result (a QuerySnapshot or DocumentSnapshot). */
    interface Source<T> {
        T current();
    }

    synchronized <T> ListenerRegistration watch(String collection, Source<T> source, EventListener<T> listener) {
        Watch<T> w = new Watch<>(collection, source, listener);
        watches.add(w);
        w.refresh(true);
        return w;
    }

    private void changed(String collection) {
        for (Watch<?> w : new ArrayList<>(watches)) {
            if (w.collection.equals(collection)) w.refresh(false);
        }
    }

    private final class Watch<T> implements ListenerRegistration {
        final String collection;
        final Source<T> source;
        final EventListener<T> listener;
        T last;
        volatile boolean active = true;

        Watch(String collection, Source<T> source, EventListener<T> listener) {
            this.collection = collection;
            this.source = source;
            this.listener = listener;
        }

        /** Delivers the current result on the main thread if it differs from the last one delivered. */
        void refresh(boolean always) {
            final T now = source.current();
            if (!always && now.equals(last)) return;
            last = now;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (active) listener.onEvent(now, null);
                }
            });
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                active = false;
                watches.remove(this);
            }
        }
    }

    // ---- JSON seed file ----

    private void load(String path) {
        if (path == null || path.isEmpty()) return;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (Iterator<String> cs = root.keys(); cs.hasNext(); ) {
                String collection = cs.next();
                JSONObject docs = root.getJSONObject(collection);
                TreeMap<String, Map<String, Object>> target = new TreeMap<>();
                for (Iterator<String> ids = docs.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    @SuppressWarnings("unchecked")
                    Map<String, Object> doc = (Map<String, Object>) fromJson(docs.getJSONObject(id));
                    target.put(id, doc);
                }
                store.put(collection, target);
            }
        } catch (Exception e) {
            throw new IllegalStateException(DATA_PROPERTY + ": cannot load " + path + ": " + e.getMessage(), e);
        }
    }

    private static Object fromJson(Object v) throws Exception {
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, fromJson(o.get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(fromJson(a.get(i)));
            return l;
        }
        return copyValue(v);
    }

    // ---- values: copying (as the database stores them) and ordering ----

    static Map<String, Object> copyMap(Map<String, ?> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : m.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    /** Whole numbers are kept as Long and fractions as Double, like the real database. */
    @SuppressWarnings("unchecked")
    static Object copyValue(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), copyValue(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) out.add(copyValue(o));
            return out;
        }
        return v;
    }

    /** Type order as in the real database: null, booleans, numbers, dates, strings, anything else. */
    static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 1: case 3: case 4: return ((Comparable<Object>) a).compareTo(b);
            default: return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
        }
    }

    static boolean sameValue(Object a, Object b) {
        return typeRank(a) == typeRank(b) && compareValues(a, b) == 0;
    }

    /** Marks a field that a document does not have. */
    static final Object MISSING = new Object();

    /** A field by name, or by dotted path into nested maps; MISSING if absent. */
    static Object lookup(Map<String, Object> data, String field) {
        if (data == null) return MISSING;
        if (data.containsKey(field)) return data.get(field);
        Object cur = data;
        for (String part : field.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }
}
