/*
 * Non-serializable page model for episode selection: entries, the current one's position, the page
 * number, the total count and a title.
 */
package com.elraro.framework.player.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集界面一页的数据。
 */
public class SkyPlayerListItemData {

	public int current_index = 0;   // 当前集在本页中的位置
	public int current_page = 0;
	public int total_count = 0;
	public String title = "";
	public List<SkyPlayerListDataItem> dataList = new ArrayList<SkyPlayerListDataItem>();
}
