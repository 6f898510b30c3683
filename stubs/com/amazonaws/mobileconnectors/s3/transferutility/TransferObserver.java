// Stand-in for the AWS SDK's TransferObserver: the progress of one upload and its listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {

    final int id;
    private final long bytesTotal;
    volatile long bytesTransferred;
    volatile TransferListener listener;

    TransferObserver(int id, long bytesTotal) {
        this.id = id;
        this.bytesTotal = bytesTotal;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }
}
