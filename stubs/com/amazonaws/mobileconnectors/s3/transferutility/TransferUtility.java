// Stand-in for the AWS SDK's TransferUtility: uploads go by HTTP PUT to the bucket's S3 address, through the app's server setting (Config.url).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.BrariTo.other.UsaLiveDriver.Config;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * upload sends the file on a worker thread and reports to the observer's listener on the main
 * thread: IN_PROGRESS, progress, then COMPLETED on a 2xx answer, onError and FAILED on another
 * answer, or WAITING_FOR_NETWORK when the server cannot be reached.
 */
public class TransferUtility {

    private static final AtomicInteger SIGUIENTE_ID = new AtomicInteger(1);

    private final Handler principal = new Handler(Looper.getMainLooper());

    private TransferUtility() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        if (file == null || file.isDirectory() || !file.exists()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        final TransferObserver observer = new TransferObserver(SIGUIENTE_ID.getAndIncrement(), file.length());
        // Unlike the SDK, which signs each request with the credentials of the S3 client, this
        // stub sends an unsigned PUT to whatever address Config.url returns. The client and
        // configuration passed to the builder are never used.
        Thread hilo = new Thread(() -> enviar(observer, Config.url("https://" + bucket + ".s3.amazonaws.com/" + key), file),
                "TransferUtility-" + observer.id);
        // The SDK keeps its transfers in a database and can resume them. This stub keeps no
        // record, so an upload is lost when this daemon thread dies with the process.
        hilo.setDaemon(true);
        hilo.start();
        return observer;
    }

    private void enviar(TransferObserver observer, String url, File file) {
        estado(observer, TransferState.IN_PROGRESS);
        try {
            HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
            conexion.setRequestMethod("PUT");
            conexion.setDoOutput(true);
            String tipo = URLConnection.guessContentTypeFromName(file.getName());
            conexion.setRequestProperty("Content-Type", tipo != null ? tipo : "application/octet-stream");
            conexion.setFixedLengthStreamingMode(file.length());
            // The SDK splits large files into multipart uploads, but this stub always sends the
            // whole file in a single PUT.
            try (InputStream in = new FileInputStream(file); OutputStream out = conexion.getOutputStream()) {
                byte[] bufer = new byte[64 * 1024];
                int leidos;
                while ((leidos = in.read(bufer)) != -1) {
                    out.write(bufer, 0, leidos);
                    observer.bytesTransferred += leidos;
                    progreso(observer, observer.bytesTransferred);
                }
            }
            int codigo = conexion.getResponseCode();
            conexion.disconnect();
            if (codigo / 100 == 2) {
                estado(observer, TransferState.COMPLETED);
            } else {
                final Exception error = new IOException("S3 answered HTTP " + codigo + " for " + url);
                principal.post(() -> {
                    TransferListener l = observer.listener;
                    if (l != null) {
                        l.onError(observer.id, error);
                    }
                });
                estado(observer, TransferState.FAILED);
            }
        } catch (IOException e) {
            estado(observer, TransferState.WAITING_FOR_NETWORK);
        }
    }

    private void estado(final TransferObserver observer, final TransferState estado) {
        principal.post(() -> {
            TransferListener l = observer.listener;
            if (l != null) {
                l.onStateChanged(observer.id, estado);
            }
        });
    }

    private void progreso(final TransferObserver observer, final long enviados) {
        principal.post(() -> {
            TransferListener l = observer.listener;
            if (l != null) {
                l.onProgressChanged(observer.id, enviados, observer.getBytesTotal());
            }
        });
    }

    public static class Builder {
        private Context context;
        private AmazonS3Client s3;
        private AWSConfiguration configuration;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) {
                throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
            }
            if (context == null) {
                throw new IllegalArgumentException("Context is required please set using .context(applicationContext)");
            }
            return new TransferUtility();
        }
    }
}
