// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): selects the playback engine. This stand-in
// only has the Android MediaPlayer engine (SystemPlayerManager), so the choice is just recorded.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
