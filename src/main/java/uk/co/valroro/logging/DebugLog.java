/*
 * Static logging facade: the named helpers hold the call sites, and the alias methods at the end
 * forward to them. Most helper bodies are empty or return 0. The one with logic, countCalls, finds
 * the first stack frame outside the ignored classes through getCallerName and passes that caller
 * name, with the message, to countTagged.
 */
package uk.co.valroro.logging;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DebugLog {
    /**
     * Fully qualified class names skipped while getCallerName walks the stack, so the reported
     * caller is the first frame outside the thread machinery, the VM stack reader and this class.
     */
    protected static final List<String> ignoredClassNames;

    private static int loggingLevel = 0;

    static {
        ignoredClassNames = new ArrayList<>();
        ignoredClassNames.add(Thread.class.getName());
        ignoredClassNames.add("dalvik.system.VMStack");
        ignoredClassNames.add(DebugLog.class.getName());

        loggingLevel = 0;
    }

    // LOG HELPERS

    @SuppressWarnings("UnusedDeclaration")
    public static void logEmpty() {
    }

    public static int logTag(String tag) {
        return 0;
    }

    public static void logObject(Object object) {
        // String.valueOf turns null into the text "null" rather than throwing, so any object can
        // be passed.
        countCalls(String.valueOf(object));
    }

    public static int logTagged(@Nullable String tag, @Nullable String value) {
        return 0;
    }

    public static void logValue(@Nullable Object value) {
    }

    public static void logPair(@Nullable Object first, @Nullable Object second) {
    }

    public static void logTriple(@Nullable Object first, @Nullable Object second, @Nullable Object third) {
    }

    public static void logQuad(@Nullable Object first, @Nullable Object second, @Nullable Object third,
                               @Nullable Object fourth) {
    }

    public static void logFive(@Nullable Object first, @Nullable Object second, @Nullable Object third,
                               @Nullable Object fourth, @Nullable Object fifth) {
    }

    public static void logError(@Nullable Object message) {
    }

    public static void logDebug(@Nullable Object message) {
    }

    public static int countCalls(String message) {
        String callerName = getCallerName();
        // Returns 0 without calling countTagged when no frame outside the ignored classes was
        // found.
        if (callerName != null)
            return countTagged(callerName, message);
        else
            return 0;
    }


    // BASE METHODS

    public static String getCallerName() {
        String callerName = null;
        // Frames are read from the top of the stack; the first frame whose class is not ignored
        // supplies the name.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack != null) {
            for (StackTraceElement e : stack) {
                final String className = e.getClassName();
                if (className != null && !ignoredClassNames.contains(className)) {
                    // Example: class pkg.sub.Foo in method bar yields "Foo.bar", because the
                    // substring starts after the last dot; for a class name with no dot,
                    // lastIndexOf gives -1 and the whole name is kept.
                    callerName = className.substring(className.lastIndexOf('.') + 1) + "." + e.getMethodName();
                    return callerName;
                }
            }
        }
        // Null when every frame is ignored or the stack is null; countCalls checks for this.
        return callerName;
    }

    @SuppressWarnings("UnusedDeclaration")
    public static int countTagged(String tag, String message) {
        return 0;
    }

    // Names callers use for the helpers above

    public static void log(@Nullable Object... values) {
        // The varargs array reaches logValue as a single Object; this method and each one below
        // only forward to a helper above.
        logValue(values);
    }

    public static void logFlag(@Nullable Object flag) {
        logValue(flag);
    }

    public static void logText(@Nullable String text) {
        logTag(text);
    }

    public static void logException(@Nullable Throwable e) {
        logError(e);
    }

    public static void logErrorInt(int value) {
        // The int is boxed to Integer to match logError's Object parameter.
        logError(value);
    }

    public static void logErrorObject(@Nullable Object object) {
        logError(object);
    }

    public static void error(@Nullable Object message) {
        logError(message);
    }

    public static void debug(@Nullable Object message) {
        logDebug(message);
    }

    public static void trace() {
        logEmpty();
    }

    public static final class Trace {
        /**
         * Nested-class spelling of trace(); both end in logEmpty.
         */
        public static void i() {
            logEmpty();
        }
    }
}
