/*
 * Holds a home-page snapshot made of a root node, grouped node collections and a flat node array,
 * and turns it into bytes and back with Java object serialization.
 */
package com.elraro.movieplatform.loader.data;

import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class MPHomePage implements Serializable {

	private static final long serialVersionUID = 1L;
	private MediaNode rootNode = null; // / 根节点
	private List<MediaNodeCollection> lists = null; // / 相关分组
	private MediaNode[] items = null; // / 数据.

	public MPHomePage() {

	}

	/**
	 * Reads a whole MPHomePage from the bytes and copies its three fields; if reading fails, the
	 * stack trace is printed and the fields stay null.
	 */
	public MPHomePage(byte[] byteData) {
		try {
			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteData);
			ObjectInputStream objInputStream = new ObjectInputStream(byteInputStream);
			MPHomePage node = (MPHomePage) objInputStream.readObject();
			rootNode = node.rootNode;
			lists = node.lists;
			items = node.items;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 序列化成字节数组, 失败时返回null.
	 */
	public byte[] getBytes() {
		byte[] byteData = null;

		try {
			ByteArrayOutputStream byteArrayIn = new ByteArrayOutputStream();
			ObjectOutputStream objOutputStream = new ObjectOutputStream(byteArrayIn);

			// Writes the whole object graph, so every MediaNode and MediaNodeCollection it reaches
			// must be serializable for this to succeed.
			objOutputStream.writeObject(this);
			byteData = byteArrayIn.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteData;
	}

	public MediaNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(MediaNode rootNode) {
		this.rootNode = rootNode;
	}

	public List<MediaNodeCollection> getLists() {
		return lists;
	}

	public void setLists(List<MediaNodeCollection> lists) {
		this.lists = lists;
	}

	public MediaNode[] getItems() {
		return items;
	}

	public void setItems(MediaNode[] items) {
		this.items = items;
	}

}
