/*
 * Two callbacks from the episode picker, each carrying one page number or episode index.
 */
package com.elraro.framework.player.listener;

/**
 * 选集界面回调:翻页与选中某一集。
 */
public interface SkyPlayerUIListener {

	void update(int page);

	void enter(int index);
}
