/*
 * Base for command modules: a subclass's init() fills a shared name-to-handler map through
 * regFunction, and getList hands that same map to callers.
 */
package com.elraro.player.framework;

import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;

import java.util.HashMap;

/**
 * 指令模块的基类:init() 里用 regFunction 注册指令名与处理函数。
 */
public abstract class SkyPlayerCmdModual {

	private HashMap<String, SkyPlayerCmdFunction> list = new HashMap<String, SkyPlayerCmdFunction>();

	public abstract void init();

	protected void regFunction(String cmd, SkyPlayerCmdFunction function) {
		// HashMap put, so registering the same command name again replaces the earlier handler.
		list.put(cmd, function);
	}

	public HashMap<String, SkyPlayerCmdFunction> getList() {
		return list;
	}
}
