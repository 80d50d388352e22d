/*
 * Reads player_menu.xml from the assets with a pull parser, making one SkyPlayerMenuData per item
 * tag and attaching each child tag to the last item seen. Titles come from SkyPlayerUIText, looked
 * up by the entry's id. The file is parsed again on every call.
 */
package com.elraro.player.utils;

import android.util.Xml;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.framework.player.data.SkyPlayerMenuData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 读取 assets/player_menu.xml 里的播放器菜单。
 * 每个 item 有 id 和 type,child 为它的二级菜单项;标题取同名的字符串资源。
 */
public class SkyPlayerMenuManager {

	private static final String MENU_FILE = "player_menu.xml";
	private static SkyPlayerMenuManager instance = null;

	public static SkyPlayerMenuManager getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new SkyPlayerMenuManager();
		}
		return instance;
	}

	/**
	 * 按文件中的顺序返回一级菜单项,读取失败时返回 null。
	 */
	public List<SkyPlayerMenuData> resolverMenuXml() {
		// With no item tags the result is an empty list, not null.
		List<SkyPlayerMenuData> menuList = new LinkedList<SkyPlayerMenuData>();
		try {
			InputStream in = SkyContext.context.getAssets().open(MENU_FILE);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Not reset at an item's end tag, so a child tag anywhere after an item joins the
				// most recent item; a child tag before the first item is skipped.
				SkyPlayerMenuData item = null;
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					if (event == XmlPullParser.START_TAG) {
						if (parser.getName().equals("item")) {
							item = newMenuData(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "type"));
							menuList.add(item);
						} else if (parser.getName().equals("child") && item != null) {
							// Children take their parent's type and ignore any type attribute of
							// their own.
							SkyPlayerMenuData child = newMenuData(parser.getAttributeValue(null, "id"), item.type);
							item.childData.add(child);
							// Children with the same id all stay in childData, but in childHM the
							// later one replaces the earlier.
							item.childHM.put(child.id, child);
						}
					}
					event = parser.next();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return menuList;
	}

	private SkyPlayerMenuData newMenuData(String id, String type) {
		SkyPlayerMenuData data = new SkyPlayerMenuData();
		data.id = id;
		// A missing type attribute becomes "", so type is never null; a missing id stays null and
		// gives an empty title.
		data.type = type == null ? "" : type;
		data.title = SkyPlayerUIText.getTextByKey(id);
		return data;
	}
}
