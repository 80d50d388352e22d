/*
 * Holds the content of the A43 menu: an episode column built from LeftListItemData entries, plus
 * up to three option columns, each with a title, a list of choices and a selected index. The menu
 * view can read it back through getters. The class is Serializable, so it can be passed as a whole
 * between components.
 */
package com.elraro.player.ui.view.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A43 菜单的数据:第一列选集,第二至四列分别为 list1~list3(清晰度、跳过片头片尾、显示模式)。
 * 没有的列标题为 null。
 */
public class A43_MenuData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed in through setUIType; the public field uiType can also be read or set directly.
	 */
	public enum UIModeType {
		CHILD,
		OLD,
		NORMAL
	}

	public UIModeType uiType;

	private String title;
	private String subTitle;
	private String title1;
	private String title2;
	private String title3;
	private List<String> list1;
	private List<String> list2;
	private List<String> list3;
	/**
	 * Each selected index starts at 0, the first choice, and nothing checks it against the size of
	 * its list, which may still be null.
	 */
	private int current_list1_index = 0;
	private int current_list2_index = 0;
	private int current_list3_index = 0;
	private int currentIndex = 0;     // 当前集在本页中的位置
	/**
	 * currentPage and totalCount are stored as given; this class does not compute pages from
	 * totalCount.
	 */
	private int currentPage = 0;
	private int totalCount = 0;
	private boolean zongYi = false;
	/**
	 * Starts empty rather than null, so addData works without any setup.
	 */
	private List<LeftListItemData> dataList = new ArrayList<LeftListItemData>();

	public void setUIType(UIModeType uiType) {
		this.uiType = uiType;
	}

	public void setTitle(String title, String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

	public String getTitle3() {
		return title3;
	}

	public void setList1(List<String> list1) {
		this.list1 = list1;
	}

	public List<String> getList1() {
		return list1;
	}

	public void setList2(List<String> list2) {
		this.list2 = list2;
	}

	public List<String> getList2() {
		return list2;
	}

	public void setList3(List<String> list3) {
		this.list3 = list3;
	}

	public List<String> getList3() {
		return list3;
	}

	public void setCurrent_list1_index(int index) {
		current_list1_index = index;
	}

	public int getCurrent_list1_index() {
		return current_list1_index;
	}

	public void setCurrent_list2_index(int index) {
		current_list2_index = index;
	}

	public int getCurrent_list2_index() {
		return current_list2_index;
	}

	public void setCurrent_list3_index(int index) {
		current_list3_index = index;
	}

	public int getCurrent_list3_index() {
		return current_list3_index;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setZongYi(boolean zongYi) {
		this.zongYi = zongYi;
	}

	public boolean getZongYi() {
		return zongYi;
	}

	public void addData(LeftListItemData data) {
		// Entries keep the order in which they are added, and duplicates are allowed.
		dataList.add(data);
	}

	public List<LeftListItemData> getDataList() {
		// Returns the list itself, so callers that change it change this menu's data.
		return dataList;
	}
}
