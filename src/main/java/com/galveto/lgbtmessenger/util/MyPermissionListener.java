package com.galveto.lgbtmessenger.util;

// Result of a runtime permission request, with the request code it was asked with
public interface MyPermissionListener {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}
