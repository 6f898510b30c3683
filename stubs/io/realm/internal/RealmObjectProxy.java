// Stand-in for Realm's RealmObjectProxy, the interface of Realm's generated proxies (the stand-in makes none).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
