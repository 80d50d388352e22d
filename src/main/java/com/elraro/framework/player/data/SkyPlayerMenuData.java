package com.elraro.framework.player.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜单项。没有 id 的二级菜单项以一级菜单的 id 回调。
 */
public class SkyPlayerMenuData {

	public String id = "";
	public String title = "";
	public String type = "";    // 适用的影片类型,如 "online"、"local"
	public List<SkyPlayerMenuData> childData = new ArrayList<SkyPlayerMenuData>();
	public HashMap<String, SkyPlayerMenuData> childHM = new HashMap<String, SkyPlayerMenuData>();  // 按 id 查找子项
}
