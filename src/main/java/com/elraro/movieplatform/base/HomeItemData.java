/*
 * One home page column: the layout id and title are fixed when it is built, and data is appended
 * in insertion order.
 */
package com.elraro.movieplatform.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个栏目: 布局ID, 标题, 栏目中的数据
 */
public class HomeItemData {

    private String layoutId;
    private String itemTitle;
    private List<ListData> dataList = new ArrayList<ListData>();

    public HomeItemData(String layoutId, String itemTitle) {
        this.layoutId = layoutId;
        this.itemTitle = itemTitle;
    }

    public void addListData(ListData data) {
        dataList.add(data);
    }

    public List<ListData> getDataList() {
        // Returns the live list, not a copy, so changes made by callers show up in this column.
        return dataList;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getItemTitle() {
        return itemTitle;
    }
}
