package net.lanvarel.nanoStream.streamer;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class Logging {

	/**
	 * Available levels for the logging of the library.
	 */
	public enum LogLevel {

		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * Keep in mind that the equivalency is ACTUALLY the other way around because
		 * of how Android logging levels work - if you set the log level to Verbose you also
		 * get logs from all other levels.
		 *
		 * If you set the log level to a more restrictive level like Error only messages of that level or above will be logged.
		 */
		VERBOSE(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.v(tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				return Log.v(tag, msg, tr);
			}
		}),
		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * @see #VERBOSE
		 */
		DEBUG(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.d(tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				return Log.d(tag, msg, tr);
			}
		}),
		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * @see #VERBOSE
		 */
		INFO(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.i(tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				return Log.i(tag, msg, tr);
			}
		}),
		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * @see #VERBOSE
		 */
		WARN(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.w(tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				return Log.w(tag, msg, tr);
			}
		}),
		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * @see #VERBOSE
		 */
		ERROR(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.e(tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				return Log.e(tag, msg, tr);
			}
		}),
		/**
		 * Equivalent to the Android logging priority of the same name.
		 *
		 * @see #VERBOSE
		 */
		ASSERT(new Logger() {
			@Override
			public final int log(String tag, String msg) {
				return Log.println(Log.ASSERT, tag, msg);
			}

			@Override
			public final int log(String tag, String msg, Throwable tr) {
				// asserts do not accept an exception as a parameter
				return Log.println(Log.ASSERT, tag, msg);
			}
		});

		/**
		 * Not final: setLogger swaps the sink for every use of this level in the process, since
		 * enum constants are singletons.
		 */
		private Logger logger;

		LogLevel(Logger logger) {
			this.logger = logger;
		}

		/**
		 * Replaces the per-level output sink globally; passing null makes any later log call at
		 * this level throw NullPointerException.
		 */
		public final void setLogger(Logger logger) {
			this.logger = logger;
		}

		/**
		 * Logger interface used to override the default LogCat logging on a log level basis.
		 *
		 */
		public interface Logger {
			int log(String tag, String msg);

			int log(String tag, String msg, Throwable tr);
		}
	}

	/**
	 * The settings object for user defined settings to be used when logging nanostream messages to plain file.
	 *
	 * Instances of this class are used to set the different parameters the library needs for file logging of the native
	 * RTMP module.
	 */
	public static class LogSettings {
		private String folder;
		private String fileName;
		private LogLevel level;
		private int maxSize;
		private int flags;

		/**
		 * Creates a LogSettings instance using a new LogSettings intance with default values.
		 */
		public LogSettings() {
			folder = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"")).toString();
			fileName = "RTMPStream.log";
			level = LogLevel.ERROR;
			// Default maximum size is 1; the four-argument constructor names this unit megabytes.
			maxSize = 1;
			flags = 0;
		}

		/**
		 * Creates a LogSettings instance using the provided values..
		 *
		 * @param level The log level to set
		 * @param maxSize Max size of the log
		 */
		public LogSettings(LogLevel level, int maxSize)
		{
			// Same defaults as the no-argument constructor except level and maxSize.
			folder = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"")).toString();
			fileName = "RTMPStream.log";
			this.level = level;
			this.maxSize = maxSize;
			flags = 0;
		}

		/**
		 * Creates a LogSettings instance using the provided file path and name, level, and maximum size.
		 *
		 * @param folder The folder to save the log file in.
		 * @param fileName The name of the log file.
		 * @param level The log level to set
		 * @param maxFileSizeMb Max size of the log
		 */
		public LogSettings(String folder, String fileName, LogLevel level, int maxFileSizeMb  ) {
			this.folder = folder;
			this.fileName = fileName;
			this.level = level;
			maxSize = maxFileSizeMb;
			flags = 0;
		}

		/**
		 * Creates a LogSettings instance using the provided file path and name, level, and flags.
		 *
		 * @param folder The folder to save the log file in.
		 * @param fileName The name of the log file.
		 * @param level The log level to set
		 * @param maxFileSizeMb Max size of the log
		 * @param flags Flags for additional settings.
		 */
		public LogSettings(String folder, String fileName, LogLevel level, int maxFileSizeMb , int flags) {
			this.folder = folder;
			this.fileName = fileName;
			this.level = level;
			maxSize = maxFileSizeMb;
			this.flags = flags;
		}

		/**
		 * Creates a LogSettings instance using the the LogSettings provided in the parameters.
		 *
		 * @param instance The LogSettings instance to clone settings from
		 */
		public LogSettings(LogSettings instance) {
			// Copies field by field; a null instance throws NullPointerException.
			this.folder = instance.folder;
			this.fileName = instance.fileName;
			this.level = instance.level;
			this.maxSize = instance.maxSize;
			this.flags = instance.flags;
		}

		/**
		 * Convert LogLevel to native log level
		 *
		 * @param level the logLevel to convert to native log level
		 * @return The native log level representing the provided LogLevel
		 */
		public static int a2nLogLevel(LogLevel level) {
			switch(level) {
				case VERBOSE:
					return 9;
				case DEBUG:
					return 7;
				case INFO:
					return 6;
				case WARN:
					return 5;
				case ERROR:
					return 4;
				case ASSERT:
					return 3;
			}

			// this will never happen, but we have to catch count in case... so let's just return debug level
			return 7;
		}

		final String getFolder() {
			return folder;
		}

		final String getFileName() {
			return fileName;
		}

		final LogLevel getLevel() { return level; }

		final int getNativeLevel() {
			return LogSettings.a2nLogLevel(level);
		}

		final int getMaxSize() {
			return maxSize;
		}

		final int getFlags() {
			return flags;
		}


	}

	/**
	 * Both levels default to VERBOSE, so everything is logged until a caller restricts them.
	 */
	private static LogLevel applicationLogLevel = LogLevel.VERBOSE;
	private static LogLevel networkLogLevel = LogLevel.VERBOSE;

	/**
	 * Any value other than 0 enables logging; this differs from the enableLog doc, which treats
	 * only 1 as enabling.
	 */
	private static int logEnabled = 1;

	/**
	 * Set your application's log level to match android log level values (VERBOSE, DEBUG, INFO, WARN, ASSERT, ERROR).
	 *
	 * @param level the log level the library shall use for logging android messages.
	 */
	public static void setApplicationLogLevel(LogLevel level) {
		applicationLogLevel = level;
	}

	/**
	 * Set your log level specifically for RTMP messages from the native library.
	 * If a native stream exists, its log level is updated immediately.
	 *
	 * @param level the log level for native messages
	 */
	public static void setNativeLogLevel(LogLevel level) {
		// The level is stored first so that a stream created later can use it, then pushed
		// immediately to a live native stream if one exists.
		networkLogLevel = level;
		if(nanoStream.rtmpStream != null)
			nanoStream.rtmpStream.SetLogLevel(LogSettings.a2nLogLevel(networkLogLevel));
	}

	/**
	 * Globally enable/disable logging of RTMP messages by the nanoStreamer library
	 *
	 * @param enabled 1 means enable, 0 means disable, everything else means disable
	 */
	public static void enableLog(int enabled) { logEnabled = enabled; }

	/**
	 * Get the currently active log level for the application
	 *
	 * @return the application log level set via setApplicationLogLevel
	 */
	public static LogLevel getApplicationLogLevel() {
		return applicationLogLevel;
	}

	/**
	 * Get the currently active log level for network related messages (native RTMP)
	 *
	 * @return the network log level set via setNativeLogLevel
	 */
	public static LogLevel getNetworkLogLevel() { return networkLogLevel; }

	/**
	 * Log a message with the provided Android log level.
	 *
	 * @param level The Android log level to log the message with
	 * @param tag The tag that identifies the source of the log.
	 * @param msg The message to log.
	 */
	public static void log(LogLevel level, String tag, String msg){
		// Filtering relies on declaration order VERBOSE < DEBUG < ... < ASSERT; reordering the
		// LogLevel constants changes which messages pass. Only the application level is checked
		// here, never networkLogLevel.
		if(logEnabled != 0 && level.ordinal() >= applicationLogLevel.ordinal())
			level.logger.log(tag, msg);
	}

	/**
	 * Log a message with the provided Android log level along with an exception.
	 * These messages will be logged no matter the level as long as it's more or equal to the set log level.
	 *
	 * @param level The Android log level to log the message with
	 * @param tag The tag that identifies the source of the log.
	 * @param msg The message to log.
	 * @param tr The exception to log
	 */
	public static void log(LogLevel level, String tag, String msg, Throwable tr){
		// Same filter as the two-argument overload; the message goes through the level's current
		// Logger, so a replaced logger receives the throwable too.
		if(logEnabled != 0 && level.ordinal() >= applicationLogLevel.ordinal())
			level.logger.log(tag, msg, tr);
	}

}
