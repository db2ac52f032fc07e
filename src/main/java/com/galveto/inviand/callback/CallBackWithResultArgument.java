/*
 * Callback with separate error and typed success paths for one outcome.
 */
package com.galveto.inviand.callback;

public interface CallBackWithResultArgument<M> {
    void onError();

    void onSucces(M m);
}
