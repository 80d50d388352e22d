package com.elraro.player.ui.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.obbetia.ui.api.SkyCommenMenu;
import com.obbetia.ui.menu.SkyMenuData;
import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.listener.SkyPlayerMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义菜单条
 */
public class SkyMenuView {
	private SkyCommenMenu menu;
	private List<SkyMenuData> list;
	/**
	 * Index of the second-level item last reported to the listener, or -1 if none. A click on that
	 * same index is ignored.
	 */
	private int curSecondInext = -1;
	private SkyPlayerMenuListener menuListener;

	private int itemSelectedBg;
	private int itemunSelectedBg;
	private static SkyMenuView instance;
	/**
	 * These values match the literal cases 0 to 3 in mHandler.
	 */
	private static int UPDATEFIRSTMENUDATA = 0;
	private static int UPDATESECONDMENUDATA = 1;
	private static int SHOWMENU = 2;
	private static int HIDDENMENU = 3;
	private boolean secondMenuVisiable;
	private int firstIndex;
	private String firstId = "";
	private int secondInex;

	/**
	 * Created lazily on first call, with no locking.
	 */
	public static SkyMenuView getInstance() {
		if (null == instance) {
			instance = new SkyMenuView();
		}
		return instance;
	}

	/**
	 * Must run before any update, show or hide method, because they dereference menu. The menu
	 * starts INVISIBLE.
	 */
	public void initView(ViewGroup view) {
		menu = new SkyCommenMenu(SkyContext.context);
		menu.setOnMenuOnKeyEventListener(listener);
		menu.setVisibility(View.INVISIBLE);

		view.addView(menu);
		menu.bringToFront();
	}

	/** 自定义菜单的监听事件 */
	private SkyCommenMenu.OnMenuOnKeyEventListener listener = new SkyCommenMenu.OnMenuOnKeyEventListener() {

		@Override
		public boolean onFirstMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if (menuListener != null) {
				SkyPlayerMenuData playerData = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :"
						+ itemIndex + ", itemId :" + playerData.id);
				// Only items with a non-empty id reach the listener. The id is kept as firstId so
				// second-level items without their own id can report under it.
				if (!"".equals(playerData.id) && playerData.id != null) {
					firstId = playerData.id;
					firstIndex = itemIndex;
					menuListener.callBack(playerData.id);
				}
			}
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnClick(int itemIndex, View v,
				SkyMenuData currentData) {
			if (menuListener != null) {
				secondMenuVisiable = true;
				SkyPlayerMenuData playerData = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "SecondMenu item clicked >>> itemIndex :"
						+ itemIndex + ", itemId :" + playerData.id);
				// Re-clicking the current second-level item sends nothing. Case 1 of mHandler
				// resets this index whenever new data arrives.
				if (curSecondInext != itemIndex) {
					secondInex = itemIndex;
					// A second-level item without an id is reported under its parent's id.
					if ("".equals(playerData.id) || playerData.id == null) {
						menuListener.callBack(firstId, itemIndex);
					} else {
						menuListener.callBack(playerData.id, itemIndex);
					}
					curSecondInext = itemIndex;
				}
			}
			return true;
		}

		// Same reporting as a click, but firstIndex is not updated here.
		@Override
		public boolean onFirstMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			if (menuListener != null) {
				SkyPlayerMenuData playerData = (SkyPlayerMenuData) currentData
						.getData();
				SkyLogger.i("ccapi", "FirstdMenu item clicked >>> itemIndex :"
						+ itemID + ", itemId :" + playerData.id);
				if (!"".equals(playerData.id) && playerData.id != null) {
					firstId = playerData.id;
					menuListener.callBack(playerData.id);
				}
			}
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyLeft(int itemID, View v) {
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyBack(int itemID, View v) {
			// Dismissing through the back key also sets the shared property back to "0". A failure
			// to write it is only logged.
			menu.dismissMenu(itemID);
			try {
				SkySystemProperties.setProperty("third.get.menuview.show", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyRight(int itemID, View v,
				SkyMenuData currentData) {
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyLeft(int itemID, View v) {
			secondMenuVisiable = false;
			return true;
		}

		@Override
		public boolean onSecondMenuItemOnKeyBack(int itemID, View v) {
			secondMenuVisiable = false;
			return true;
		}

		@Override
		public boolean onFirstMenuItemOnKeyOther(int itemID, View v, int keyCode) {
			// firstIndex follows up/down as one step from the focused item. The dismiss path later
			// uses it.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				firstIndex = itemID - 1;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				firstIndex = itemID + 1;
			}
			// 确认键及播放器自定义按键由菜单自身消费
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == 765
					|| keyCode == 738
					|| keyCode == 764
					|| keyCode == 732
					|| keyCode == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			// Returning false leaves all other keys unconsumed.
			return false;
		}

		@Override
		public boolean onSecondMenuItemOnKeyOther(int itemID, View v,
				int keyCode) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				secondInex = itemID - 1;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				secondInex = itemID + 1;
			}
			// 确认键及播放器自定义按键由菜单自身消费
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == 765
					|| keyCode == 738
					|| keyCode == 764
					|| keyCode == 732
					|| keyCode == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}
	};

	public void setListener(SkyPlayerMenuListener mlistener) {
		this.menuListener = mlistener;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				List<SkyPlayerMenuData> datas = (List<SkyPlayerMenuData>) msg.obj;
				// Null or empty data shows nothing and leaves list as it was.
				if (datas != null && datas.size() > 0) {
					list = new ArrayList<SkyMenuData>();
					for (SkyPlayerMenuData data : datas) {
						SkyMenuData sData = new SkyMenuData();
						sData.setData(data);
						sData.setItemTitle(data.title);
						// Must come before the two icon setters below, which read the fields it
						// writes. An unknown id keeps the previous item's icons.
						setImageResource(data.id);
						sData.setItemIconBg(R.drawable.icon_bg);
						sData.setItemFocusIcon(itemSelectedBg);
						sData.setItemUnFocusIcon(itemunSelectedBg);
						list.add(sData);
					}

					SkyLogger.i("ccapi", "FirstMenu shown >>> itemSize :"
							+ list.size());
					menu.setVisibility(View.VISIBLE);

					menu.showMenu(list);
					menu.bringToFront();
				}
				break;
			case 1:
				List<SkyPlayerMenuData> datass = (List<SkyPlayerMenuData>) msg.obj;
				if (datass != null && datass.size() > 0) {
					List<SkyMenuData> listt = new ArrayList<SkyMenuData>();
					for (SkyPlayerMenuData data : datass) {
						SkyMenuData sData = new SkyMenuData();
						sData.setData(data);
						sData.setItemTitle(data.title);
						listt.add(sData);
					}

					// The selected index arrives in arg1 and also becomes the index that repeat
					// clicks are checked against.
					curSecondInext = msg.arg1;
					SkyLogger.i("ccapi", "SecondMenu shown >>> itemSize :"
							+ list.size() + ", curIndex" + curSecondInext);
					menu.showSecondMenu(listt, curSecondInext);
					menu.bringToFront();
				}
				break;
			case 2:
				SkyLogger.i("ccapi", "Second FirstMenu shown >>> itemSize :"
						+ list.size());
				if (list != null && list.size() > 0) {
					menu.showMenu(list);
					menu.bringToFront();
				}
				break;
			case 3:
				SkyLogger.i("ccapi", "SkyMenu dismiss !" + firstIndex + ">>"
						+ secondInex + ">>" + secondMenuVisiable);
				// Only acts while the menu is visible. If the second level is open, it is
				// dismissed by its focused index, otherwise the first level by firstIndex.
				if (menu != null && menu.getVisibility() == View.VISIBLE) {
					try {
						SkySystemProperties.setProperty(
								"third.get.menuview.show", "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (secondMenuVisiable) {
						menu.dismissMenuBySecond(secondInex);
						secondMenuVisiable = false;
					} else {
						menu.dismissMenu(firstIndex);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	public void updateFirstMenuData(List<SkyPlayerMenuData> datas) {
		// Ignored while the menu is already visible. The property is set to "1" at once on the
		// caller's thread, before the menu actually appears.
		if (menu.getVisibility() != View.VISIBLE) {
			try {
				SkySystemProperties.setProperty("third.get.menuview.show", "1");
			} catch (Exception e) {
				e.printStackTrace();
			} // 三方要判断的属性值
			Message msg = new Message();
			msg.what = UPDATEFIRSTMENUDATA;
			msg.obj = datas;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 更新二级菜单数据
	 */
	public void updateSecondMenuData(List<SkyPlayerMenuData> datas, int curtIndex) {
		Message msg = new Message();
		msg.what = UPDATESECONDMENUDATA;
		msg.obj = datas;
		msg.arg1 = curtIndex;
		// Set before the handler shows the menu, so a hide posted right after this dismisses the
		// second level.
		secondMenuVisiable = true;
		mHandler.sendMessage(msg);
	}

	public void showMenu() {
		// Only acts when the menu is GONE, not INVISIBLE, which is what initView sets.
		if (menu.getVisibility() == View.GONE) {
			Message msg = new Message();
			msg.what = SHOWMENU;
			mHandler.sendMessage(msg);
		}

	}

	public void hiddenMenu() {
		if (instance != null) {
			Message msg = new Message();
			msg.what = HIDDENMENU;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Writes the shared icon fields. A null or unlisted id leaves the values from the previous
	 * call.
	 */
	public void setImageResource(String id) {
		if (id != null) {
			if (id.equals("SKY_VIDEO_SWITCH_SOURCE_RESOLUTION")) {
				itemSelectedBg = R.drawable.qingxidu_focuse;
				itemunSelectedBg = R.drawable.qingxidu_unfocuse;
			} else if (id.equals("SKY_VIDEO_SWITCH_SOURCE")) {
				itemSelectedBg = R.drawable.mediasource_focuse;
				itemunSelectedBg = R.drawable.mediasource_unfocuse;
			} else if (id.equals("SKY_VIDEO_DISPLAY_MODE")) {
				itemSelectedBg = R.drawable.huamianbili_focuse;
				itemunSelectedBg = R.drawable.huamianbili_unfocuse;
			} else if (id.equals("SKY_VIDEO_PLAY_ORDER_MODE")) {
				itemSelectedBg = R.drawable.bofangshunxu_focuse;
				itemunSelectedBg = R.drawable.bofangshunxu_unfocuse;
			} else if (id.equals("SKY_CFG_TV_PICTURE_MODE")) {
				itemSelectedBg = R.drawable.tuxiang_focuse;
				itemunSelectedBg = R.drawable.tuxiang_unfocuse;
			} else if (id.equals("SKY_CFG_TV_SOUND_MODE")) {
				itemSelectedBg = R.drawable.voice_focuse;
				itemunSelectedBg = R.drawable.voice_unfocuse;
			} else if (id.equals("SKY_VIDEO_TRACKS")) {
				itemSelectedBg = R.drawable.yinggui_focuse;
				itemunSelectedBg = R.drawable.yinggui_unfocuse;
			} else if (id.equals("SKY_VIDEO_SUBTITLE")) {
				itemSelectedBg = R.drawable.zimu_focuse;
				itemunSelectedBg = R.drawable.zimu_unfocuse;
			} else if (id.equals("SKY_VIDEO_PLAY_LIST")) {
				itemSelectedBg = R.drawable.episode_focuse;
				itemunSelectedBg = R.drawable.episode_unfocuse;
			} else if (id.equals("SKY_CFG_TV_3D_MODE")) {
				itemSelectedBg = R.drawable.d_focuse;
				itemunSelectedBg = R.drawable.d_unfocuse;
			} else if (id.equals("SKY_CFG_TV_DEMO")) {
				itemSelectedBg = R.drawable.yanshi_focuse;
				itemunSelectedBg = R.drawable.yanshi_unfocuse;
			} else if (id.equals("SKY_VIDEO_JUMP_START_END")) {
				itemSelectedBg = R.drawable.piantou_wei_focuse;
				itemunSelectedBg = R.drawable.piantou_wei_unfocuse;
			}
		}
	}
}
