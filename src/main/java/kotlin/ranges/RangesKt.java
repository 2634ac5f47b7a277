/*
 * Gathers the kotlin.ranges top-level functions into one class through its superclass
 * RangesKt___RangesKt.
 */
package kotlin.ranges;

import kotlin.Metadata;

@Metadata(d1 = {"kotlin/ranges/RangesKt__RangesJVMKt", "kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"})
public final class RangesKt extends RangesKt___RangesKt {
}
