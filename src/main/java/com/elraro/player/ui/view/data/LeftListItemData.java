/*
 * One entry of the episode list: the text shown and the position it stands for, both set once in
 * the constructor.
 */
package com.elraro.player.ui.view.data;

import java.io.Serializable;

/**
 * A43 菜单选集列表的一项:显示文字和在播放列表中的位置。
 */
public class LeftListItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Public as well as exposed through getIndex; both read the same value.
	 */
	public int index;

	public LeftListItemData(String content, int index) {
		this.content = content;
		this.index = index;
	}

	public String getContent() {
		return content;
	}

	public int getIndex() {
		return index;
	}
}
