/*
 * Serializable page of play-list items with the total, the current position, the page number and
 * the player type. toBytes serializes the whole page, including every item in list.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放列表的一页,toBytes() 为 Java 序列化。
 */
public class SkyPlayerListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
	public int total = 0;      // 总集数
	public int current = 0;    // 当前集的位置
	public int page = 0;       // 当前页
	/**
	 * Has no default, so it stays null unless set.
	 */
	public SkyPlayerType type;

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}
