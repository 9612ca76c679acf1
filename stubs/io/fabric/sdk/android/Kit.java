// Stand-in for Fabric's kit type (see Fabric in this folder).
package io.fabric.sdk.android;

/**
 * Declares none of Fabric's kit methods.
 */
public abstract class Kit {
}
