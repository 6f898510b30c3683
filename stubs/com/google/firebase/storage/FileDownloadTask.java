// Stand-in for Firebase Storage (not served here): a finished download.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Exception error) {
        super(new TaskSnapshot(), error);
    }

    public static class TaskSnapshot {
    }
}
