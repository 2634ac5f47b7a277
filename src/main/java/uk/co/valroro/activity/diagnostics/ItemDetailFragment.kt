/*
 * Shows the detail text of one DummyContent item, chosen by the string stored under ARG_ITEM_ID in
 * the fragment arguments. onCreate looks the item up in DummyContent.itemMap and sets the host
 * activity's collapsing toolbar title. onCreateView then fills the item_detail TextView from that
 * same item, so the lookup has to happen before the view is built.
 */
package uk.co.valroro.activity.diagnostics

import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import uk.co.valroro.activity.diagnostics.dummy.DummyContent
import uk.co.valroro.joyundiluted.R
import java.util.HashMap

/**
 * A fragment representing a single Item detail screen.
 */
class ItemDetailFragment : Fragment() {

    companion object {
        /**
         * The fragment argument representing the item ID that this fragment
         * represents.
         */
        val ARG_ITEM_ID = "item_id"
    }

    /**
     * The dummy content this fragment is presenting.
     */
    private var mItem: DummyContent.DummyItem? = null
    private var viewCache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        // Without arguments, or without the key, mItem stays null. The toolbar title is then left
        // alone and the detail text stays as inflated.
        if (arguments != null && arguments.containsKey(ARG_ITEM_ID)) {
            // Load the dummy content specified by the fragment
            // arguments.
            mItem = DummyContent.itemMap[arguments.getString(ARG_ITEM_ID)]
            val appBarLayout = activity?.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
            appBarLayout?.let {
                // Falls back to "?" when the ID has no entry in itemMap, since mItem is then null.
                appBarLayout.title = mItem?.content ?: "?"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.item_detail, container, false)
        // When no item was found, the layout is returned without its detail text set.
        mItem?.let {
            (rootView.findViewById(R.id.item_detail) as TextView).text = it.details
        }

        return rootView
    }

    fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
