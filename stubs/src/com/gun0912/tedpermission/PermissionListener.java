// Stand-in for TedPermission 1.x (com.gun0912.tedpermission.PermissionListener), written from the
// app's callers.
package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Receives the outcome of a {@link TedPermission#check()}: granted once every permission is held,
 * otherwise the list of the permissions that were refused.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
