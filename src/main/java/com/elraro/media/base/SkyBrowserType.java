/*
 * Holds one loader type, identified by its constant name.
 */
package com.elraro.media.base;

/**
 * 浏览器(加载器)类型, 以名字在命令中传递
 */
public enum SkyBrowserType {
    OnlineMoviePlatformLoader
}
