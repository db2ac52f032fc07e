/*
 * Callback that is handed a JSON object result through its Result method.
 */
package com.galveto.inviand.callback;

import org.json.JSONObject;

public interface CallBackWithResult {
    void Result(JSONObject result);
}
