/*
 * Serializable record of one alternative source: URL, URL type, id and display name, all empty
 * strings by default.
 */
package com.elraro.framework.player.data;

import java.io.Serializable;

/**
 * 一个播放源。
 */
public class SkyPlayerSource implements Serializable {

	private static final long serialVersionUID = 1L;

	public String url = "";
	public String urlType = "";
	public String source = "";   // 源 id
	public String name = "";     // 源名称
}
