/*
 * Builds a new S3 TransferUtility on each call. The AWS configuration read from the application
 * context goes to both the Cognito caching credentials provider and the TransferUtility builder.
 * The S3 client set to the SDK's default region is the one the utility sends through. Nothing is
 * cached between calls.
 */
package com.BrariTo.other.UsaLiveDriver.S3USATranfer;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Builds the S3 TransferUtility that uploads the app's photos and signatures.
 */
public class USAUtilityBuilder {

    public TransferUtility USAS3(Context context) {
        // Every object gets the application context, so the returned utility keeps no reference to
        // an Activity passed in.
        AWSConfiguration configuration = new AWSConfiguration(context.getApplicationContext());
        AmazonS3Client s3Client = new AmazonS3Client(new CognitoCachingCredentialsProvider(
                context.getApplicationContext(),
                configuration));
        s3Client.setRegion(Region.getRegion(Regions.DEFAULT_REGION));

        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .awsConfiguration(configuration)
                .s3Client(s3Client)
                .build();
    }
}
