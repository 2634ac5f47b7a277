/*
 * Declares a blocking Retrofit call that fetches the list of sticker packs.
 */
package uk.co.valroro.api

import retrofit.http.GET
import uk.co.valroro.model.StickerPackList

interface StickersApi {

    @GET("/api/v1/sticker_packs")
    fun getStickerPacks(): StickerPackList
}
