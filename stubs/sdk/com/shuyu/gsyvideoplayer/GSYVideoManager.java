// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): keeps track of the players that were
// started so they can all be released at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<GSYBaseVideoPlayer> players =
            Collections.newSetFromMap(new WeakHashMap<GSYBaseVideoPlayer, Boolean>());

    public static void register(GSYBaseVideoPlayer player) {
        players.add(player);
    }

    /** Stops every started player and frees its media resources. */
    public static void releaseAllVideos() {
        for (GSYBaseVideoPlayer player : players.toArray(new GSYBaseVideoPlayer[0])) {
            player.release();
        }
        players.clear();
    }
}
