// Stand-in for the accessor interface that Realm's annotation processor generates for ProductsInfo.
package io.realm;

public interface com_BrariTo_other_UsaLiveDriver_ProductsSignature_ProductsInfoRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$name();

    void realmSet$name(String value);

    Boolean realmGet$signed();

    void realmSet$signed(Boolean value);
}
