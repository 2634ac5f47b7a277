/*
 * Turns streaming status events into a recommended video bitrate, audio bitrate and framerate.
 * Each GetRecommendedBitrate call feeds one event into moving averages held in fields: the ratio
 * of event param2 to param1, and the raw param3 value. On every fifth event, or sooner on a sharp
 * jump in the ratio, it picks a higher bitrate, a lower one, or 0 for no change. A cut may also
 * set a flag that GetFlushBuffer reports. GetRecommendedFramerate scales the framerate down for
 * bitrates under the start bitrate or 500000, and Reset restores the starting state.
 */
package net.lanvarel.nanoStream.streamer;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class AdaptiveBitrateControl
{
    /**
     * Null settings make both bitrate methods return 0.
     */
    private AdaptiveBitrateControlSettings settings;
    /**
     * Only the lowering branch sets this, and every GetRecommendedBitrate call clears it first, so
     * read it right after that call.
     */
    private boolean flushBuffer;

    /**
     * Moving average of the param2/param1 ratio with weight 1/8. Below 0.05 it allows raising the
     * bitrate; above 0.1 it forces a cut.
     */
    private double averageBuffer = 0;
    /**
     * The latest ratio minus the average as it was before this update. A jump above 0.2 forces an
     * early decision.
     */
    private double bufferDelta = 0;
    /**
     * Moving average of event param3 with weight 1/8. targetBufferRate is this value minus
     * targetBuffer.
     */
    private double sampleBuffer = 0;
    /**
     * Level above which increases are damped. It is raised whenever targetBufferRate exceeds it.
     */
    private int referenceBitrate = 0;
    private int currentBitrate = 0;
    /**
     * Holds the targetBufferingPercentage argument, which is subtracted from sampleBuffer.
     */
    private int targetBuffer = 0;
    private long totalBufferSum = 0;
    private int updateCount = 0;
    /**
     * Counts events from 1 to 5 within the current averaging window.
     */
    private int sampleCount = 0;
    /**
     * Survives the one-argument Reset and is the reference for framerate scaling.
     */
    private int startBitrate = 0;
    private int desiredFramerate = 0;

    public AdaptiveBitrateControl(AdaptiveBitrateControlSettings settings, int startBitrate, int targetBufferingPercentage, int desiredFramerate)
    {
        Reset(settings, startBitrate, targetBufferingPercentage, desiredFramerate);
    }

    /**
     * Clears all averages and counters and takes a new start bitrate, which also becomes the
     * current and reference bitrate.
     */
    public void Reset(AdaptiveBitrateControlSettings settings, int startBitrate, int targetBufferingPercentage, int desiredFramerate)
    {
        this.settings = settings;
        sampleCount = 0;
        averageBuffer = 0;
        sampleBuffer = 0;
        referenceBitrate = startBitrate;
        currentBitrate = startBitrate;
        this.startBitrate = startBitrate;
        targetBuffer = targetBufferingPercentage;
        totalBufferSum = 0;
        updateCount = 0;
        flushBuffer = false;
        bufferDelta = 0;
        this.desiredFramerate = desiredFramerate;
    }

    /**
     * Keeps the earlier start bitrate and targetBuffer; only settings and the running state are
     * reset.
     */
    public void Reset(AdaptiveBitrateControlSettings settings)
    {
        this.settings = settings;
        sampleCount = 0;
        averageBuffer = 0;
        sampleBuffer = 0;
        referenceBitrate = startBitrate;
        currentBitrate = startBitrate;
        totalBufferSum = 0;
        updateCount = 0;
        flushBuffer = false;
        bufferDelta = 0;
        desiredFramerate = desiredFramerate;
    }

    public boolean GetFlushBuffer()
    {
        return flushBuffer;
    }

    // on event recommended audio
    public int GetRecommendedAudioBitrate(NanostreamEvent nanostreamEvent)
    {
        // on error
        if (settings == null || nanostreamEvent == null)
        {
            return 0;
        }

        // no adaptive bitrate
        if (nanostreamEvent.GetType() != 1 || nanostreamEvent.GetCode() != 0)
        {
            return 0;
        }

        // Every mode except DISABLED picks 32000 or 64000, depending on whether param3 is below
        // 300000. DISABLED falls through to 0.
        if (settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE
                || settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP
                || settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP)
        {
            if (nanostreamEvent.GetParam3() < 300000)
            {
                return 32000;
            }
            else
            {
                return 64000;
            }
        }

        return 0;
    }

    /**
     * Returns 0 for no change. It also returns 0 for events that are not type 1 with code 0, and
     * for samples between decisions. Otherwise it returns the bitrate to apply.
     */
    public int GetRecommendedBitrate(NanostreamEvent nanostreamEvent)
    {
        // Cleared first, so a flush request lasts only until the next event.
        flushBuffer = false;
        double baseline = 0.05;
        double maxmin = 0.05;
        bufferDelta = 0;
        int averageCount = 5;

        if (settings == null || nanostreamEvent == null)
        {
            return 0;
        }

        if (nanostreamEvent.GetType() != 1 || nanostreamEvent.GetCode() != 0)
        {
            return 0;
        }

        if (settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE
                || settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP
                || settings.GetMode() == AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP)
        {
            long primary = nanostreamEvent.GetParam1();
            long secondary = nanostreamEvent.GetParam2();
            long third = nanostreamEvent.GetParam3();

            // Wraps the window so that sampleCount runs from 1 to 5 again.
            if (sampleCount == averageCount)
            {
                sampleCount = 0;
            }

            sampleCount++;
            // A param1 below 1 counts as ratio 0, which avoids dividing by zero.
            double ratio = (primary >= 1) ? (double)secondary / (double)primary : 0.0;
            bufferDelta = ratio;
            // The delta is taken against the previous average, and the average then moves one
            // eighth of the way: an average of 0.04 and a ratio of 0.12 give a delta of 0.08 and a
            // new average of 0.05.
            bufferDelta -= averageBuffer;
            averageBuffer += bufferDelta / 8.0;
            double oldSamplebuffer = sampleBuffer;
            double newValue = third;
            totalBufferSum += third;
            sampleBuffer += (newValue - sampleBuffer) / 8.0;
            updateCount++;

            // Decides on the fifth sample of the window, or at once when the ratio is more than
            // 0.2 above its previous average.
            if (sampleCount == averageCount || bufferDelta > 0.2)
            {
                double average = averageBuffer;
                double targetBufferRate = sampleBuffer - targetBuffer;
                int newBitrate;

                if (targetBufferRate < 0)
                {
                    targetBufferRate = 0;
                }

                int oldBitrate = currentBitrate;

                // Raises only when the average ratio is below 0.05, the latest ratio is less than
                // 0.05 above it, and the maximum has not been reached.
                if (average < baseline && oldBitrate < settings.GetMaximumBitrate() && bufferDelta < maxmin)
                {
                    // The step shrinks as the ratio nears 0.075: an average of 0.01 at 1000000 bps
                    // gives a step of 65000.
                    int bitrate = (int)((0.075 - average) * oldBitrate);

                    if (targetBufferRate > referenceBitrate)
                    {
                        referenceBitrate = (int)targetBufferRate;
                    }

                    double levelRate = oldBitrate / (double)referenceBitrate;
                    double exp = Math.pow(levelRate, 10);
                    // At or below referenceBitrate the full step applies. Above it the step is
                    // divided by levelRate^10, so at 10% over the reference about 39% of the step
                    // remains.
                    exp = (exp < 1) ? 1 : 1 / exp;

                    // Steps under 50 are added without damping.
                    if (bitrate < 50)
                    {
                        newBitrate = oldBitrate + bitrate;
                    }
                    else
                    {
                        newBitrate = oldBitrate + (int)(exp * (double)bitrate);
                    }

                    if (newBitrate > settings.GetMaximumBitrate())
                    {
                        newBitrate = settings.GetMaximumBitrate();
                    }

                    currentBitrate = newBitrate;
                }
                else if (average > 0.1)
                {
                    // Cuts by (average minus 0.075) as a fraction: an average of 0.2 at 1000000
                    // gives 875000.
                    int bitrate = (int)(oldBitrate - oldBitrate * (average - 0.075));

                    if (targetBufferRate > referenceBitrate)
                    {
                        referenceBitrate = (int)targetBufferRate;
                    }
                    else
                    {
                        // While referenceBitrate still equals the start bitrate, a lower
                        // targetBufferRate replaces it.
                        if (referenceBitrate == startBitrate)
                        {
                            if (targetBufferRate < startBitrate)
                            {
                                referenceBitrate = (int)targetBufferRate;
                            }
                        }
                    }

                    // A result above targetBufferRate moves halfway toward it: 875000 and 600000
                    // give 737500.
                    if (bitrate > targetBufferRate)
                    {
                        bitrate = (int)((bitrate + targetBufferRate) / 2);
                    }

                    if (bitrate < settings.GetMinimumBitrate())
                    {
                        bitrate = settings.GetMinimumBitrate();
                    }

                    currentBitrate = bitrate;
                    Logging.log(Logging.LogLevel.DEBUG, "ABCBITRATE", "2 : " + bitrate);

                    // flush buffer when the bitrate fell below the threshold percentage of the old bitrate
                    int percent = (int)(bitrate * 100.0 / oldBitrate);

                    // The result must still be above the minimum. For example, 737500 out of
                    // 1000000 is 73 percent, which sets no flush against a threshold of 50.
                    if (bitrate > settings.GetMinimumBitrate() && percent < settings.GetFlushBufferThreshold())
                    {
                        flushBuffer = true;
                    }

                    newBitrate = bitrate;
                }
                else
                {
                    // An average ratio between 0.05 and 0.1, or a blocked raise, means no change.
                    newBitrate = 0;
                }

                // logging abc data
                if(nanoStream.getLogSettings().getFlags() > 0)
                {
                    String path = nanoStream.getLogSettings().getFolder() + "/adaptiveBitrate.log";
                    Writer writer = null;

                    try
                    {
                        // Appends one line per decision to adaptiveBitrate.log in the log folder,
                        // as UTF-8.
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), "utf-8"));
                        // samplbuf shows this event's raw param2/param1 ratio, not sampleBuffer.
                        writer.write(
                                "avgbuf: " + String.format("%.2f", average * 100) +
                                        ", samplbuf: " + String.format("%.2f", ((double) secondary / (double) primary) * 100) +
                                        ", bitrate: " + oldBitrate +
                                        ", new bitrate: " + newBitrate + "\n");

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            writer.close();
                        }
                        catch (Exception e)
                        {/*ignore close exception*/}
                    }
                }
                return newBitrate;
            }
        }

        return 0;
    }

    /**
     * Returns 0 unless requestedBitrate, startBitrate and desiredFramerate are all positive.
     */
    public int GetRecommendedFramerate(int requestedBitrate)
    {
        if (requestedBitrate > 0 && startBitrate > 0 && desiredFramerate > 0)
        {
            int minBitrate = 500000;
            // The full framerate holds down to the lower of startBitrate and 500000.
            int divider = Math.min(startBitrate, minBitrate);

            if (requestedBitrate >= divider)
            {
                return desiredFramerate;
            }

            // Scales linearly below that: start 1000000, desired 30 and requested 250000 give
            // 250000*30/500000 = 15.
            int framerate = requestedBitrate * desiredFramerate / divider;

            // A result just one below the desired framerate is rounded up to it.
            if (1 == (desiredFramerate - framerate))
            {
                framerate = desiredFramerate;
            }

            // Floors the result at DEFAULT_MIN_FRAMERATE (5) and otherwise caps it at
            // desiredFramerate.
            if (AdaptiveBitrateControlSettings.DEFAULT_MIN_FRAMERATE > framerate)
            {
                framerate = AdaptiveBitrateControlSettings.DEFAULT_MIN_FRAMERATE;
            }
            else if (desiredFramerate < framerate)
            {
                framerate = desiredFramerate;
            }
            // logging framerate data
            if(nanoStream.getLogSettings().getFlags() > 0)
            {
                String path = nanoStream.getLogSettings().getFolder() + "/adaptiveBitrate.log";
                Writer writer = null;

                try
                {
                    // Appends the result to the same adaptiveBitrate.log file.
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), "utf-8"));
                    writer.write("recommendedFramerate: " + framerate + ", desiredFramerate: " + desiredFramerate + "\n");

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        writer.close();
                    }
                    catch (Exception e)
                    {/*ignore close exception*/}
                }
            }
            return framerate;
        }
        return 0;
    }
}
