/*
 * Declares the outward interface of each player type. Subclasses create it with instance, attach a
 * listener with init, run it, and resolve items with ExplainPlayerItem. The two stop methods here
 * interrupt background threads that SkyPlayerUtils keeps in static fields shared by every
 * subclass.
 */
package com.elraro.framework.player;

import android.content.Context;

import com.elraro.framework.player.api.listener.SkyCommonListener;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.List;

/**
 * 各类型播放器对外接口的基类,由 SkyPlayer 按 getPlayerType() 缓存。
 */
public abstract class SkyPlayerInternalApi {

	protected SkyCommonListener l;

	public abstract void instance(Context context);

	public abstract void init(SkyCommonListener listener);

	public abstract SkyPlayerUtils.SkyPlayerType getPlayerType();

	public abstract void run();

	public abstract void ExplainPlayerItem(List<SkyPlayerItem> itemList, int index);

	public abstract void ExplainPlayerItem(List<SkyPlayerItem> itemList, int index, boolean switchSource);

	/**
	 * 中断正在进行的解析线程。
	 */
	public void stopExplainThread() {
		// Reads the shared static into a local so that the null check and the interrupt act on the
		// same thread object. Clearing the field afterwards makes a second call do nothing.
		// interrupt only signals the thread; it stops only where that thread checks for
		// interruption.
		Thread thread = SkyPlayerUtils.explainThread;
		if (thread != null) {
			thread.interrupt();
			SkyPlayerUtils.explainThread = null;
		}
	}

	/**
	 * 中断正在获取播放列表的线程。
	 */
	public void stopListThread() {
		Thread thread = SkyPlayerUtils.listThread;
		if (thread != null) {
			thread.interrupt();
			SkyPlayerUtils.listThread = null;
		}
	}
}
