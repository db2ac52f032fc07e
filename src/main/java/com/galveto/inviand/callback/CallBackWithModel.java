/*
 * Base for callbacks with empty success, status and error hooks that subclasses override.
 */
package com.galveto.inviand.callback;

public abstract class CallBackWithModel<M> {
    public void onSuccesModel(M responseModel) {
    }

    public void onSuccesStatus() {
    }

    public void onError() {
    }
}
