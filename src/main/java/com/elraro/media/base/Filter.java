/*
 * Holds three filter strings for a media listing and moves them to and from bytes with standard
 * Java serialization. The byte-array constructor reads back exactly what getBytes writes. main
 * only demonstrates a fastjson round trip of a map stored as JSON in the filter field.
 */
package com.elraro.media.base;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Media Filter
 */
public class Filter implements Serializable {

    /**
     * Kept fixed so that bytes produced by getBytes stay readable by the byte-array constructor
     * after compatible changes to the class.
     */
    private static final long serialVersionUID = -1385790675028L;
    public String sort = "";
    public String filter = "";
    public String recommendFilter = "";

    public Filter() {
    }

    public Filter(byte[] byteData) {
        // On any failure, such as null, truncated or foreign bytes, the stack trace is printed and
        // all three fields keep their empty-string defaults.
        try {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteData);
            ObjectInputStream objInputStream = new ObjectInputStream(byteInputStream);
            Filter node = (Filter) objInputStream.readObject();
            this.sort = node.sort;
            this.filter = node.filter;
            this.recommendFilter = node.recommendFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Fields are joined with ### as they stand: sort "a" with the other two empty gives
        // a######.
        return sort + "###" + filter + "###" + recommendFilter;
    }

    public byte[] getBytes() {
        byte[] bs = null;
        try {
            ByteArrayOutputStream byteArrayIn = new ByteArrayOutputStream();
            ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayIn);
            objOutputStream.writeObject(this);
            bs = byteArrayIn.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public static void main(String[] args) {

        Filter filter = new Filter();
        Map<String, String> map = new HashMap();
        map.put("类型", "古装");
        map.put("年份", "2012");
        filter.filter = JSON.toJSONString(map);
        System.out.println(JSON.toJSONString(filter));
        Filter filter2 = JSON.parseObject(JSON.toJSONString(filter), Filter.class);
        System.out.println(filter2.filter);
    }
}
