/*
 * Holds a list of sticker packs, declared non-null in Kotlin.
 */
package uk.co.valroro.model

class StickerPackList(val stickerPacks: List<StickerPack>)
