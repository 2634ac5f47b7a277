/*
 * Each constant picks one image variant from a GifResult and returns its URL and width; any
 * missing level yields an empty URL and zero width.
 */
package uk.co.valroro.giphy

enum class GifSize {
    LO_RES_STILL {
        override fun create(gif: GifResult): ImageInfo {
            val images = gif.images
            val url = images?.fixed_height_small_still?.url ?: ""
            val width = images?.fixed_height_small_still?.width ?: 0
            return ImageInfo(url, width)
        }
    },
    LO_RES {
        override fun create(gif: GifResult): ImageInfo {
            val images = gif.images
            // The low and high resolutions take the webp URL, while the still takes the plain url
            // field.
            val webp = images?.fixed_height_downsampled?.webp ?: ""
            val width = images?.fixed_height_downsampled?.width ?: 0
            return ImageInfo(webp, width)
        }
    },
    HI_RES {
        override fun create(gif: GifResult): ImageInfo {
            val images = gif.images
            val webp = images?.original?.webp ?: ""
            val width = images?.original?.width ?: 0
            return ImageInfo(webp, width)
        }
    };

    abstract fun create(gif: GifResult): ImageInfo
}
