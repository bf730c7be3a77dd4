// Stand-in for Unity's UnityPlayer, so the plug-in runs without the engine; the game's build brings the real one.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    // The host sets it to the game's activity.
    public static Activity currentActivity;

    // Logs what the game would receive, under the tag "Unity".
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Nothing reaches a GameObject here, unlike Unity's UnitySendMessage, which calls the
        // named method on that object.
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
