package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.StickersApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerPackList

/**
 * Fetches the sticker packs; the result is cached like other BaseService results.
 */
class StickersService : BaseService<StickerPackList, Void?>() {

    @Inject lateinit var stickersApi: StickersApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: Void?): StickerPackList {
        return stickersApi.getStickerPacks()
    }

}
