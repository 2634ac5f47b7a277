// Stand-in for ExoPlayer r1's DefaultAllocator (com.google.android.exoplayer.upstream), which no registry
// serves: the stand-in player buffers no media data.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
