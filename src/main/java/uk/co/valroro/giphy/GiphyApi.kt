/*
 * Declares blocking Retrofit search and trending calls, each returning up to 100 results from an
 * offset that defaults to zero.
 */
package uk.co.valroro.giphy

import retrofit.http.GET
import retrofit.http.Query

interface GiphyApi {
    @GET("/v1/gifs/search?limit=100&api_key=YOUR_GIPHY_API_KEY")
    fun search(@Query("q") query: String, @Query("offset") offset: Int = 0): GiphySearchResult

    @GET("/v1/gifs/trending?limit=100&api_key=YOUR_GIPHY_API_KEY")
    fun trending(@Query("offset") offset: Int = 0): GiphySearchResult
}
