// Stand-in for the AWS SDK's TransferState (the states the code compares and the stand-in reports).
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    PAUSED,
    COMPLETED,
    FAILED,
    WAITING_FOR_NETWORK
}
