package uk.co.valroro.ui.wall

import android.support.v4.app.Fragment
import com.github.a.a.a.d

/**
 * A property kept in the fragment's arguments under the property's own name.
 */
inline fun <reified T : Any> Fragment.args() = d(T::class.javaObjectType, null, this, null)
