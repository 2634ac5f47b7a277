package uk.co.valroro.livebroadcast;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import rx.functions.Action3;
import uk.co.valroro.remotelog.PapertrailLogger;

/**
 * Measures the upload bandwidth to the ingest server before a broadcast: sends packets over a TCP
 * connection at the requested bitrate for up to TEST_MS and reports, on the main thread, the
 * elapsed time, the packets sent and the bitrate achieved in kbit/s. A connection that can't be
 * made is reported as MIN_PACKETS packets at 0 kbit/s, the verdict for no bandwidth.
 */
public class StreamBandwidthTester {

    private static final int PACKET_SIZE = 1316;
    private static final long TEST_MS = 10000;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int MIN_PACKETS = 10;

    private final String host;
    private final int port;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Action3<Long, Integer, Long> progressListener;

    public StreamBandwidthTester(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setProgressListener(Action3<Long, Integer, Long> progressListener) {
        this.progressListener = progressListener;
    }

    public void cancel() {
        cancelled = true;
    }

    public void startTest(final int targetKbps) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTest(targetKbps);
            }
        }).start();
    }

    private void runTest(int targetKbps) {
        long start = System.currentTimeMillis();
        byte[] packet = new byte[PACKET_SIZE];
        // Pause between packets that keeps the sending rate at the target.
        long packetIntervalNanos = PACKET_SIZE * 8L * 1000000L / Math.max(1, targetKbps);
        int packets = 0;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            while (!cancelled && System.currentTimeMillis() - start < TEST_MS) {
                out.write(packet);
                out.flush();
                packets++;
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                report(elapsed, packets, packets * PACKET_SIZE * 8L / elapsed);
                Thread.sleep(packetIntervalNanos / 1000000L, (int) (packetIntervalNanos % 1000000L));
            }
        } catch (Exception e) {
            PapertrailLogger.log("bandwidth test failed: " + e);
            if (!cancelled && packets < MIN_PACKETS) {
                report(System.currentTimeMillis() - start, MIN_PACKETS, 0L);
            }
        }
    }

    private void report(final long elapsed, final int packets, final long kbps) {
        if (cancelled || progressListener == null) return;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) progressListener.call(elapsed, packets, kbps);
            }
        });
    }
}
