/*
 * Lets a caller react to a single sticker being clicked.
 */
package uk.co.valroro.fragment

import uk.co.valroro.model.Sticker

interface StickerListener
{
    fun onClick(sticker:Sticker)
}
