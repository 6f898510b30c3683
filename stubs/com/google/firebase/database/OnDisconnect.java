// Stand-in for Firebase Realtime Database (not served here): writes kept until FirebaseDatabase.goOffline().
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {

    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        ref.db.onDisconnect(ref.updates(update));
        return Tasks.forResult(null);
    }
}
