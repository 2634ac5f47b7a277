/*
 * Gathers the kotlin.math top-level functions into one class through its superclass chain.
 */
package kotlin.math;

import kotlin.Metadata;

@Metadata(d1 = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"})
public final class MathKt extends MathKt__MathJVMKt {
}
