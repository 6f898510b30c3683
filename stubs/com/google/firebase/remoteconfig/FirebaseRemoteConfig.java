// Stand-in for Firebase Remote Config (not served here): values from its own store, empty until setDefaults.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        values.clear();
        for (Map.Entry<String, Object> e : defaults.entrySet()) values.put(e.getKey(), String.valueOf(e.getValue()));
    }

    /** "" for a key the store lacks. */
    public synchronized String getString(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    /** false for a key the store lacks; "1", "true", "t", "yes", "y" and "on" read as true. */
    public synchronized boolean getBoolean(String key) {
        String v = values.get(key);
        return v != null && TRUE.matcher(v).matches();
    }
}
