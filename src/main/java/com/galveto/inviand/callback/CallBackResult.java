/*
 * Callback that receives one typed result value through Invoke.
 */
package com.galveto.inviand.callback;

public interface CallBackResult<T> {
    void Invoke(T t);
}
