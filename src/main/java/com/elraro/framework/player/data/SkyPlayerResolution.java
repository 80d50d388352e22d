/*
 * Serializable pair of a resolution value and the URL to play for it, both non-null by default.
 */
package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;

import java.io.Serializable;

/**
 * 一种清晰度及其播放地址。
 */
public class SkyPlayerResolution implements Serializable {

	private static final long serialVersionUID = 1L;

	public SkyResolution resolution = SkyResolution.DEFAULT;
	public String playUrl = "";
}
