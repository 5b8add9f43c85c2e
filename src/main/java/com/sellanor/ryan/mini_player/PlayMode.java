package com.sellanor.ryan.mini_player;

/**
 * PlayModeStore reads any missing or unknown stored value as LOOP_LIST.
 */
public enum PlayMode {
    // 循环播放
    LOOP_LIST,

    // 播放一次
    LIST_ONCE,

    // 单曲循环
    LOOP_SINGLE,

    // 乱序播放
    SHUFFLE
}
