// Stand-in for the TV platform SDK's message box entry (platform SDK not available).
package com.obbetia.framework.skysdk.message;

import android.graphics.Bitmap;

import java.util.HashMap;

public class MessagePacket {
	public enum MessageUIMode {
		text
	}

	public enum IntentType {
		startservice
	}

	private final String pushId;
	private final String fromPkg;
	private String messageID;
	private String pkgName;
	private String title;
	private String content;
	private Bitmap poserImg;
	private Bitmap iconImg;
	private String validTime;
	private String saveTime;
	private MessageUIMode mode;
	private boolean deleteAfterClick;
	private boolean notify;
	private String notifyContent;
	private int notifyTime;
	private IntentType intentType;
	private String intentAction;
	private HashMap<String, String> extraParam;

	public MessagePacket(String pushId, String fromPkg) {
		this.pushId = pushId;
		this.fromPkg = fromPkg;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPoserImg(Bitmap poserImg) {
		this.poserImg = poserImg;
	}

	public void setIconImg(Bitmap iconImg) {
		this.iconImg = iconImg;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public void setMode(MessageUIMode mode) {
		this.mode = mode;
	}

	public void setDeleteAfterClick(boolean deleteAfterClick) {
		this.deleteAfterClick = deleteAfterClick;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public void setNotifyTime(int notifyTime) {
		this.notifyTime = notifyTime;
	}

	public void setIntentType(IntentType intentType) {
		this.intentType = intentType;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public void setExtraParam(HashMap<String, String> extraParam) {
		this.extraParam = extraParam;
	}

	public HashMap<String, String> getExtraParam() {
		return extraParam;
	}
}
