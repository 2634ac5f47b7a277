package uk.co.valroro.activity.diagnostics.dummy

/**
 * The rows the diagnostics list shows. Every item made is kept by its id, so the detail screen
 * can find it again.
 */
object DummyContent {

    val itemMap: MutableMap<String, DummyItem> = HashMap()

    class DummyItem @JvmOverloads constructor(val id: CharSequence, var content: String? = null, val details: String? = null) {
        init {
            itemMap[id.toString()] = this
        }

        override fun toString(): String = content?.toString() ?: id.toString()
    }
}
