// Stand-in for Firebase Storage (not served here): a bucket is a folder under java.io.tmpdir/firebase-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url: "gs://<bucket>". */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.replaceFirst("^gs://", "").replaceAll("/+$", ""));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }

    static File folder(String bucket) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), bucket);
    }
}
