/*
 * Walks text one glyph span at a time in UTF-16 chars, recording each span's length minus one for
 * emoji-aware sizing, and offers NFC normalization.
 */
package uk.co.valroro.helpers

import java.text.Normalizer

class UnicodeHelper {

    fun getTextSizeOffset(text: String): List<Int> {
        val offsets = mutableListOf<Int>()
        var offsetCount = 0
        while (offsetCount < text.length) {
            val currentEmoji = text.codePointAt(offsetCount)
            var currentOffset = Character.charCount(currentEmoji)
            // A flag is two regional indicators of two chars each, so adding 2 makes the span 4;
            // the white flag takes one extra char.
            if (isFlag(currentEmoji)) currentOffset += 2
            else if (currentEmoji == UNICODE_WHITE_FLAG) currentOffset += 1
            val nextEmoji = if (offsetCount + currentOffset < text.length)
                text.codePointAt(offsetCount + currentOffset)
            else 0
            // Only one joiner is followed: an emoji of 2 chars, a ZWJ and another 2-char emoji
            // make a span of 5, and 4 is recorded.
            if (nextEmoji == ZERO_WIDTH_JOINER && (offsetCount + currentOffset + 1) < text.length) {
                currentOffset += 1 + Character.charCount(text.codePointAt(offsetCount + currentOffset + 1))
            }
            // A lone ASCII letter records 0.
            offsets.add(currentOffset - 1)
            offsetCount += currentOffset
        }
        return offsets
    }

    private fun isFlag(flag: Int): Boolean = flag >= UNICODE_FLAGS_START && flag <= UNICODE_FLAGS_END

    fun normalize(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFC)

    companion object {
        val ZERO_WIDTH_JOINER = 0x200D
        val UNICODE_FLAGS_START = 0x1F1E6
        val UNICODE_FLAGS_END = 0x1F1FF
        val UNICODE_WHITE_FLAG = 0x1F3F3
    }
}
