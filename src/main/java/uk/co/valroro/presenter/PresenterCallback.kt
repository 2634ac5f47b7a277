/*
 * Wraps a lambda so that both invoke and runCallback run it.
 */
package uk.co.valroro.presenter

class PresenterCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        runCallback()
    }

    fun runCallback() {
        callback()
    }
}
