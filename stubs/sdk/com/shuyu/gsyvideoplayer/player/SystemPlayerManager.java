// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): marks the Android MediaPlayer engine, which
// is what the stand-in player (a VideoView) uses.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
