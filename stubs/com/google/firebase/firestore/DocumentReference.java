// Stand-in for Cloud Firestore (not served here): one document of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    /** Replaces the document with the map's fields, stored as Firestore keeps them (integers as Long, Date as Timestamp). */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        // Only a Map is accepted here, since the cast throws for any other object; the real set
        // also takes a POJO and stores its properties.
        final Map<String, Object> fields = (Map<String, Object>) stored(data);
        final String url = Remoto.url(collection + "/" + id);
        if (url != null) return Tasks.call(Remoto.HILO, () -> {
            Remoto.escribir(url, fields);
            return null;
        });
        synchronized (db) {
            TreeMap<String, Map<String, Object>> documents = db.collections.get(collection);
            if (documents == null) {
                documents = new TreeMap<>();
                db.collections.put(collection, documents);
            }
            documents.put(id, fields);
        }
        return Tasks.forResult(null);
    }

    /** The document as it is now; one that does not exist gives a snapshot whose exists() is false. */
    public Task<DocumentSnapshot> get() {
        final String url = Remoto.url(collection);
        if (url != null) return Tasks.call(Remoto.HILO, () -> new DocumentSnapshot(id, Remoto.leer(url).get(id)));
        synchronized (db) {
            Map<String, Map<String, Object>> documents = db.collections.get(collection);
            return Tasks.forResult(new DocumentSnapshot(id, documents == null ? null : documents.get(id)));
        }
    }

    private static Object stored(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(e.getKey().toString(), stored(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<?>) v) l.add(stored(o));
            return l;
        }
        return v;
    }
}
