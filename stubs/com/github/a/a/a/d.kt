// Stand-in for an unidentified fragment-arguments property delegate (com.github.a.a.a.d):
// the value is kept in Fragment.arguments under the given key, or the property's name.
package com.github.a.a.a

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class d<T>(private val type: Class<T>, unused: Any?, private val fragment: Fragment, private val key: String?,
           private val default: T? = null) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = fragment.arguments?.get(key ?: property.name)
        if (value != null) return type.cast(value) as T
        if (default != null) return default
        throw IllegalStateException("Fragment argument '${key ?: property.name}' is not set")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val arguments = fragment.arguments ?: Bundle().also { fragment.arguments = it }
        val name = key ?: property.name
        when (value) {
            null -> arguments.remove(name)
            is Parcelable -> arguments.putParcelable(name, value)
            is Serializable -> arguments.putSerializable(name, value)
            else -> throw IllegalArgumentException("Fragment argument '$name' of type ${type.name} can't be kept in a Bundle")
        }
    }
}
