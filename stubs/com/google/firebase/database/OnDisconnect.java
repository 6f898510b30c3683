// Stand-in for Firebase Realtime Database (not served here): the in-memory database never loses its
// client, so the writes registered for a disconnection are accepted and never applied.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {

    public Task<Void> updateChildren(Map<String, Object> update) {
        return Tasks.forResult(null);
    }
}
