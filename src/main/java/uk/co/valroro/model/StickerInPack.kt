package uk.co.valroro.model

/**
 * A sticker together with the pack it was picked from, so ownership of the pack can be checked.
 */
data class StickerInPack(val sticker: Sticker, val stickerPack: StickerPack)
