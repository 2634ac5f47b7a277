package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import uk.co.valroro.ui.views.DiscipleRecyclerView

/**
 * The list that pages through a post's content, videos included.
 */
open class DiscipleVideoContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : DiscipleRecyclerView(context, attrs, defStyle)
