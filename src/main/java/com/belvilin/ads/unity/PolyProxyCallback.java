/*
 * PolyProxyTest expects the three strings to reach Unity as one JSON object with keys function,
 * message and position.
 */
package com.belvilin.ads.unity;

import org.json.JSONObject;

/**
 * How PolyProxy hands a result to Unity: unitySendMessage goes to AndroidCallUnity,
 * unitySendMessage2 to CloseBannerCall.
 */
public interface PolyProxyCallback {
    void unitySendMessage(String functionName, String message, String position);

    void unitySendMessage2(JSONObject jsonObject, String params);
}
