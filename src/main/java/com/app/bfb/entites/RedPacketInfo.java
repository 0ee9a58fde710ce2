package com.app.bfb.entites;

import java.io.Serializable;

/**
 * Red packet handed on by NewUserNoticeDialog; no caller reads a field of it.
 */
public class RedPacketInfo implements Serializable {
}
