package uk.co.valroro.player

/**
 * Buffering of an HLS stream: the size of each buffer segment and how many are kept.
 */
class HlsSourceOptions(val bufferSegmentSize: Int = 64 * 1024, val bufferSegments: Int = 254)
