/*
 * Ordered list of home columns; getDataList returns the live list, not a copy.
 */
package com.elraro.movieplatform.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据: 按顺序排列的各个栏目(HomeItemData)
 */
public class HomePageData {

    private List<HomeItemData> dataList = new ArrayList<HomeItemData>();

    public void addHomeItemData(HomeItemData data) {
        dataList.add(data);
    }

    public List<HomeItemData> getDataList() {
        return dataList;
    }
}
