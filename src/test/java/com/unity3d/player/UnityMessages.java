package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What reached the Unity objects through UnityPlayer.UnitySendMessage, once the main looper has run. */
public class UnityMessages {
    public static List<String> read() {
        // Runs the work posted through runOnUiThread and handlers first, so their messages are in
        // the log.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Log entries build up until ShadowLog.clear, so each read also returns earlier messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
