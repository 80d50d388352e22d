/*
 * Plain holder that pairs a label with an int position and has no behaviour.
 */
package com.elraro.framework.player.data;

/**
 * 选集界面的一项:显示文字和在播放列表中的位置。
 */
public class SkyPlayerListDataItem {

	public String content = "";
	public int index = 0;
}
