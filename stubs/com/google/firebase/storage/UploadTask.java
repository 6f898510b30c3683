// Stand-in for Firebase Storage (not served here): a finished upload.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Exception error) {
        super(new TaskSnapshot(), error);
    }

    public static class TaskSnapshot {
    }
}
