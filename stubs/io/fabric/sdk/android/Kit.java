// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry serves.
package io.fabric.sdk.android;

/** A component handed to Fabric.with. */
public abstract class Kit {
}
