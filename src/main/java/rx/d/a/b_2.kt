/*
 * Adapts a one-argument lambda into an RxJava Action1 that passes each value through.
 */
package rx.d.a

import rx.functions.Action1

internal class b_2(private val callback: (Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        callback.invoke(t)
    }
}
