package uk.co.valroro.ui.profile.edit

import android.support.v4.app.Fragment
import com.github.a.a.a.d

/**
 * A property read from the fragment's arguments under the given key.
 */
inline fun <reified T : Any> Fragment.bundle(key: String) = d(T::class.javaObjectType, null, this, key)
