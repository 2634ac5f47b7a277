/*
 * Hosts a pager with one page per sticker pack and collects sticker taps from every page into a
 * single subject. While the fragment is resumed it listens to the stickers service, builds a new
 * pager adapter for each list it receives and asks the service for the list; onPause stops that
 * listening. The sticker packs' taps are forwarded from each adapter into clicks, which callers
 * read through stickerClicks.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle.components.support.RxFragment
import javax.inject.Inject
import rx.Subscription
import rx.subjects.PublishSubject
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.StickersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.model.StickerPackList

/**
 * The sticker packs, one page each; a sticker picked on any page comes out of [stickerClicks].
 */
class StickersPagerFragment : RxFragment() {

    @Inject lateinit var stickersService: StickersService
    @Inject lateinit var purserApi: PurserApi

    /**
     * A single subject outlives the adapters, so a caller subscribes once and keeps getting taps
     * after the pack list is rebuilt.
     */
    private val clicks: PublishSubject<StickerInPack> = PublishSubject.create()
    private var subscription: Subscription? = null

    fun stickerClicks(): PublishSubject<StickerInPack> = clicks

    /** Loads the packs again, for instance after one was bought. */
    fun refreshStickers() = stickersService.refresh(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_stickers_pager, container, false)

    override fun onResume() {
        super.onResume()
        // Without a view there is no pager to fill, so nothing is subscribed or loaded.
        val pager = view?.findViewById<ViewPager>(R.id.stickers_pager) ?: return
        // Subscribing comes before update, so the list that update produces is not missed.
        subscription = stickersService.asObservable().subscribe { list: StickerPackList ->
            val adapter = GenericPagerAdapter<StickerPackFragment, StickerPack, StickerInPack>(childFragmentManager,
                    list.stickerPacks.toList(), { pack -> StickerPackFragment().apply { stickerPack = pack } })
            // Each new adapter's taps are relayed into the fragment's own subject.
            adapter.clicks.subscribe { clicks.onNext(it) }
            pager.adapter = adapter
        }
        stickersService.update(null)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscription made in onResume, so lists arriving while paused do not
        // rebuild the pager.
        subscription?.unsubscribe()
    }
}
