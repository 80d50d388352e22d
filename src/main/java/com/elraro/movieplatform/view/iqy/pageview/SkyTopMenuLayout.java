/*
 * Builds a horizontal row of three focusable menu items: user, history and search. Clicks open the
 * VIP centre, the play history or the search screen. A key listener stops focus from leaving the
 * row sideways and sends a down key back to the panel item recorded by setItemFocuse.
 * setUserItemValue reads the current iqiyi or qq account, refreshes the user item and broadcasts
 * the access token within this app's own package.
 */
package com.elraro.movieplatform.view.iqy.pageview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.iqy.metroview.QIYSkyPageLayout;
import com.elraro.movieplatform.view.metroview.BaseBtnItemView;
import com.elraro.movieplatform.view.metroview.BaseUserItemView;
import com.elraro.user.api.SkyUserApi;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.UserInfo;

import java.util.Map;

/*
 * 显示页面右上角的显示对象
 */

public class SkyTopMenuLayout extends LinearLayout {
	private BaseBtnItemView searchItem,historyItem;
	private BaseUserItemView userItem;
	private LinearLayout.LayoutParams first_lp, sencond_lp,third_lp;
	private Context mContext;
	/**
	 * These view ids are matched by the click and key listeners. first and last mark the two ends
	 * of the row.
	 */
	private int first = 1111;
	private int last = 3333;
	/**
	 * upLayout and upId are written by setItemFocuse and read on a down key to return focus to the
	 * page.
	 */
	private QIYSkyPageLayout upLayout;
	private int upId=0;
    private UserInfo curUserInfo;

	/**
	 * setUserItemValue runs after initView because it writes into userItem.
	 */
	public SkyTopMenuLayout(Context context) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		initView();
		ChangeFonts.changeViewFonts(this);
		setUserItemValue();
	}
	
	private void initView() {
		userItem = new BaseUserItemView(mContext);
		third_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				MoviePlatformActivity.getResolutionValue(113));
		third_lp.gravity = Gravity.CENTER_VERTICAL;
		third_lp.leftMargin = MoviePlatformActivity.getResolutionValue(190);
		
		searchItem = new BaseBtnItemView(mContext);
		searchItem.setItemValue(R.drawable.iqy_search_img,R.string.search);
		historyItem = new BaseBtnItemView(mContext);
		
		historyItem.setItemValue(R.drawable.collect_history_img,
				R.string.play_history_collect);
		
		first_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		first_lp.gravity = Gravity.CENTER_VERTICAL;
		first_lp.leftMargin = MoviePlatformActivity.getResolutionValue(20);
		
		sencond_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sencond_lp.gravity = Gravity.CENTER_VERTICAL;
		sencond_lp.leftMargin = MoviePlatformActivity.getResolutionValue(20);

		// Children are added in the order user, history, search, which gives ids 1111, 2222, 3333
		// from left to right. This is why getChildAt(0) is the user item.
		addView(userItem, third_lp);
		userItem.setId(first);			
		userItem.setOnKeyListener(onKeyListener);
		addView(historyItem, first_lp);
		historyItem.setId(2222);
		historyItem.setOnKeyListener(onKeyListener);
		addView(searchItem, sencond_lp);
		searchItem.setId(last);
		searchItem.setOnKeyListener(onKeyListener);
		setItemClickEvent();
	}
	
	/**
	 * 用户登录之后,比较旧用户信息，如果不一致需要刷新userItem
	 */
public void setUserItemValue() {
	    String curCompany = MyApplication.getInstance().getCompany();
	    // Only the companies "iqiyi" and "qq" are handled. Any other or empty value leaves the
	    // user item untouched.
	    if (!TextUtils.isEmpty(curCompany)) {
	    	if (curCompany.equals("iqiyi")) {
	    		SkyUserApi userApi = new SkyUserApi(SkyContext.getListener());
	    		UserInfo info = userApi.getCurUserInfo();
	    		// A null account clears the item. Otherwise the item refreshes only when there was
	    		// no previous user or the userId changed, so repeated calls with the same account
	    		// skip the redraw.
	    		if (info == null) {
	    			curUserInfo = info;
	    			userItem.setItemValue(curUserInfo);
	    		} else {
	    			if (curUserInfo != null) {
	    				if (!curUserInfo.userId.equals(info.userId)) {
	    					// 两个账户的ID发生了变化（可能发生在切换账户时。）
	    					curUserInfo = info;
	    					userItem.setItemValue(curUserInfo);
	    				}
	    			} else {
	    				curUserInfo = info;
	    				userItem.setItemValue(curUserInfo);
	    			}
	    	     }
	    		if (curUserInfo != null) {
					// The broadcast is sent only while a user is known. It carries the ACCESS
					// token and a url_type, and setPackage limits delivery to this app.
					Intent intent = new Intent(
							"com.obbetia.movie.memberBroad.center");
					String tokenId = userApi.getToken("ACCESS");
					intent.putExtra("token", tokenId);
					intent.putExtra("url_type", "iqiyi");
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
	    	} else if (curCompany.equals("qq")) {
	    		SkyUserApi userApi = new SkyUserApi(SkyContext.getListener());
	    		UserInfo info = new UserInfo();
	    		// A qq account counts as logged in only when getQQAccount finds both a nickname
	    		// and a face icon. Otherwise the item is cleared with null.
	    		boolean isQQLogin = getQQAccount(userApi, info);
	    		if (isQQLogin) {
	    			curUserInfo = info;
	    			userItem.setItemValue(curUserInfo);
	    		} else {
	    			info = null;
	    			curUserInfo = info;
	    			userItem.setItemValue(curUserInfo);
	    		}
	    		if (curUserInfo != null) {
					Intent intent = new Intent(
							"com.obbetia.movie.memberBroad.center");
					String tokenId = userApi.getToken("ACCESS");
					intent.putExtra("token", tokenId);
					intent.putExtra("url_type", "qq");
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
			}

		}
	}
	
    /**
	 * 获取QQ账户信息
	 * @param info
	 * @return 判定是否是QQ的微用户登录
	 */
	private boolean getQQAccount(SkyUserApi userApi,UserInfo info) {
			// Fills the nickname and icon from the qq entry of the account map. It returns true
			// only when both end up non-empty, so a missing or empty map gives false.
			Map<String, Object> accountInfo = userApi.getAccoutInfo();
			Map<String, Object> qqMap = ByteUtil.getExtraInfo(
					accountInfo, SkyUserApi.AccountType.qq);
			if (qqMap != null && !qqMap.isEmpty()) {
				Object obj = qqMap.get("nick");
				if (obj != null) {
					info.userNickName = String.valueOf(obj);
				}
				obj = qqMap.get("face");
				if (obj != null) {
					info.userIcon = String.valueOf(obj);
				}
			}
		
		if (!TextUtils.isEmpty(info.userIcon)&&!TextUtils.isEmpty(info.userNickName)){
			return true;
		}else{
			return false;
		}

	}
	//更新其他按钮TagView数据
	public void setVipTagViewState(boolean isVip)
	{
		userItem.setVipTagViewState(isVip);
	}
	
	public void setCollectVisible(int visble) {
	}

	//设置顶部菜单项的焦点，并记录向下返回时的布局和焦点位置
	public void setItemFocuse(int id,QIYSkyPageLayout layout,int upId) {
		// The layout and id are stored before focusing. Menu id 0 selects the user item, 1 history
		// and 2 search; any other id only records the return point.
		upLayout=layout;
		this.upId=upId;
		if (id == 0) {
			if(userItem!=null)
			userItem.requestFocus();
		} else if (id == 1) {
			if(historyItem!=null)
			historyItem.requestFocus();
		} else if (id == 2) {
			if(searchItem!=null)
			searchItem.requestFocus();
		}
	}
	
	public void setFirstItemFocus() {
		getChildAt(0).requestFocus();
	}
	
	//点击事件
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case 1111:
				{
		           // The company is passed as url_type. FLAG_ACTIVITY_NEW_TASK is needed to start
		           // an activity from a context that is not an Activity.
		           Intent mIntent=new Intent("selsarix.intent.vip.center");
		           mIntent.putExtra("url_type", MyApplication.getInstance().getCompany());
		           mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           mContext. startActivity(mIntent);
				}
		           break;
			     case 2222:
			    	CTools.startHistory(mContext);
			    	break;
			case 3333:			
				CTools.startSearch("", mContext, false);	

				break;

			default:
				break;
			}
		}
	};

	public void setItemClickEvent() {
		searchItem.setOnClickListener(clickListener);
		historyItem.setOnClickListener(clickListener);
		userItem.setOnClickListener(clickListener);
	}
	
	//左右键的事件处理
	OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events are handled. Key-up and other keys return false so default
			// handling continues.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					Log.v("movieplatform_lgx", "key left   id == "
							+ v.getId());
					// Consuming a left key on the first item keeps focus in the row. For the other
					// items, returning false lets default focus search move left.
					if (v.getId() == first) {
						return true;
					} else {
						return false;
					}
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					Log.v("movieplatform_lgx", "key right   id == "
							+ v.getId());
					if (v.getId() == last) {
						return true;
					} else {
						return false;
					}
				// A down key is always consumed. With a recorded layout, focus and the title
				// highlight go back to the stored item; without one, focus stays in the menu.
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(upLayout!=null)
					{
						upLayout.setContentItemFocus(upId);
						upLayout.setTitleFocused(true);
					}
					return true;
				}
			}
			return false;
		}
	};

}
