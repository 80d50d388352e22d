/*
 * Single-method handler that maps request bytes to reply bytes, or to null.
 */
package com.elraro.player.cmdhandler.module.function;

/**
 * 一条指令的处理函数:输入指令内容,返回回复内容(没有回复时为 null)。
 */
public interface SkyPlayerCmdFunction {

	byte[] config(byte[] msg);
}
