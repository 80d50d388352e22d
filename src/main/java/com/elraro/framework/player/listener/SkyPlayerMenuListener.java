package com.elraro.framework.player.listener;

/**
 * 菜单点击回调:一级菜单项 id,二级菜单项 id 与位置。
 */
public interface SkyPlayerMenuListener {

	void callBack(String id);

	void callBack(String id, int index);
}
