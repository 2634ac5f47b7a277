/*
 * Caches the current User in memory and persists it as Gson JSON in private shared preferences
 * named after the User class, loading it lazily on first read.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.User

class UserHelper(val context: Context) {
    private var user: User? = null
    private val KEY = "UserData"
    private val sharedPreferences: SharedPreferences
    var pubnubPublishKey = ""

    init {
        sharedPreferences = context.getSharedPreferences(User::class.java.name, Context.MODE_PRIVATE)
    }

    fun getLatestUser(): User? {
        if (user == null)
            // Reads from preferences while the cache is empty, so after clear() or with nothing
            // stored, every call reads again and returns null.
            load()
        return user
    }

    fun saveUser(user: User) {
        DebugLog.Trace.i()
        val gson = Gson()
        // commit writes synchronously before the in-memory cache is updated.
        sharedPreferences.edit().putString(KEY, gson.toJson(user)).commit()
        this@UserHelper.user = user
    }

    private fun load() {
        DebugLog.Trace.i()

        val gson = Gson()

        val json = sharedPreferences.getString(KEY, null)
        user = gson.fromJson(json, User::class.java)
    }

    fun clear() {
        sharedPreferences.edit().remove(KEY).apply()
        user = null
    }
}
