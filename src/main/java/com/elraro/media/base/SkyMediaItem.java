/*
 * Carries one media item between components, either as a plain object or as Java-serialized bytes.
 * getBytes serializes the whole item, and the byte[] constructor deserializes such bytes and
 * copies the fields over, so the fixed serialVersionUID has to stay the same for the two to match.
 * Extra parameters such as needParse live in the extra map as strings.
 */
package com.elraro.media.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 交给播放器的一个媒体项: id, 名字, 地址, 类型, 附加参数(extra)
 */
public class SkyMediaItem implements Serializable {

    private static final long serialVersionUID = 7516832940187265L;

    public enum SkyMediaType {
        MOVIE, APP, MUSIC, LIVE, NULL
    }

    public String id = "";
    public String name = "";
    public String url = "";
    public SkyMediaType type = SkyMediaType.NULL;
    public HashMap<String, String> extra = new HashMap<String, String>();

    public SkyMediaItem() {
    }

    public SkyMediaItem(byte[] byteData) {
        try {
            // On bad or null input the exception is printed and the fields keep their defaults:
            // empty strings, type NULL and an empty map.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteData));
            SkyMediaItem item = (SkyMediaItem) in.readObject();
            in.close();
            this.id = item.id;
            this.name = item.name;
            this.url = item.url;
            this.type = item.type;
            // A null map from the serialized item is not copied, so extra is never null after
            // construction.
            if (item.extra != null)
                this.extra = item.extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器读取 extra 的 "needParse": "false" 时不再解析地址
     */
    public void setNeedParse(boolean needParse) {
        // Stored as the text "true" or "false", not as a boolean.
        extra.put("needParse", String.valueOf(needParse));
    }

    /**
     * Stops fastjson from emitting a "bytes" property when the item is turned into JSON, since it
     * would otherwise treat this getter as a property.
     */
    @JSONField(serialize = false)
    public byte[] getBytes() {
        byte[] bs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            bs = bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when serialization fails.
        return bs;
    }
}
