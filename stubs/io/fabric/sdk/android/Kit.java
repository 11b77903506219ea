// Stand-in for the Fabric SDK (crash-reporting service): a kit that Fabric.with starts.
package io.fabric.sdk.android;

/**
 * A service kit. The stand-in kits report nowhere.
 */
public abstract class Kit
{
}
