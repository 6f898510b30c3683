// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clase;
    private final Map<Field, Object> condiciones = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clase) {
        this.realm = realm;
        this.clase = clase;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field campo = Realm.campos(clase).get(fieldName);
        if (campo == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clase.getSimpleName() + "'.");
        }
        condiciones.put(campo, value);
        return this;
    }

    /**
     * The first matching object in insertion order, or null.
     */
    public E findFirst() {
        List<E> todos = buscar();
        return todos.isEmpty() ? null : todos.get(0);
    }

    public RealmResults<E> findAll() {
        // The list is taken once here, unlike Realm, whose RealmResults are live and follow later
        // writes to the Realm.
        return new RealmResults<>(realm, buscar());
    }

    private List<E> buscar() {
        List<E> encontrados = new ArrayList<>();
        Map<Object, RealmObject> tabla = realm.tabla(clase);
        synchronized (tabla) {
            for (RealmObject o : tabla.values()) {
                if (coincide(o)) {
                    encontrados.add(clase.cast(o));
                }
            }
        }
        return encontrados;
    }

    private boolean coincide(RealmObject o) {
        for (Map.Entry<Field, Object> c : condiciones.entrySet()) {
            if (!Objects.equals(Realm.valor(c.getKey(), o), c.getValue())) {
                return false;
            }
        }
        return true;
    }
}
