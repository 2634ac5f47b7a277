/*
 * Feeds made-up entries to Stetho's network inspector so that app events show up as requests on
 * its timeline. reportRequest sends requestWillBeSent and then dataSent. reportResponse later
 * closes the entry under the same id with dataReceived, responseHeadersReceived and
 * responseReadFinished. getInstance returns an anonymous subclass that overrides only logRequest
 * and logResponse, to do nothing; reportRequest and reportResponse keep the base behaviour there.
 */
package uk.co.valroro.debug;

import com.facebook.stetho.inspector.network.NetworkEventReporter;
import com.facebook.stetho.inspector.network.NetworkEventReporterImpl;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class TimelineReporter {

    /**
     * logRequest returns an empty string instead of an id, and logResponse drops the call.
     */
    private static final TimelineReporter NOOP = new TimelineReporter() {
        @Override public String logRequest(String friendlyName, String host, String path) {
            return "";
        }

        @Override public void logResponse(String requestId, String contentType) {
        }
    };

    private static final TimelineReporter INSTANCE = NOOP;

    /**
     * Static, so ids from logRequest are unique for the whole process, and getAndIncrement stays
     * atomic across threads.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();

    public static TimelineReporter getInstance() {
        return INSTANCE;
    }

    private TimelineReporter() {
    }

    public String logRequest(String friendlyName, String host, String path) {

        // The first call gives StethoTimeline0 and the next gives StethoTimeline1.
        final String id = "StethoTimeline" + idCounter.getAndIncrement();

        // Plain requests carry no friendlyNameExtra, so null is passed.
        reportRequest(id, friendlyName, null, host, path);
        return id;
    }

    public void reportRequest(final String id, final String friendlyName, final Integer friendlyNameExtra, final String host, final String path) {

        final String url = "http://" + host;

        NetworkEventReporterImpl.get().requestWillBeSent(new NetworkEventReporter.InspectorRequest() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public String friendlyName() {
                return friendlyName;
            }

            @Override
            public Integer friendlyNameExtra() {
                return friendlyNameExtra;
            }

            @Override
            public String url() {
                return url;
            }

            @Override
            public String method() {
                // The path argument is reported as the HTTP method, so the inspector shows it in
                // that column.
                return path;
            }

            @Override
            public byte[] body() throws IOException {
                // Every request is reported with an empty body and no headers.
                return new byte[0];
            }

            @Override
            public int headerCount() {
                return 0;
            }

            @Override
            public String headerName(int index) {
                return null;
            }

            @Override
            public String headerValue(int index) {
                return null;
            }

            @Override
            public String firstHeaderValue(String name) {
                return null;
            }

        });

        // Reports zero bytes sent for this id.
        NetworkEventReporterImpl.get().dataSent(id, 0, 0);
    }

    public void logResponse(String id, String url) {
        // A length of zero makes dataReceived report no bytes.
        reportResponse(id, url, 0);
    }

    public void reportResponse(final String requestId, final String url, int length) {

        // The encoded and decoded sizes are both given the same value.
        final int encodedDataLength = length;
        final int dataLength = length;

        // Pretend the request just finished.
        NetworkEventReporterImpl.get().dataReceived(requestId, encodedDataLength, dataLength);
        // The response carries status 0, an empty reason phrase and no headers. It is tied to the
        // request only through requestId.
        NetworkEventReporterImpl.get().responseHeadersReceived(new NetworkEventReporter.InspectorResponse() {
            @Override
            public String requestId() {
                return requestId;
            }

            @Override
            public String url() {
                return url;
            }

            @Override
            public int connectionId() {
                return 0;
            }

            @Override
            public boolean connectionReused() {
                return false;
            }

            @Override
            public int statusCode() {
                return 0;
            }

            @Override
            public String reasonPhrase() {
                return "";
            }

            @Override
            public boolean fromDiskCache() {
                return false;
            }

            @Override
            public int headerCount() {
                return 0;
            }

            @Override
            public String headerName(int index) {
                return null;
            }

            @Override
            public String headerValue(int index) {
                return null;
            }

            @Override
            public String firstHeaderValue(String name) {
                return null;
            }

        });

        // Closes the timeline entry for requestId, after its data and headers have been reported.
        NetworkEventReporterImpl.get().responseReadFinished(requestId);
    }

    public void logResponseId(final String requestId) {
        // Passes an empty string as the url.
        logResponse(requestId, "");
    }
}
