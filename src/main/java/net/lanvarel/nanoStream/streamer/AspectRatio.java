/*
 * Lists supported aspect ratios as width:height pairs, where 0:0 means the input ratio is kept.
 * toString gives each pair a readable label, and compare matches exact pairs, so 16:9 and 9:16
 * differ.
 */
package net.lanvarel.nanoStream.streamer;

/**
 * Aspect ratios, given as width to height.
 */
public enum AspectRatio
{
	RATIO_KEEP_INPUT(0, 0),
    RATIO_16_9(16, 9),
    RATIO_4_3(4, 3),
    RATIO_1_1(1, 1),
    RATIO_9_16(9, 16),
    RATIO_3_4(3, 4);

    private int width, height;

    AspectRatio(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString()
    {
    	if (width == 0 && height == 0)
    		return "Keep input aspect ratio";
    	else if (width == 16 && height == 9)
    		return "16:9";
		else if (width == 9 && height == 16)
			return "9:16";
		else if (width == 3 && height == 4)
			return "3:4";
		else if (width == 4 && height == 3)
			return "4:3";
		else if (width == 1 && height == 1)
			return "1:1";

		// Reached only by a pair that has no label above; each current constant has one.
		return null;
    }

	/**
	 * Compares two aspect ratios for similarity (including orientation)
	 */
	public final boolean compare(AspectRatio other)
	{
		// Compares both fields directly, so an equal ratio written differently, such as 32:18,
		// would not match 16:9.
		return width == other.width && height == other.height;
	}
}
