// Stand-in for the AWS SDK's AWSConfiguration: plain (there is no awsconfiguration.json to read).
package com.amazonaws.mobile.config;

import android.content.Context;

public class AWSConfiguration {

    private final Context context;

    public AWSConfiguration(Context context) {
        this.context = context;
    }
}
