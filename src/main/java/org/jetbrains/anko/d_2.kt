/*
 * Wraps a no-argument Kotlin function as a Callable that returns whatever the function returns.
 */
package org.jetbrains.anko

import java.util.concurrent.Callable

internal class d_2(private val function: ()-> Any?) : Callable<Any?> {
    override fun call(): Any? {
        return function.invoke()
    }
}
