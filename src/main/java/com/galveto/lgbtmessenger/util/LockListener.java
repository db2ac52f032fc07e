package com.galveto.lgbtmessenger.util;

// Lock overlay events: the screen got locked, or the user unlocked it
public interface LockListener {
    void onLocked();

    void onSucces();
}
