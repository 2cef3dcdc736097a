// Stand-in for Fabric's Kit (not served by any registry): a plain base of the kits Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
