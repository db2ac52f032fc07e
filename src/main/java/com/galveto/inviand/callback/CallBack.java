/*
 * Callback with no arguments, run through its Invoke method.
 */
package com.galveto.inviand.callback;

public interface CallBack {
    void Invoke();
}
