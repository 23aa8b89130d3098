package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's player (unity-classes.jar is not served): the host sets the activity it runs in. */
public class UnityPlayer {
    public static Activity currentActivity;
}
