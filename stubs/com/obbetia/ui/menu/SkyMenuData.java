// Stand-in for the platform UI kit's menu item data (platform SDK not available).
package com.obbetia.ui.menu;

public class SkyMenuData {
	private Object data;
	private String itemTitle;
	private int itemIconBg;
	private int itemFocusIcon;
	private int itemUnFocusIcon;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public int getItemIconBg() {
		return itemIconBg;
	}

	public void setItemIconBg(int itemIconBg) {
		this.itemIconBg = itemIconBg;
	}

	public int getItemFocusIcon() {
		return itemFocusIcon;
	}

	public void setItemFocusIcon(int itemFocusIcon) {
		this.itemFocusIcon = itemFocusIcon;
	}

	public int getItemUnFocusIcon() {
		return itemUnFocusIcon;
	}

	public void setItemUnFocusIcon(int itemUnFocusIcon) {
		this.itemUnFocusIcon = itemUnFocusIcon;
	}
}
