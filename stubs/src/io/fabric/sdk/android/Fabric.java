// Stand-in for Fabric (io.fabric.sdk.android.Fabric), written from the app's Application. There is
// no Fabric service here: the kits it is started with are only kept, for Answers.getInstance.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Starts the given kits for the app; getKit finds one of them again.
 */
public class Fabric {

    private static Kit[] sKits = new Kit[0];

    public static Fabric with(Context context, Kit... kits) {
        sKits = kits;
        return new Fabric();
    }

    /** The started kit of the given class, or null before Fabric.with started one. */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        for (Kit kit : sKits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
