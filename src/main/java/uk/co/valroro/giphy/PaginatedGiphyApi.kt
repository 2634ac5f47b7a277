/*
 * Wraps GiphyApi so that search and trending return a Paginated holding the results and a function
 * for the next page. That function passes result.size as the offset.
 */
package uk.co.valroro.giphy

open public class PaginatedGiphyApi(
        public val api: GiphyApi
) {

    public fun search(query: String, offset: Int = 0) =
            api.search(query, offset).let { result ->
                Paginated(result, { api.search(query, result.size) })
            }

    public fun trending(offset: Int = 0) =
            api.trending(offset).let() { result ->
                Paginated(result, { api.trending(result.size) })
            }

}
