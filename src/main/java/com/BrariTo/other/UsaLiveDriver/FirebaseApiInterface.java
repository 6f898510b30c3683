package com.BrariTo.other.UsaLiveDriver;

/**
 * Web services on ApiUtils.FIREBASE_BrariTo. No method is called.
 */
public interface FirebaseApiInterface {
}
