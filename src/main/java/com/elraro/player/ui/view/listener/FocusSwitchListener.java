package com.elraro.player.ui.view.listener;

import android.view.View;

import com.elraro.player.ui.view.SkyPlayerEpisodesView;

/**
 * Description: 焦点切换监听器
 */
public interface FocusSwitchListener {
	 
     /**
      * 交接焦点事件的控制
      * @param view 需要获得焦点的view
      * @param direction 方向
      * @param currentItem 当前页面的焦点位置
      */
	public void handoverFocus(View view, SkyPlayerEpisodesView.Direction direction,int currentItem);

}
