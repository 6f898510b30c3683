// Stand-in for aws-android-sdk-mobile-client's AWSMobileClient: plain (its Cognito sign-in cannot be had here).
package com.amazonaws.mobile.client;

import android.content.Context;

public final class AWSMobileClient {

    private static AWSMobileClient instance;
    private Context context;

    private AWSMobileClient() {
    }

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder(context);
    }

    /**
     * execute() keeps the application context as the client's.
     */
    public final class InitializeBuilder {
        private final Context context;

        private InitializeBuilder(Context context) {
            this.context = context;
        }

        public void execute() {
            AWSMobileClient.this.context = context.getApplicationContext();
        }
    }
}
