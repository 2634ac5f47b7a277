// Stand-in for ExoPlayer r1's Allocator (com.google.android.exoplayer.upstream), which no registry serves.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
