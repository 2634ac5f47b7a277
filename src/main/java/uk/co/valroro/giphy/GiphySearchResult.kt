package uk.co.valroro.giphy

/**
 * A page of the Giphy API's search or trending answer, as its JSON names it.
 */
class GiphySearchResult(val data: List<GifResult> = emptyList(), val pagination: Pagination? = null) {

    class Pagination(val offset: Int = 0, val count: Int = 0, val total_count: Int = 0)

    /**
     * Offset of the page after this one.
     */
    val size: Int
        get() = (pagination?.offset ?: 0) + data.size
}

/**
 * One GIF of a Giphy answer.
 */
class GifResult(val id: String = "", val images: Images? = null) {

    class Images(val fixed_height_small_still: Rendition? = null,
                 val fixed_height_downsampled: Rendition? = null,
                 val original: Rendition? = null)

    /**
     * Giphy sends the width as a string; Gson reads it as a number.
     */
    class Rendition(val url: String? = null, val webp: String? = null, val width: Int = 0)
}
