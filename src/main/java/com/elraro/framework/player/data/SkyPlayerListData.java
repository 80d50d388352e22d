/*
 * Serializable bundle of the choices offered for the current item: play modes, resolutions,
 * sources and display modes, each with the selected one. The current play mode and display are
 * enum values. The current resolution and source are int positions into their lists.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放模式、清晰度、源和显示模式的列表及当前项,toBytes() 为 Java 序列化。
 */
public class SkyPlayerListData implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<String> listPlayMode = new LinkedList<String>();
	public SkyPlayMode currentPlayMode;
	public List<SkyPlayerResolution> listResolution = new LinkedList<SkyPlayerResolution>();
	/**
	 * Defaults to 0 even while listResolution is empty, so a reader must check the list size
	 * before indexing.
	 */
	public int currentResolution = 0;
	public List<SkyPlayerSource> listSource = new LinkedList<SkyPlayerSource>();
	public int currentSource = 0;
	public List<String> listDisplay = new LinkedList<String>();
	/**
	 * Has no default, so it stays null until set, and serialization keeps the null.
	 */
	public SKY_CFG_TV_DISPLAY_MODE_ENUM_TYPE currentDisplay;

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}
