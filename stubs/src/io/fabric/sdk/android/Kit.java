// Stand-in for Fabric (io.fabric.sdk.android.Kit), written from the app's Application.
package io.fabric.sdk.android;

/**
 * A part Fabric is started with (Crashlytics, Answers).
 */
public abstract class Kit {
}
