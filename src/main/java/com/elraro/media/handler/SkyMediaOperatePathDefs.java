/*
 * Holds the enum of entry paths that playback can start from.
 */
package com.elraro.media.handler;

/**
 * 发起播放的入口路径
 */
public class SkyMediaOperatePathDefs {

    public enum SkyMediaOperatePathEnum {
        ONLINEMEDIA, HISTORY
    }
}
