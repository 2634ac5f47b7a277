/*
 * Maps search results to GifSets and splits a screen width between two GIFs.
 */
@file:JvmName("GifSetKt")

package uk.co.valroro.giphy

fun listOf(searchResult: GiphySearchResult): List<GifSet> = searchResult.data.map { GifSet.create(it) }

fun proportionalWidths(first: GifSet, second: GifSet, screenWidth: Int): Pair<Int, Int> {
    // Low-res widths 100 and 300 on an 800 screen give (200, 600); the floor of 1 avoids dividing
    // by zero.
    val total = Math.max(first.loRes.width + second.loRes.width, 1)

    return Pair(screenWidth * first.loRes.width / total, screenWidth * second.loRes.width / total)
}
