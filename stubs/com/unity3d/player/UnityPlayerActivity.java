// Stand-in for Unity's UnityPlayerActivity (the game's screen): the Unity engine is not rebuilt, this is a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
