package io.socket.idgen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** I1 nextId, I2 encode. */
public class IdGeneratorTest {

    @Test
    public void encodeWritesBase64DigitsMostSignificantFirst() {
        assertEquals("0", IdGenerator.encode(0));
        assertEquals("_", IdGenerator.encode(63));
        assertEquals("10", IdGenerator.encode(64));
        assertEquals("Ij", IdGenerator.encode(18 * 64 + 45));
    }

    @Test
    public void idsOfOneMillisecondGetACounterSuffix() {
        String first;
        String second;
        String third;
        do {
            first = IdGenerator.nextId();
            second = IdGenerator.nextId();
            third = IdGenerator.nextId();
        } while (first.contains(".") || !third.startsWith(first + "."));
        assertEquals(first + ".0", second);
        assertEquals(first + ".1", third);
    }
}
