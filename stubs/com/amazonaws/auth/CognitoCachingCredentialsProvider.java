// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider: plain (Cognito cannot be reached here).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

public class CognitoCachingCredentialsProvider {

    private final Context context;
    private final AWSConfiguration configuration;

    public CognitoCachingCredentialsProvider(Context context, AWSConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }
}
