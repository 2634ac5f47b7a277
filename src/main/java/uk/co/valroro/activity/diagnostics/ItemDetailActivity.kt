package uk.co.valroro.activity.diagnostics

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import uk.co.valroro.joyundiluted.R

/**
 * One diagnostics row on a screen of its own, for narrow screens where the list has no detail
 * pane. The row's id comes in the extras.
 */
class ItemDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_detail)
        if (savedInstanceState == null) {
            val fragment = ItemDetailFragment()
            fragment.arguments = Bundle().apply {
                putString(ItemDetailFragment.ARG_ITEM_ID, intent.getCharSequenceExtra(ItemDetailFragment.ARG_ITEM_ID)?.toString())
            }
            supportFragmentManager.beginTransaction().add(R.id.item_detail_container, fragment).commit()
        }
    }
}
