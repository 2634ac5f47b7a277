/*
 * Turns the current time in milliseconds into a base-64 string id. nextId keeps the last timestamp
 * in static state, and a later call in the same millisecond appends a dot and a counter that
 * restarts at each new millisecond.
 */
package io.socket.idgen;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IdGenerator {
    private static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    private static int base = alphabet.length;
    private static String lastTimestamp;
    private static int counter = 0;
    private static Map<Character, Integer> charIndexes = new HashMap<Character, Integer>(base);

    static {
        for (int i = 0; i < base; i++) {
            charIndexes.put(alphabet[i], i);
        }
    }

    public static String encode(long n) {
        StringBuilder nBuilder = new StringBuilder();

        do {
            // Each pass takes the lowest digit and puts it in front, so 65 becomes "1" and then
            // "11".
            nBuilder.insert(0, alphabet[(int) (n % base)]);
            n = n / base;
        } while (n > 0);

        return nBuilder.toString();
    }

    public static String nextId() {
        String timestamp = encode(new Date().getTime());

        if (!timestamp.equals(lastTimestamp)) {
            counter = 0;
            lastTimestamp = timestamp;

            return timestamp;
        } else {
            return timestamp + '.' + encode(counter++);
        }
    }
}
