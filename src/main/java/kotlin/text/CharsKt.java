/*
 * Gathers the kotlin.text character functions into one class through its superclass.
 */
package kotlin.text;

@kotlin.Metadata(d1 = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"})
public final class CharsKt extends CharsKt__CharKt {
}
