package uk.co.valroro.ui.profile

import android.content.Context
import android.widget.LinearLayout

/**
 * The header a wall shows above its posts for a profile.
 */
abstract class BaseProfileView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }
}
