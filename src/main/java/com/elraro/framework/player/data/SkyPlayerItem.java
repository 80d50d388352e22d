/*
 * Serializable description of one playable entry: source and resolved URLs, identity, list
 * position, resume position, kernel hints, request headers and skip points. toBytes hands the
 * whole object to a serializer. The byte constructor reads it back through ObjectInputStream and
 * copies the fields into the new instance.
 */
package com.elraro.framework.player.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyResolution;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 播放项。toBytes() 与 SkyPlayerItem(byte[]) 用 Java 序列化互相转换。
 */
public class SkyPlayerItem implements Serializable {

	/**
	 * Fixed at 1 so that bytes written earlier still deserialize after compatible field changes. A
	 * mismatch raises InvalidClassException, an IOException, which the byte constructor turns into
	 * IllegalArgumentException.
	 */
	private static final long serialVersionUID = 1L;

	public String url = null;               // 原始地址,没有地址时为 null
	public String playUrl = "";             // 解析后的播放地址
	public String htmlUrl = null;           // 不需要解析时的网页地址
	public String id = "";                  // 影片 id
	public String childId = "";             // 分集 id
	public String name = "";                // 名称
	public String listName = "";            // 列表中显示的名称
	public int index = 0;                   // 在播放列表中的位置
	public int total = 0;                   // 总集数
	public String position = "";            // 播放位置(毫秒,或带 "." 的比例)
	public String duration = "";            // 总时长(毫秒)
	public SkyPlayerType type = SkyPlayerType.IDLE;
	public String urlType = "";             // 地址类型,决定播放内核
	public String source = "";              // 源 id
	public String provider = "";            // 内容提供方
	public boolean needParse = true;        // 是否需要解析地址
	public boolean needMediaPlayer = false; // 是否用硬解播放
	public boolean needHistory = true;      // 是否记录历史
	public boolean live = false;            // 是否直播
	public boolean zongYi = false;          // 是否综艺
	public boolean phone = false;           // 是否来自手机
	public boolean collect = true;          // 能否收藏
	public String uid = "";                 // 用户 id
	public String hid = "";                 // 云端历史 id
	public String rsPath = "";
	public String cookie = "";
	public String UA = "";
	public String iconUrl = "";
	public String lrcUrl = "";
	public String description = "";
	public int movieStart = 0;              // 片头结束位置(毫秒)
	public int movieEnd = 0;                // 片尾开始位置(毫秒)
	public SkyResolution resolution = SkyResolution.DEFAULT;

	public SkyPlayerItem() {
	}

	/**
	 * 从 toBytes() 的结果还原。
	 */
	public SkyPlayerItem(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			// Bytes holding another type fail this cast with ClassCastException, which is not
			// caught here.
			SkyPlayerItem item = (SkyPlayerItem) in.readObject();
			in.close();
			// A constructor cannot become the deserialized object, so the read copy's fields are
			// moved over one by one with reflection. Static fields are skipped, which leaves
			// serialVersionUID alone. Every instance field here is public, so field.set needs no
			// setAccessible.
			for (Field field : SkyPlayerItem.class.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.set(this, field.get(item));
				}
			}
		} catch (IOException e) {
			// Truncated or malformed bytes and unknown classes surface as
			// IllegalArgumentException. Reflective access failures surface as
			// IllegalStateException.
			throw new IllegalArgumentException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] toBytes() {
		return SkyObjectByteSerialzie.toBytes(this);
	}
}
