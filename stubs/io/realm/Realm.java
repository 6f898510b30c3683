// Stand-in for Realm (its native library cannot load on the host JVM): objects kept in memory per configuration name, class and primary key.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every Realm opened with the same configuration name sees the same objects for the life of the
 * process. An inserted object is stored as the very instance, so setting fields on an object found
 * later changes the stored one, as a managed object does. Writes need an open transaction.
 */
public class Realm {

    private static final Map<String, Map<Class<?>, Map<Object, RealmObject>>> ALMACEN = new HashMap<>();

    private final Map<Class<?>, Map<Object, RealmObject>> tablas;
    private boolean enTransaccion;

    private Realm(RealmConfiguration configuration) {
        synchronized (ALMACEN) {
            Map<Class<?>, Map<Object, RealmObject>> t = ALMACEN.get(configuration.name);
            if (t == null) {
                t = new HashMap<>();
                ALMACEN.put(configuration.name, t);
            }
            tablas = t;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public void beginTransaction() {
        if (enTransaccion) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        enTransaccion = true;
    }

    public void commitTransaction() {
        if (!enTransaccion) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction");
        }
        enTransaccion = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Stores the object under its @PrimaryKey value, replacing one stored with the same key.
     */
    public void insertOrUpdate(RealmObject object) {
        verificarTransaccion();
        Field llave = null;
        for (Field f : campos(object.getClass()).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                llave = f;
            }
        }
        if (llave == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        Map<Object, RealmObject> tabla = tabla(object.getClass());
        synchronized (tabla) {
            tabla.put(valor(llave, object), object);
        }
    }

    void verificarTransaccion() {
        if (!enTransaccion) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    Map<Object, RealmObject> tabla(Class<?> clazz) {
        synchronized (tablas) {
            Map<Object, RealmObject> tabla = tablas.get(clazz);
            if (tabla == null) {
                tabla = new LinkedHashMap<>();
                tablas.put(clazz, tabla);
            }
            return tabla;
        }
    }

    /**
     * The declared fields of the class and its superclasses, by name.
     */
    static Map<String, Field> campos(Class<?> clazz) {
        Map<String, Field> campos = new HashMap<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                campos.putIfAbsent(f.getName(), f);
            }
        }
        return campos;
    }

    static Object valor(Field campo, Object objeto) {
        try {
            return campo.get(objeto);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
