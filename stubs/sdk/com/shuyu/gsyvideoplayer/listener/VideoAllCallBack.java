// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): player event callbacks. The app only ever
// clears them (passes null), so no events are declared.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
