// Stand-in for the AWS SDK's Regions enum (the constants the code names).
package com.amazonaws.regions;

public enum Regions {
    US_WEST_2;

    public static final Regions DEFAULT_REGION = US_WEST_2;
}
