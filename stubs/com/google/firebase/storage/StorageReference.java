// Stand-in for Firebase Storage (not served here): an object path in the bucket's folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(bucket, joined);
    }

    /** Copies the local file into the bucket; the listeners are called on the main thread. */
    public UploadTask putFile(Uri uri) {
        try {
            copy(new File(uri.getPath()), object());
            return new UploadTask(null);
        } catch (IOException e) {
            return new UploadTask(e);
        }
    }

    /** Copies the object into the given file; a missing object fails the task. */
    public FileDownloadTask getFile(File destination) {
        try {
            copy(object(), destination);
            return new FileDownloadTask(null);
        } catch (IOException e) {
            return new FileDownloadTask(e);
        }
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }

    private File object() {
        return new File(FirebaseStorage.folder(bucket), path);
    }

    private static void copy(File from, File to) throws IOException {
        to.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
