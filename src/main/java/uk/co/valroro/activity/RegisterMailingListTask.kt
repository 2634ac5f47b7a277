/*
 * Anko async task body that registers a mailing list through the activity's discipleApi, keyed by
 * the adapter's item id at the given position.
 */
package uk.co.valroro.activity

import android.support.v7.widget.RecyclerView
import kotlin.Function1
import org.jetbrains.anko.AnkoAsyncContext

class RegisterMailingListTask(private val adapter : RecyclerView.Adapter<*>,
                              private val position : Int,
                              private val activity : UpdateUserActivity) : Function1<AnkoAsyncContext<UpdateUserActivity>, Unit>{

        override fun invoke(parentTask : AnkoAsyncContext<UpdateUserActivity>) {
        registerMailingListItem(parentTask)
    }

    fun registerMailingListItem(parentTask : AnkoAsyncContext<UpdateUserActivity>) {
        // The Long item id becomes its decimal string, e.g. 42 becomes "42"; parentTask is not
        // used.
        activity.discipleApi.registerMailingList(adapter.getItemId(position).toString(), "")
    }

}
