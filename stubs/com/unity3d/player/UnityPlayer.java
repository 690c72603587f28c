// Stand-in for Unity's UnityPlayer: the engine is not rebuilt, UnitySendMessage logs the object, method and message it is given.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs, while Unity calls the named method on the GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + " " + method + " " + message);
    }
}
