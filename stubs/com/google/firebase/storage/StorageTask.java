// Stand-in for Firebase Storage (not served here): an upload or download, finished when handed out.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public abstract class StorageTask<R> extends Task<R> {

    private final Task<R> done;

    StorageTask(R snapshot, Exception error) {
        // The copy has already finished when the task is built, so the task is complete from the
        // start and never reports progress, pauses or cancels, unlike Firebase Storage, where the
        // transfer runs in the background.
        done = error == null ? Tasks.forResult(snapshot) : Tasks.<R>forException(error);
    }

    @Override public boolean isComplete() { return done.isComplete(); }
    @Override public boolean isSuccessful() { return done.isSuccessful(); }
    @Override public boolean isCanceled() { return done.isCanceled(); }
    @Override public R getResult() { return done.getResult(); }
    @Override public <X extends Throwable> R getResult(Class<X> type) throws X { return done.getResult(type); }
    @Override public Exception getException() { return done.getException(); }
    @Override public Task<R> addOnSuccessListener(OnSuccessListener<? super R> l) { done.addOnSuccessListener(l); return this; }
    @Override public Task<R> addOnSuccessListener(Executor e, OnSuccessListener<? super R> l) { done.addOnSuccessListener(e, l); return this; }
    @Override public Task<R> addOnSuccessListener(Activity a, OnSuccessListener<? super R> l) { done.addOnSuccessListener(a, l); return this; }
    @Override public Task<R> addOnFailureListener(OnFailureListener l) { done.addOnFailureListener(l); return this; }
    @Override public Task<R> addOnFailureListener(Executor e, OnFailureListener l) { done.addOnFailureListener(e, l); return this; }
    @Override public Task<R> addOnFailureListener(Activity a, OnFailureListener l) { done.addOnFailureListener(a, l); return this; }
}
