// Stand-in for Realm's RealmResults: the objects a query found, which can be deleted from the Realm.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objetos;

    RealmResults(Realm realm, List<E> objetos) {
        this.realm = realm;
        this.objetos = objetos;
    }

    @Override
    public E get(int location) {
        return objetos.get(location);
    }

    @Override
    public int size() {
        return objetos.size();
    }

    /**
     * Deletes the object at this position from the Realm and from these results.
     */
    public void deleteFromRealm(int location) {
        realm.verificarTransaccion();
        E objeto = objetos.remove(location);
        Map<Object, RealmObject> tabla = realm.tabla(objeto.getClass());
        synchronized (tabla) {
            tabla.values().remove(objeto);
        }
    }
}
