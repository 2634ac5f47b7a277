package net.lanvarel.nanoStream.streamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A broadcast configured as the README shows it; the native layer's licence check refuses it
 * before anything is encoded, and the refused stream is released, so a new one can be tried.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamerLicenceTest {

    private static nanoStreamSettings settings(NanostreamEventListener listener) {
        VideoSettings video = new VideoSettings();
        video.setResolution(new Resolution(640, 480));
        video.setFrameRate(15);
        video.setVideoSourceType(nanoStream.VideoSourceType.INTERNAL_BACK);
        nanoStreamSettings settings = new nanoStreamSettings();
        settings.setVideoSettings(video);
        settings.setAbcSettings(new AdaptiveBitrateControlSettings(
                AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP, 50000, 2000000, 50, 5));
        settings.setStreamUrl("rtmp://127.0.0.1:1935/live");
        settings.setStreamName("test");
        settings.setLicense("YOUR_NANOSTREAM_LICENSE_KEY");
        settings.setEventListener(listener);
        return settings;
    }

    @Test
    public void startEndsAtTheLicenceRefusal() {
        List<NanostreamEvent> events = new ArrayList<>();
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                nanoStream stream = new nanoStream(settings(events::add));
                stream.init();
                stream.start();
                fail("started without a licence");
            } catch (NanostreamException e) {
                assertEquals(nanoResults.N_LICENSE_INVALID, e.getCode());
                assertTrue(e.toString().contains("License invalid"));
            }
        }
        assertTrue(events.isEmpty());
    }

    /** Creating a stream with these settings ends at the licence refusal. */
    private static void refusedAtCreate(nanoStreamSettings settings) {
        try {
            new nanoStream(settings);
            fail("created without a licence");
        } catch (NanostreamException e) {
            assertEquals(nanoResults.N_LICENSE_INVALID, e.getCode());
        }
    }

    @Test
    public void withoutLogSettingsTheLicenceRefusalStillEndsIt() {
        nanoStreamSettings settings = settings(event -> { });
        settings.setLogSettings(null);
        refusedAtCreate(settings);
    }

    @Test
    public void withoutAdaptiveBitrateSettingsTheLicenceRefusalEndsIt() {
        nanoStreamSettings settings = settings(event -> { });
        settings.setAbcSettings(null);
        refusedAtCreate(settings);
    }
}
