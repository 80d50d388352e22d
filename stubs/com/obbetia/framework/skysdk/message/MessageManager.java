// Stand-in for the TV platform SDK's message box: posted packets are kept in a list (platform SDK not available).
package com.obbetia.framework.skysdk.message;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageManager {
	/** Packets posted so far, oldest first. */
	public static final List<MessagePacket> messages = new CopyOnWriteArrayList<MessagePacket>();

	/** Answers the number of messages held. */
	public static int addMessage(Context context, MessagePacket packet) {
		messages.add(packet);
		return messages.size();
	}
}
