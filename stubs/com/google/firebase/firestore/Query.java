// Stand-in for Cloud Firestore (not served here): equality filters and a limit over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore db;
    final String name;
    private final List<Object[]> filters;
    private final long limit;

    Query(FirebaseFirestore db, String name, List<Object[]> filters, long limit) {
        this.db = db;
        this.name = name;
        this.filters = filters;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(db, name, more, limit);
    }

    public Query limit(long limit) {
        return new Query(db, name, filters, limit);
    }

    /** The matching documents in id order; the listeners are called on the main thread. */
    public Task<QuerySnapshot> get() {
        final String url = Remoto.url(name);
        if (url != null) return Tasks.call(Remoto.HILO, () -> buscar(Remoto.leer(url)));
        synchronized (db) {
            return Tasks.forResult(buscar(db.collections.get(name)));
        }
    }

    private QuerySnapshot buscar(Map<String, Map<String, Object>> documents) {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> d : documents.entrySet()) {
                // A limit of 0 or less means no limit here, where the real limit() throws for a
                // limit that is not positive.
                if (limit > 0 && found.size() == limit) break;
                if (matches(d.getValue())) found.add(new QueryDocumentSnapshot(d.getKey(), d.getValue()));
            }
        }
        return new QuerySnapshot(found);
    }

    /** Numbers are equal by value, as Firestore compares 1 and 1.0. */
    private boolean matches(Map<String, Object> fields) {
        for (Object[] f : filters) {
            Object a = fields.get(f[0]), b = f[1];
            boolean equal = a instanceof Number && b instanceof Number
                    ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : a != null && Objects.equals(a, b);
            if (!equal) return false;
        }
        return true;
    }
}
