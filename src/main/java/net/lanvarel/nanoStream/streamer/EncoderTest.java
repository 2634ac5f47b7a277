/*
 * Measures whether an H.264 hardware encoder scrambles colour by encoding eight synthetic frames,
 * decoding them again and checking the decoded pixels. start() picks the encoder and its input
 * colour format, then runFrameTest() drives the encoder and decoder together: fillTestFrame()
 * draws each source frame and checkFrame() samples every decoded frame. Each sample goes through
 * accumulateDelta(), which adds to the per-channel maximum and sum fields. After start() returns,
 * getDeviceProperties(), getReportText() and the getters read those fields to classify the fault
 * as a U/V swap, a 2048-byte chroma offset or both. All results live in instance fields, so one
 * test should run at a time.
 */
package net.lanvarel.nanoStream.streamer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import net.lanvarel.nanoStream.streamer.Logging.LogLevel;

public class EncoderTest {
	// parameters for the encoder
   private int width = -1;
   /**
    * Width and height stay -1 until start() assigns them, and fillTestFrame() and checkFrame()
    * both size their block pattern from these values.
    */
   private int height = -1;
   /**
    * Set to 2,000,000 by start() and only used when the encoder is configured.
    */
   private int bitrate = -1;
   private String mimeType = "video/avc"; // H.264 Advanced Video
   /**
    * Largest single-sample luma deviation from the expected value, updated by accumulateDelta()
    * with plane code 0.
    */
   private int maxDeltaY = 0;
   /**
    * Largest chroma deviation when U and V are compared with their own expected values (plane code
    * 1).
    */
   private int maxDeltaUV = 0;
   /**
    * Largest chroma deviation when U is compared with the expected V and V with the expected U
    * (plane code 2); a small value here with a large maxDeltaUV is read as swapped channels.
    */
   private int maxDeltaVU = 0;
   /**
    * Deviation of the chroma read 2048-byte-shift positions earlier (plane codes 4 and 8), used to
    * recognise a chroma plane that starts at the next 2048-byte boundary.
    */
   private int maxDeltaUV2k = 0;
   private int maxDeltaVU2k = 0;
   /**
    * Sums of all non-zero deviations per plane code; they are only reported and never used in the
    * classification.
    */
   private long absDeltaSumY = 0;
   private long absDeltaSumUV = 0;
   private long absDeltaSumVU = 0;
   private long absDeltaSumUV2k = 0;
   private long absDeltaSumVU2k = 0;
   /**
    * Incremented once per decoded frame whose colour format checkFrame() recognises, and also
    * passed to checkFrame() as the index that chooses which block should be lit.
    */
   private int framesChecked = 0;
   /**
    * Counts decoded frames where any luma or own-channel chroma sample deviates by more than
    * AllowedColourChannelDelta.
    */
   private int framesFailed = 0;
   /**
    * Encoder input colour format chosen in start(); checkFrame() reads it to decide how far the
    * 2k-shift probe looks back, so start() must set it before any frame is checked.
    */
   private int colorFormat = 0;
   
   /**
    * Candidate encoder input formats in order of preference: selectColorFormat() walks this array
    * first, so the earliest entry the codec supports wins, whatever order the codec lists them in.
    */
   private final int [] supportedColorFormats = new int[] {
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
      MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
   };

   // version of this class
   private final int VERSION = 1002;

   // maximum delta of a colour channel value that is still accepted
   private static final int AllowedColourChannelDelta = 8;
   
	// Class constructor
	public EncoderTest() {}

	public boolean getTestIsValid() {
		// True only after checkFrame() has counted at least one frame, which needs a decoded frame
		// in a recognised colour format.
		return getFramesChecked() > 0;
	}

	/**
	 * Turns the collected deltas into a DeviceProperties flag value, using the same decision tree
	 * as getReportText(); a fresh object is returned with no flag set when no pattern matches.
	 */
	public DeviceProperties getDeviceProperties() {
		DeviceProperties properties = new DeviceProperties();

		// A pattern is only reported when at least half of the checked frames failed, using
		// integer division; with 8 frames checked that means 4 or more failures. The framesFailed
		// > 0 test stops the rule from firing when 0 or 1 frames were checked, since both give a
		// threshold of 0.
		if(framesFailed > 0 && framesFailed >= framesChecked/2) {
			// Own-channel chroma is badly off (over 30) while the cross comparison stays within
			// the tolerance of 8, so U and V are each where the other was expected.
			if((maxDeltaUV > 30 && AllowedColourChannelDelta >= maxDeltaVU)) {
				// pure colour swap
				properties.setFlags(1);
			}
			else if(maxDeltaUV > 100 && maxDeltaVU > 100) {
				// Both straight and crossed chroma comparisons are far off (over 100), so the
				// 2048-byte shifted samples decide: if the shifted read matches, the chroma data
				// was displaced.
				if(AllowedColourChannelDelta >= maxDeltaUV2k) {
					// colour offset of 2048 bytes
					properties.setFlags(2);
				}
				else if(AllowedColourChannelDelta >= maxDeltaVU2k) {
					// combination of both
					properties.setFlags(1 | 2);
				}
			}
		}

		return properties;
	}
   /**
    * @return max delta, will be set after successful conducting the test or 0 in other cases 
    */
   public int getMaxDeltaY() {
      return maxDeltaY;
   }
   /**
    * @return max delta, will be set after successful conducting the test or 0 in other cases 
    */
   public int getMaxDeltaUV() {
      return maxDeltaUV;
   }
   /**
    * @return max delta, will be set after successful conducting the test or 0 in other cases 
    */
   public int getMaxDeltaVU() {
      return maxDeltaVU;
   }
   /**
    * @return max delta, will be set after successful conducting the test or 0 in other cases 
    */
   public int getMaxDeltaUV2k() {
      return maxDeltaUV2k;
   }
   /**
    * @return max delta, will be set after successful conducting the test or 0 in other cases 
    */
   public int getMaxDeltaVU2k() {
      return maxDeltaVU2k;
   }
   /**
    * @return abs sum, will be set after successful conducting the test or 0 in other cases 
    */
   public long getAbsDeltaSumY() {
      return absDeltaSumY;
   }
   /**
    * @return abs sum, will be set after successful conducting the test or 0 in other cases 
    */
   public long getAbsDeltaSumUV() {
      return absDeltaSumUV;
   }
   /**
    * @return abs sum, will be set after successful conducting the test or 0 in other cases 
    */
   public long getAbsDeltaSumVU() {
      return absDeltaSumVU;
   }
   /**
    * @return abs sum, will be set after successful conducting the test or 0 in other cases 
    */
   public long getAbsDeltaSumUV2k() {
      return absDeltaSumUV2k;
   }
   /**
    * @return abs sum, will be set after successful conducting the test or 0 in other cases 
    */
   public long getAbsDeltaSumVU2k() {
      return absDeltaSumVU2k;
   }
   /**
    * @return number of frames checked
    */
   public int getFramesChecked() {
      return framesChecked;
   }
   /**
    * @return number of frames which detected invalid
    */
   public int getFramesFailed() {
      return framesFailed;
   }
   /**
    * @return text with the details of current encoder
    */
   public String getReportText() {
      // Builds the same classification text that start() logs, followed by every delta statistic
      // and a block of build properties, so the report can be read without the log.
      StringBuilder sb = new StringBuilder();

      sb.append("EncoderTest " + VERSION + "\n");
      sb.append("Resolution: " + width + "x" + height + "\n");
      sb.append("Frames checked/failed: " + framesChecked + "/" + framesFailed + "\n");
      sb.append("\n");

      // log detected error
      if(framesFailed > 0) {
         // When failures are fewer than half the checked frames, no "Detected" line is written at
         // all, not even "No Errors".
         if(framesFailed >= framesChecked/2) {
            // switch UV
            if((maxDeltaUV > 30 && AllowedColourChannelDelta >= maxDeltaVU)) {
               sb.append("Detected: UV Switch\n\n");
            }
            else if(maxDeltaUV > 100 && maxDeltaVU > 100) {
               if(AllowedColourChannelDelta >= maxDeltaUV2k) {
                  // colour offset of 2048 bytes
                  sb.append("Detected: UV Offset 2k\n\n");
               }
               else if(AllowedColourChannelDelta >= maxDeltaVU2k) {
                  // combination of both
                  sb.append("Detected: UV Offset 2k + UV Switch\n\n");
               }
               else {
                  // Both direct comparisons failed and neither shifted probe matched, so the
                  // displacement is of an unrecognised kind.
                  sb.append("Detected: UV Offset Unknown\n\n");
               }
            }
         }
      }
      else {
         sb.append("Detected: No Errors\n\n");
      }
      
      // log results of test
      sb.append("Max delta Y: " + maxDeltaY + "\n");
      sb.append("Max delta UV: " + maxDeltaUV + "\n");
      sb.append("Max delta VU: " + maxDeltaVU + "\n");
      sb.append("Max delta UV2k: " + maxDeltaUV2k + "\n");
      sb.append("Max delta VU2k: " + maxDeltaVU2k + "\n");
      sb.append("Abs delta Y: " + absDeltaSumY + "\n");
      sb.append("Abs delta UV: " + absDeltaSumUV + "\n");
      sb.append("Abs delta VU: " + absDeltaSumVU + "\n");
      sb.append("Abs delta UV2k: " + absDeltaSumUV2k + "\n");
      sb.append("Abs delta VU2k: " + absDeltaSumVU2k + "\n");
      sb.append("\n");

      // system info
      sb.append("System Info: " + "\n");
      sb.append("Manufacturer: " + android.os.Build.MANUFACTURER + "\n");
      sb.append("Brand: " + android.os.Build.BRAND + "\n");
      sb.append("Android: " + android.os.Build.VERSION.RELEASE + "\n");
      sb.append("OS: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")" + "\n");
      sb.append("API Level: " + android.os.Build.VERSION.SDK + "\n");
      sb.append("Model: " + android.os.Build.MODEL + "\n");
      sb.append("Device: " + android.os.Build.DEVICE + "\n");
      sb.append("Product: " + android.os.Build.PRODUCT + "\n");
      sb.append("CPU: " + android.os.Build.CPU_ABI + " / " + android.os.Build.CPU_ABI2 + "\n");
      sb.append("Board: " + android.os.Build.BOARD + "\n");
      sb.append("Hardware: " + android.os.Build.HARDWARE + "\n");
      sb.append("Serial: " + android.os.Build.SERIAL + "\n");
      sb.append("Fingerprint: " + android.os.Build.FINGERPRINT + "\n");
      
      return sb.toString();
   }
   
   /** 
    * Start encoder stress test with the given parameters (is a blocking method)
    * @param videoWidth width of video, shall be multiple of 16
    * @param videoHeight height of video, shall be multiple of 16
    * @throws Exception exceptions thrown from encoder
    */
   public void start(int videoWidth, int videoHeight) throws Exception {
      
     
      // A size that is not a multiple of 16 only produces a warning; the test still runs with the
      // given size.
      if((videoWidth % 16 != 0) || videoHeight % 16 != 0) {
         Logging.log(LogLevel.WARN, "EncoderTest", "WARNING: width or height not multiple of 16");
      }

      // assign variables
      width = videoWidth;
      height = videoHeight;
      // Bitrate and mime type are forced here on every call, so any earlier value of the fields
      // has no effect.
      bitrate = 2000000;
      mimeType = "video/avc";

      // reset test results
      maxDeltaY = 0;
      // Every statistic is cleared so that repeated calls on the same instance do not mix results.
      maxDeltaUV = 0;
      maxDeltaVU = 0;
      maxDeltaUV2k = 0;
      maxDeltaVU2k = 0;
      absDeltaSumY = 0;
      absDeltaSumUV = 0;
      absDeltaSumVU = 0;
      absDeltaSumUV2k = 0;
      absDeltaSumVU2k = 0;
      framesChecked = 0;
      framesFailed = 0;
      
      // Encoder variables
      MediaCodec encoder = null;
      MediaCodec decoder = null;

      try {
         String selectedCodecMimeType = mimeType;

         // try to select a suitable encoder 
         int numCodecs = MediaCodecList.getCodecCount();
         MediaCodecInfo codecInfo = null;
         // The loop ends at the first encoder that lists the mime type, compared ignoring case;
         // decoders are skipped.
         for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
               continue;
            }
            String[] types = info.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
               if (types[j].equalsIgnoreCase(selectedCodecMimeType)) {
                  found = true;
               }
            }
            if (!found)
               continue;
            codecInfo = info;
         }

         // no suitable codec found
         if(codecInfo == null) {
            Logging.log(LogLevel.ERROR, "EncoderTest", "Unable to find an appropriate codec for " + mimeType);
            return;
         }

         // try to find a suitable colour space for the given codec
         int codecColourFormat = selectColorFormat(codecInfo, mimeType);
         // Stored before the encoder is configured, because checkFrame() later needs the
         // encoder-side format to size its shift probes.
         colorFormat = codecColourFormat;

         // create and configure encoder
         MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
         format.setInteger(MediaFormat.KEY_COLOR_FORMAT, codecColourFormat);
         format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
         // A frame rate of 15 matches the 1/15-second spacing of the timestamps generated in
         // runFrameTest().
         format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
         format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

         // start the encoder
         encoder = MediaCodec.createByCodecName(codecInfo.getName());
         encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
         encoder.start();
         // The decoder is created by a fixed codec name rather than searched for, so its output
         // layout is the same on every device and differences come from the encoder.
         decoder = MediaCodec.createByCodecName("OMX.google.h264.decoder");

         // run main encoding loop
         if(decoder != null)
            runFrameTest(encoder, codecColourFormat, decoder);

      } finally {
         // Cleanup and logging run in finally, so codecs are released and partial statistics are
         // logged even when encoding throws.
         if (encoder != null) {
            encoder.stop();
            encoder.release();
         }
         if (decoder != null) {
            decoder.stop();
            decoder.release();
         }
         
         // log results of test
         Logging.log(LogLevel.INFO, "EncoderTest", "Frames checked/failed: " + framesChecked + "/" + framesFailed);
         Logging.log(LogLevel.INFO, "EncoderTest", "Max delta Y: " + maxDeltaY);
         Logging.log(LogLevel.INFO, "EncoderTest", "Max delta UV: " + maxDeltaUV);
         Logging.log(LogLevel.INFO, "EncoderTest", "Max delta VU: " + maxDeltaVU);
         Logging.log(LogLevel.INFO, "EncoderTest", "Max delta UV2k: " + maxDeltaUV2k);
         Logging.log(LogLevel.INFO, "EncoderTest", "Max delta VU2k: " + maxDeltaVU2k);
         Logging.log(LogLevel.INFO, "EncoderTest", "Abs delta Y: " + absDeltaSumY);
         Logging.log(LogLevel.INFO, "EncoderTest", "Abs delta UV: " + absDeltaSumUV);
         Logging.log(LogLevel.INFO, "EncoderTest", "Abs delta VU: " + absDeltaSumVU);
         Logging.log(LogLevel.INFO, "EncoderTest", "Abs delta UV2k: " + absDeltaSumUV2k);
         Logging.log(LogLevel.INFO, "EncoderTest", "Abs delta VU2k: " + absDeltaSumVU2k);
         
         // Logs the same decision tree as getReportText(), at ERROR level.
         if(framesFailed > 0) {
            // log detected error
            if(framesFailed >= framesChecked/2) {
               if((maxDeltaUV > 30 && AllowedColourChannelDelta >= maxDeltaVU)) {
                  Logging.log(LogLevel.ERROR, "EncoderTest", "Detected: UV Switch");
               }
               else if(maxDeltaUV > 100 && maxDeltaVU > 100) {
                  if(AllowedColourChannelDelta >= maxDeltaUV2k) {
                     Logging.log(LogLevel.ERROR, "EncoderTest", "Detected: UV Offset 2k");
                  }
                  else if(AllowedColourChannelDelta >= maxDeltaVU2k) {
                     Logging.log(LogLevel.ERROR, "EncoderTest", "Detected: UV Offset 2k + UV Switch");
                  }
                  else {
                     Logging.log(LogLevel.ERROR, "EncoderTest", "Detected: UV Offset Unknown");
                  }
               }
            }
         }
      }
   }
   
    /**
     * Returns a color format that is supported by the codec and by this test code. If no
     * match is found, 0 is returned.
     */
    private int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < supportedColorFormats.length; i++) {
            int colorFormat = supportedColorFormats[i];
            for (int j = 0; j < capabilities.colorFormats.length; j++) {
                int codecColorFormat = capabilities.colorFormats[j];
                if (colorFormat == codecColorFormat) {
                    return codecColorFormat;
                }
            }
        }

        return 0;
    }

    /**
     * Returns true if the specified color format is semi-planar YUV.  Throws an exception
     * if the color format is not recognized (e.g. not YUV).
     */
    private static boolean isSemiPlanar(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                return false;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case 2130706688:
                return true;
            default:
                throw new RuntimeException("unknown format " + colorFormat);
        }
    }

    /**
     * Encodes the test frames, decodes the encoder output again and checks the decoded frames.
     */
    private void runFrameTest(MediaCodec encoder, int colorFormat, MediaCodec decoder) {
      // Uses the buffer-array API of MediaCodec; the output array can be replaced later when
      // INFO_OUTPUT_BUFFERS_CHANGED arrives.
      ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
      ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
      MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();

      // One YUV 4:2:0 frame needs 1.5 bytes per pixel, for example 320x240 gives 76800 luma plus
      // 38400 chroma bytes, 115200 in total; the array is reused for every generated frame.
      byte encoderSourceFrame[] = new byte[width * height * 3/2];
      MediaFormat decoderOutputFormat = null;
      int generateIndex = 0;
      boolean encoderDone = false;
      boolean encoderInputDone = false;
      boolean decoderDone = false;
      boolean decoderConfigured = false;
      ByteBuffer[] decoderInputBuffers = null;
      ByteBuffer[] decoderOutputBuffers = null;

      // Main loop: feed the test frames to the encoder, pass its output to the decoder
      // and check the decoded frames until the decoder reports the end of stream.
      while (!decoderDone) {
         // If we're not done submitting frames, generate a new one.
         if (!encoderInputDone) {
            // Waits at most 10 ms for a free input buffer; if none is free, the frame is generated
            // on a later pass and generateIndex does not advance.
            int inputBufIndex = encoder.dequeueInputBuffer(10000);
            if (inputBufIndex >= 0) {
               // Spaces frames 1/15 s apart with a fixed 132 µs offset; for example index 1 gives
               // 66666 + 132 = 66798 µs.
               long timestampUsec = (long) generateIndex * 1000000 / 15 + 132;

               // all 8 test frames have been submitted
               if (generateIndex == 8) {
                  // Send an empty frame with the end-of-stream flag set.
                  encoder.queueInputBuffer(inputBufIndex, 0, 0, timestampUsec,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                  encoderInputDone = true;
               } 
               else {
                  // Frames 0 to 7 each light a different block, so every one of the eight
                  // positions is tested once.
                  fillTestFrame(generateIndex, colorFormat, encoderSourceFrame);

                  ByteBuffer inputBuf = encoderInputBuffers[inputBufIndex];
                  inputBuf.clear();
                  inputBuf.put(encoderSourceFrame);
                  // After put() the buffer position equals the number of bytes written, so it
                  // serves as the input length.
                  encoder.queueInputBuffer(inputBufIndex, 0, inputBuf.position(),
                        timestampUsec, 0);
               }
               generateIndex++;
            }
         }

         // Check for output from the encoder.  If there's none, we loop around and try again.
         if (!encoderDone) {
            int encoderStatus = encoder.dequeueOutputBuffer(encoderInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
               // no output available yet
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
               encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                encoder.getOutputFormat();
            } else if (encoderStatus >= 0) {
               // Position and limit are set from the BufferInfo so that only this packet's bytes
               // are copied or handed over as codec config.
               ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
               encodedData.position(encoderInfo.offset);
               encodedData.limit(encoderInfo.offset + encoderInfo.size);

               // Configure the decoder with the first encoder output, passing codec
               // config data as csd-0 if present.
               if (!decoderConfigured) {
                  // The decoder is configured lazily from the first encoder output, because the
                  // codec-config buffer has to be available as csd-0; if the first output is
                  // ordinary data, the decoder is configured without csd-0.
                  MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
                  if((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                     format.setByteBuffer("csd-0", encodedData);
			         format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                  decoder.configure(format, null, null, 0);
                  decoder.start();
                  decoderInputBuffers = decoder.getInputBuffers();
                  decoderOutputBuffers = decoder.getOutputBuffers();
                  decoderConfigured = true;
               }

               // Codec-config buffers are only used for csd-0 and are never queued as decoder
               // input; every other packet, including the empty end-of-stream one, is forwarded
               // with its flags.
               if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                  // Get a decoder input buffer, blocking until it's available.
                  int inputBufIndex = decoder.dequeueInputBuffer(-1);
                  ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                  inputBuf.clear();
                  inputBuf.put(encodedData);
                  decoder.queueInputBuffer(inputBufIndex, 0, encoderInfo.size,
                        encoderInfo.presentationTimeUs, encoderInfo.flags);

                  // The encoder side stops once the end-of-stream flag has passed through to the
                  // decoder.
                  encoderDone = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
               }

               encoder.releaseOutputBuffer(encoderStatus, false);
            }
         }

         // Check for output from the decoder on every loop with a short timeout.
         if (decoderConfigured && !decoderDone) {
            // Reuses encoderInfo for the decoder output; this works because the encoder's packet
            // data has already been consumed or released earlier in the same pass.
            int decoderStatus = decoder.dequeueOutputBuffer(encoderInfo, 10000);
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
               // no output available yet
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
               decoderOutputBuffers = decoder.getOutputBuffers();
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
               // The decoder's actual output format is captured here, and checkFrame() reads the
               // colour format, size and crop values from it, so a frame can only be checked after
               // this event.
               decoderOutputFormat = decoder.getOutputFormat();
            } else if (decoderStatus >= 0) {
               ByteBuffer outputFrame = decoderOutputBuffers[decoderStatus];
               outputFrame.position(encoderInfo.offset);
               outputFrame.limit(encoderInfo.offset + encoderInfo.size);

               // Empty output buffers, such as a bare end-of-stream packet, are not checked.
               // framesChecked is passed as the frame index, so the nth decoded frame is compared
               // with the nth generated pattern.
               boolean doRender = (encoderInfo.size != 0);

               // check the contents of the decoded frame
               if(doRender && !checkFrame(framesChecked, decoderOutputFormat, outputFrame)) {
                  framesFailed++;
               }

               if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                  decoderDone = true;
               }

               decoder.releaseOutputBuffer(decoderStatus, false);

            }
         }
      }
   }
    
    /**
     * Generates data for frame N into the supplied buffer.  We have an 8-frame animation
     * sequence that wraps around.  It looks like this:
     * <pre>
     *   0 1 2 3
     *   7 6 5 4
     * </pre>
     * We draw one of the eight rectangles and leave the rest set to the zero-fill color.
     */
    private void fillTestFrame(int frameIndex, int colorFormat, byte[] frameData) {
        // Chroma in 4:2:0 has half the luma width, so each chroma row holds width/2 samples per
        // channel.
        int uvStride = width / 2;
        boolean semiPlanar = isSemiPlanar(colorFormat);
        int blockY = 0;

        // Everything outside the lit block stays at 0 for Y, U and V, which are the values
        // checkFrame() expects for unlit blocks.
        Arrays.fill(frameData, (byte)0);

        // Blocks 0 to 3 run left to right along the top half; blocks 4 to 7 run right to left
        // along the bottom half. For example, with width 320, block 5 starts at x = (7-5)*80 =
        // 160, y = height/2.
        int block = frameIndex % 8;
        int blockX;
        if (block < 4) {
            // pattern is frame 0-3
            blockX = block * (width/4);
        } else {
            // pattern is frame 4-7
            blockX = (7 - block) * (width/4);
            blockY = height/2;
        }

        // Each block covers a quarter of the width and half of the height, filled from its
        // bottom-right corner backwards.
        for (int y = height/2 + blockY - 1; y >= blockY; y--) {
            for (int x = width/4 + blockX - 1; x >= blockX; x--) {
                if (semiPlanar) {
                    // Y plane followed by one plane of interleaved U and V
                    frameData[width * y + x] = (byte) 200;
                    // Chroma is written once for each 2x2 luma group, at even x and even y only.
                    if ((x & 0x1) == 0 && (y & 0x1) == 0) {
                        int frameSize = width * height;
                        int chromaRow = y * uvStride;
                        frameData[frameSize + chromaRow + x] = (byte) 160;
                        // Semi-planar layout: U goes at frameSize + y*uvStride + x and V in the
                        // next byte, forming the interleaved pair.
                        frameData[width * height + chromaRow + x + 1] = (byte) 120;
                    }
                }
                else {
                    // Y, Cb and Cr stored separately in three concatenated planes
                    frameData[width * y + x] = (byte) 200;
                    if ((x & 0x1) == 0 && (y & 0x1) == 0) {
                        // Planar layout: U uses row y/2 and column x/2 of a quarter-size plane
                        // directly after the luma.
                        int frameSize = width * height;
                        int chromaRow = y / 2 * uvStride;
                        int chromaX = x / 2;
                        frameData[frameSize + chromaRow + chromaX] = (byte) 160;
                        // V sits in a second quarter-size plane that starts height/2*uvStride
                        // bytes after the U plane.
                        frameData[width * height + height / 2 * uvStride + chromaRow + chromaX] = (byte) 120;
                    }
                }
            }
        }
    }

    /**
     * Samples the centre of all eight blocks in one decoded frame and feeds each sample into
     * accumulateDelta() under several hypotheses. It returns false when any luma or own-channel
     * chroma sample is more than 8 away from its expected value.
     */
    private boolean checkFrame(int frameIndex, MediaFormat format, ByteBuffer obb) {

        // For a format outside the known YUV 4:2:0 list, the frame is reported as passing without
        // being counted, so getTestIsValid() stays false if the decoder only ever emits such
        // formats.
        int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case 2130706688:
                break;
            default:
                Logging.log(LogLevel.DEBUG, "EncoderTest", "unable to check frame contents for colorFormat=" + Integer.toHexString(colorFormat));
                return true;
        }
        
        // The decoder's output layout decides how the buffer is read, while the encoder's input
        // layout decides the size of the 2k shift probe.
        boolean semiPlanar = isSemiPlanar(colorFormat);
        boolean encoderSemiPlanar = isSemiPlanar(this.colorFormat);

        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        // Crop offsets move the sample point from the visible picture into the decoder's possibly
        // larger buffer, whose stride comes from KEY_WIDTH.
        int cropLeft = format.getInteger("crop-left");
        format.getInteger("crop-right");
        int cropTop = format.getInteger("crop-top");
        format.getInteger("crop-bottom");

        // frameSize uses the decoder's buffer dimensions, while encoderFrameSize uses the test's
        // own width and height, which can differ when the decoder pads its output.
        int frameSize = width * height;
        int encoderFrameSize = this.width * this.height;
        int quarterFrameSize = frameSize / 4;
        int uvStride = width / 2;

        // distance to the next 2048 byte boundary behind the encoder's Y plane
        int offsetU2k = (2048 - encoderFrameSize % 2048) & 0x7ff;
        // distance to the next 2048 byte boundary behind the encoder's padded Y plane and U plane
        int offsetV2k = (2048 - (encoderFrameSize + offsetU2k + encoderFrameSize / 4) % 2048) & 0x7ff;
        // offsetU2k is the padding needed to round the encoder's luma plane up to a 2048-byte
        // boundary, and the mask turns an exact multiple into 0. For 320x240 the luma plane is
        // 76800 bytes and 76800 % 2048 = 1024, so offsetU2k = 1024. Then (76800+1024+19200) % 2048
        // = 768, so offsetV2k = 1280. For 640x480, 307200 is a multiple of 2048, so offsetU2k = 0.
        int shiftU;
        int shiftV;
        if (encoderSemiPlanar) {
            if (!semiPlanar) {
                // A semi-planar encoder shift read back through a planar decoder buffer is halved,
                // matching the half-width planar chroma rows; the same shift then serves both U
                // and V.
                offsetU2k /= 2;
            }
            shiftU = offsetU2k;
            shiftV = offsetU2k;
        }
        else {
            shiftU = offsetU2k;
            shiftV = offsetV2k;
        }

        boolean lumaValid = true;
        boolean chromaValid = true;

        // check the centre of each of the 8 blocks
        for (int block = 0; block < 8; block++) {
            int xLin1;
            int yLin1;
            // The sampled point is the centre of each block drawn by fillTestFrame(); for width
            // 320 and height 240, block 5 gives x = 2*80 + 40 = 200 and y = 240*3/4 = 180.
            if (block < 4) {
                xLin1 = this.width/4 * block + this.width/8;
                yLin1 = this.height/4;
            }
            else {
                xLin1 = (7 - block) * (this.width/4) + this.width/8;
                yLin1 = this.height * 3/4;
            }

            int yl = yLin1 + cropTop;
            int xl = xLin1 + cropLeft;
            int expectedU;
            int expectedV;
            int expectedY;
            // Only the block that matches this frame's index is lit (Y 200, U 160, V 120); every
            // other block should decode to zero.
            if (block == frameIndex % 8) {
                expectedU = 160;
                expectedV = 120;
                expectedY = 200;
            }
            else {
                expectedU = 0;
                expectedV = 0;
                expectedY = 0;
            }

            int tyNew1, u1, v1, u2, v2;
            boolean check2k;

            if (semiPlanar) {
                tyNew1 = obb.get(yl * width + xl) & 0xFF;

                // Interleaved chroma rows are a full width apart, and x is rounded down to even to
                // land on a U byte. For example, width 320, yl 180, xl 200 gives 90*320 + 76800 +
                // 200 = 105800.
                int offsetForPXL = yl / 2 * 2 * uvStride + frameSize + xl / 2 * 2;
                // the u1,v1 from uv plane
                u1 = obb.get(offsetForPXL) & 0xFF;
                v1 = obb.get(offsetForPXL + 1) & 0xFF;

                // u,v values shifted by the 2k offset
                int offset2k = offsetForPXL - shiftU;
                // The shifted probe is only used while it still lands inside the chroma area.
                // Otherwise the expected values are substituted and check2k stays false, so
                // nothing is added to the 2k statistics.
                if (offset2k >= frameSize) {
                    u2 = obb.get(offset2k) & 0xFF;
                    offset2k++;
                    v2 = obb.get(offset2k) & 0xFF;
                    check2k = true;
                }
                else {
                    u2 = expectedU;
                    v2 = expectedV;
                    check2k = false;
                }
            } 
            else {
                // Planar YUV like Image or 420p
                tyNew1 = obb.get(yl * width + xl) & 0xFF;

                int chromaRow = yl / 2 * uvStride;
                int chromaX = xl / 2;
                int offsetForPU = frameSize + chromaRow + chromaX;
                u1 = obb.get(offsetForPU) & 0xFF;
                // The V plane begins a quarter frame after the U plane, at frameSize +
                // height/2*uvStride.
                int offsetForPV = frameSize + height / 2 * uvStride + chromaRow + chromaX;
                v1 = obb.get(offsetForPV) & 0xFF;

                // u,v values shifted by the 2k offset
                int offsetU = offsetForPU - shiftU;
                if (offsetU >= frameSize) {
                    u2 = obb.get(offsetU) & 0xFF;
                    check2k = true;
                }
                else {
                    u2 = expectedU;
                    check2k = false;
                }
                int offsetV = offsetForPV - shiftV;
                // The V probe must stay inside the V plane, which starts a quarter frame after the
                // chroma start. If either probe falls short, check2k is cleared and neither
                // shifted value is accumulated.
                if (offsetV >= frameSize + quarterFrameSize) {
                    v2 = obb.get(offsetV) & 0xFF;
                }
                else {
                    v2 = expectedV;
                    check2k = false;
                }
            }

            // collect statistics
            lumaValid &= accumulateDelta(tyNew1, expectedY, 0);
            // Only luma and own-channel chroma decide pass or fail. The crossed comparisons that
            // follow, U against the expected V and V against the expected U, only feed the VU
            // statistics used to recognise a swap.
            chromaValid = chromaValid & accumulateDelta(u1, expectedU, 1) & accumulateDelta(v1, expectedV, 1);
            // accumulate the delta value for switched colour channels
            accumulateDelta(u1, expectedV, 2);
            accumulateDelta(v1, expectedU, 2);
            // accumulate the delta value for 2k shift of colour channel
            if (check2k) {
                // Plane codes 4 and 8 fill the UV2k and VU2k statistics that getDeviceProperties()
                // uses to tell a plain 2048-byte offset from an offset combined with a swap.
                accumulateDelta(v2, expectedV, 4);
                accumulateDelta(u2, expectedV, 8);
            }
        }

        // The count rises only after all eight blocks are sampled, and it becomes the frame index
        // used for the next decoded frame.
        framesChecked++;
        
        return lumaValid && chromaValid;
    }
    
    /**
     * update local statistics of the signal quality
     * @param actual actual value
     * @param expected expected value
     * @param plane 0 for Y plane, 1 for UV plane, 2 for VU plane, 4 for 2k UV or 8 for 2k VU
     * @return true in case of the valid entry (considering the possible rounding error)
     */
    private boolean accumulateDelta(int actual, int expected, int plane) {
        // A delta of 0 leaves every statistic unchanged but still counts as valid. A plane code
        // outside 0, 1, 2, 4 and 8 changes nothing and only decides the return value.
        int delta = Math.abs(actual - expected);
        
        if(delta > 0) {
           if(0 == plane) {
              absDeltaSumY += delta;
              if(delta > maxDeltaY) {
                 maxDeltaY = delta;
              }
           }
           if(1 == plane) {
              absDeltaSumUV += delta;
              if(delta > maxDeltaUV) {
                 maxDeltaUV = delta;
              }
           }
           if(2 == plane) {
              absDeltaSumVU += delta;
              if(delta > maxDeltaVU) {
                 maxDeltaVU = delta;
              }
           }
           if(4 == plane) {
              absDeltaSumUV2k += delta;
              if(delta > maxDeltaUV2k) {
                 maxDeltaUV2k = delta;
              }
           }
           if(8 == plane) {
              absDeltaSumVU2k += delta;
              if(delta > maxDeltaVU2k) {
                 maxDeltaVU2k = delta;
              }
           }
        }
        
        // Deltas up to 8 are accepted to allow for the rounding of lossy encoding; for example, a
        // decoded Y of 207 against 200 passes, while 209 fails.
        return delta <= AllowedColourChannelDelta;
     }

	public int getVersion(){ return this.VERSION; }
}
