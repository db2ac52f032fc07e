package com.galveto.lgbtmessenger.util;

// Result of the location settings (GPS) check
public interface LocationSettingsListener {
    void onSettingsGpsOpened();

    void onSettingsGpsDenied();
}
