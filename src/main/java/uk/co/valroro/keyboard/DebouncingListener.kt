package uk.co.valroro.keyboard

// Forwards a state only when it differs from the previous one; the first state is just recorded.
class DebouncingListener<T>(private val listener: (T)->Unit) {
    private var lastState : T? = null

    fun dispatchIfChanged(data: T) {
        // A null state counts as no previous state, so the first state after a null is also only
        // recorded.
        if (lastState != null && data != lastState) {
            listener(data)
        }
        lastState = data
    }
}
