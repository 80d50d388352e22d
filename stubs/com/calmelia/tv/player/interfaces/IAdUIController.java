// Stand-in for the CalmeLia (Sohu) player SDK's IAdUIController: what the SDK tells the app about its ads.
package com.calmelia.tv.player.interfaces;

public interface IAdUIController {
	void adRemainTime(int time);

	void throwableCallBack(Throwable throwable);

	void setIsPause(boolean isPause);

	void setIsSeek(boolean isSeek);

	void setIsStop(boolean isStop);
}
