/*
 * Routes clicks on home-page items to the right screen as a single shared instance and forwards
 * home-data requests to OnlineMoviePlatform. When offline, a click prompts for a network
 * connection on the app's first run and otherwise shows a short toast, and the first-run flag is
 * cleared either way. When online, non-file items open the category list, a special DISK item
 * opens SpecialActivity and other special items open Special_VActivity. File items with the action
 * "history" or "collection" open those screens, items marked needPlay start playback, and the rest
 * open the detail screen. Each screen receives the item serialized to bytes under the "data"
 * extra, and the four click wrappers also record an analytics event.
 */
package com.elraro.movieplatform.data;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.ui.api.SkyToastView;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.SpecialActivity;
import com.elraro.movieplatform.Special_VActivity;
import com.elraro.movieplatform.application.CTools;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.loader.browser.OnlineMoviePlatform;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.system.api.TCSettingApi;

public class HomeDataApi {

	private static HomeDataApi instance = null;

	public static HomeDataApi getInstance() {
		synchronized (HomeDataApi.class) {
			if (instance == null)
				instance = new HomeDataApi();
		}
		return instance;
	}

	public void requestHomePageData(String company, IHomeDataListener l) {
		// The listener receives the parsed home sections through the IHomeDataListener callbacks.
		OnlineMoviePlatform.getInstance().requestHomdeXml(company, l);
	}

	public void clickVHomeRecommendData(Context context, ListData d) {
		clickListData(context, d);
		// -1 is passed as the position for recommended items.
		TVMovieEvent.getInstance().homeChosenClicked(-1, d.name, d.id);
	}

	public void clickVHomeTabData(Context context, ListData d) {
		clickListData(context, d);
		TVMovieEvent.getInstance().homeTabClick(d.getTitle());
	}

	public void clickQHomeRecommendData(Context context, ListData d) {
		clickListData(context, d);
		TVMovieEvent.getInstance().homeChosenClicked(-1, d.name, d.id);

	}

	public void clickQHomeTabData(Context context, ListData d) {
		clickListData(context, d);
		TVMovieEvent.getInstance().homeTabClick(d.getTitle());
	}

	public void clickListData(Context context, ListData d) {
		if (!UIDataApi.netIsConnect()) {
			TCSettingApi settingApi = new TCSettingApi();
			boolean isFirstStart = settingApi.isFirstTimeRunApp(context);
			if (isFirstStart) {
				settingApi.connectNetworkWithConfirmUI(context);
			} else {
				// Only the text before the first comma of the resource string is shown.
				String tip = context.getResources().getString(R.string.please_check_net).split(",")[0];
				SkyToastView toast = new SkyToastView(context);
				toast.setTostString(tip);
				FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				t_p.gravity = Gravity.BOTTOM | Gravity.CENTER;
				// The bottom margin is scaled through the activity's resolution helper, so the
				// toast sits at the same relative height on any screen.
				t_p.bottomMargin = MoviePlatformActivity.getResolutionValue(100);
				toast.showToast(SkyToastView.ShowTime.SHOTTIME, t_p);
			}
			// Cleared on every offline click, so the connection prompt appears only on the first
			// offline click after install.
			settingApi.clearFirstTimeRunApp(context);
		} else {
			if (d.fileType != MediaNode.FileType.FILE) {
				if (!d.isSpecial()) {
					// 一般的列表页
					Log.i("X-C", "use ---> UIDataApi  = " + UIDataApi.getInstance());
					// The shared UIDataApi state is exited before a new list screen is opened.
					UIDataApi.getInstance().exit();
					startList(context, d, false);
				} else if (d.fileType == MediaNode.FileType.DISK) {
					// 专题页面
					startSpecial(context, d);
				} else {
					// 专题页面
					startSpecial_V(context, d);
				}
			} else {
				// Actions are checked only for file items; any other action falls through to play
				// or detail.
				if (d.action != null && !d.action.equals("")) {
					if (d.action.equals("history")) {
						CTools.startHistory(context);
						return;
					} else if (d.action.equals("collection")) {
						CTools.startCollection(context);
						return;
					}
				}
				if (d.needPlay) {
					UIDataApi.getInstance().play(d);
				} else {
					// 详情页
					Log.i("CRuby_Movie", "start detailInfo activity");
					startDetail(context, d, false);
				}
			}

		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; SINGLE_TOP reuses the
	 * list screen if it is already on top.
	 */
	public void startList(Context context, ListData d, boolean fromMainPage) {

		Log.i("CRuby_Movie", "click --- > fileType = " + d.getFileType() + "; isSpecial" + d.isSpecial() + "; title = "
				+ d.name);
		Log.i("CRuby_Movie", "-----start list activity-----------");

		Intent intent = new Intent(context, SkyClassificationListActivity.class);
		intent.putExtra("data", SkyObjectByteSerialzie.toBytes(d));
		intent.putExtra("fromMainPage", fromMainPage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	private void startDetail(Context context, ListData data, boolean fromMainPage) {
		if (data != null) {
			Log.i("CRuby_Movie", "-----------------" + data.id);

			// The detail screen receives a DetailData built from the item rather than the item
			// itself; a null item starts nothing.
			DetailData detail = new DetailData(data);

			Intent intent = new Intent(context, DetailInfoActivity.class);
			intent.putExtra("data", SkyObjectByteSerialzie.toBytes(detail));
			intent.putExtra("fromMainPage", fromMainPage);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	private void startSpecial(Context context, ListData d) {
		Log.i("CRuby_Movie", "start special activity");
		Intent intent = new Intent(context, SpecialActivity.class);
		intent.putExtra("data", SkyObjectByteSerialzie.toBytes(d));

		// Special screens opened from here are always marked as not coming from the main page.
		intent.putExtra("fromMainPage", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	private void startSpecial_V(Context context, ListData d) {
		Log.i("CRuby_Movie", "start Special_V activity");
		Intent intent = new Intent(context, Special_VActivity.class);
		intent.putExtra("data", SkyObjectByteSerialzie.toBytes(d));

		intent.putExtra("fromMainPage", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Callbacks for the separately parsed parts of the home page: the whole page data, the bottom
	 * items, the channel list, the recommend blocks and the upper and lower child rows.
	 */
	public interface IHomeDataListener {

		public void onRecvHomePageData(HomePageData data);

		public void onRecvBottomItems(ListData items);

		public void onRecvChannelList(ListData channelList);

		public void onRecvRecommendL(ListData recommendL);

		public void onRecvRecommendR(ListData recommendR);

		public void onRecvRecommend(ListData recommend);

		public void onRecvChildUp(ListData row);

		public void onRecvChildDown(ListData row);
	}

}
