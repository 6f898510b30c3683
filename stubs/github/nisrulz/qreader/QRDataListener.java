// Stand-in for QREader's QRDataListener.
package github.nisrulz.qreader;

public interface QRDataListener {
    /**
     * Called on the decoding thread with the text of a QR code seen in a camera frame.
     */
    void onDetected(String data);
}
