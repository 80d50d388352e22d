/*
 * Sends the push service's broadcasts to the app and reads MessageManager.messages, a static list
 * that earlier tests in the same JVM may have filled, so counts are taken relative to its size at
 * the start. A message sent before any registration broadcast must add nothing. After the REG
 * broadcast carries an id, the same message must add exactly one entry whose title, content,
 * action and data extra match the JSON. waitFor polls in 100 ms steps for up to 5 s, stops early
 * once the size is reached and returns silently on timeout, leaving the assert to fail.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.message.MessagePacket;
import com.obbetia.webSDK.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push messages: the push service's broadcasts to MsgBoxBdCastReceiver become message-box entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PushTest {
	static void waitFor(Host host, int messages) {
		for (int t = 0; t < 5000 && MessageManager.messages.size() < messages; t += 100) {
			host.idle(100);
		}
	}

	@Test
	public void aPushMessageIsPostedToTheMessageBoxOnceThePushIdIsKnown() {
		Host host = new Host();
		// Idling first lets startup work run before the baseline count is read.
		host.idle(200);
		int before = MessageManager.messages.size();
		// The click object has the deep-link shape JumpTest sends and must come back unchanged as
		// the entry's data extra.
		String click = "{\"uiType\":\"detail\",\"id\":\"101\"}";
		String msg = "{\"id\":\"m1\",\"click\":" + click + ",\"view\":{\"title\":\"新片上线\",\"text\":\"星河远航今晚首播\","
				+ "\"image\":\"http://" + ReplacementServer.address() + "/img/101_phm.png\",\"pushTime\":\"20261216\","
				+ "\"closeTime\":\"20261231\",\"type\":\"text\",\"delAftClick\":1,\"showNotify\":0}}";
		Intent push = new Intent("com.selsarix.push.BC.MSG").putExtra("MSG_RESULT_KEY", msg);
		// Before the push service has told its id, a message is not posted.
		host.app().sendBroadcast(push);
		// A full second of idling gives the early broadcast time to be handled before the
		// unchanged count is asserted.
		host.idle(1000);
		assertEquals(before, MessageManager.messages.size());

		host.app().sendBroadcast(new Intent("com.selsarix.push.BC.REG").putExtra("REGID_RESULT_REGID_KEY", "reg-7"));
		host.app().sendBroadcast(push);
		waitFor(host, before + 1);
		assertEquals(before + 1, MessageManager.messages.size());
		// The new entry sits at index before, just after those already present.
		MessagePacket p = MessageManager.messages.get(before);
		assertEquals("新片上线", p.getTitle());
		assertEquals("星河远航今晚首播", p.getContent());
		assertEquals("com.selsarix.msgbox.movieplatform", p.getIntentAction());
		assertEquals(click, p.getExtraParam().get("data"));
	}
}
