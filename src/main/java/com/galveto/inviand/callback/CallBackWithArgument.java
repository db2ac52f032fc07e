/*
 * Callback that takes one typed argument through its Invoke method.
 */
package com.galveto.inviand.callback;

public interface CallBackWithArgument<T>
{
    void Invoke(T t);
}
