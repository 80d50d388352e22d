/*
 * Holds one page of child nodes under a parent node, together with the filter in effect and paging
 * figures. The whole group is serialized to bytes the same way as MediaNode and Filter. The
 * byte-array constructor restores what getBytes writes, including the nested parent, children and
 * filter.
 */
package com.elraro.media.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Media Node Collection
 */
public class MediaNodeCollection implements Serializable {

    private static final long serialVersionUID = -1385792217751L;
    private MediaNode parent = null;
    private MediaNode[] childs = null;
    private Filter filter = null;
    /**
     * page and pageSize start at -1 until they are set; total starts at 0.
     */
    private int page = -1;
    private int pageSize = -1;
    private int total = 0;
    private boolean isFinal = false;

    public MediaNodeCollection() {
    }

    public MediaNodeCollection(byte[] byteData) {
        // On failure the stack trace is printed and every field keeps its default, so childs and
        // parent stay null.
        try {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteData);
            ObjectInputStream objInputStream = new ObjectInputStream(byteInputStream);
            MediaNodeCollection node = (MediaNodeCollection) objInputStream.readObject();
            this.parent = node.parent;
            this.childs = node.childs;
            this.filter = node.filter;
            this.page = node.page;
            this.pageSize = node.pageSize;
            this.total = node.total;
            this.isFinal = node.isFinal;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setParent(MediaNode parent) {
        this.parent = parent;
    }

    public MediaNode getParent() {
        return parent;
    }

    /**
     * Stores the caller's array itself, and getChilds returns that same array, so later changes to
     * it are seen by the collection.
     */
    public void setChilds(MediaNode[] childs) {
        this.childs = childs;
    }

    public MediaNode[] getChilds() {
        return childs;
    }

    public byte[] getBytes() {
        byte[] bs = null;
        try {
            ByteArrayOutputStream byteArrayIn = new ByteArrayOutputStream();
            ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayIn);
            objOutputStream.writeObject(this);
            // Writing fails and null is returned if the parent, any child or the filter reaches an
            // object that is not serializable.
            bs = byteArrayIn.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
