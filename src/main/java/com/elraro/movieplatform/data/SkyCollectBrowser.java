/*
 * Handles the user's favourites list by passing each request to HCOnlineProcess and logging the
 * matching TVMovieEvent. Status and add requests first check login: a logged-out status query
 * answers false at once, and a logged-out add opens the account manager instead. List pages go
 * back through the inherited listener. currentPage records the last requested page so that a
 * delete can reload it.
 */
package com.elraro.movieplatform.data;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.elraro.media.api.Log;
import com.elraro.media.base.Filter;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.history.HCOnlineProcess;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.user.api.SkyUserApi;

public class SkyCollectBrowser extends BrowserBase {
	private static SkyCollectBrowser instance = null;

	public static SkyCollectBrowser getInstance() {
		synchronized (SkyCollectBrowser.class) {
			if (instance == null) {
				instance = new SkyCollectBrowser();
			}
		}
		return instance;
	}

	/**
	 * get collect status, whether current movie has collected.
	 * 
	 * @param id
	 * @param listener
	 */
	public void getCollectStatus(final String id,
			final onGetCollectListener listener) {
		// login?
		if (HCOnlineProcess.getInstance().isLogined()) {
			HCOnlineProcess.getInstance().getCollectStatus(id, listener);
		} else {
			// Answered synchronously when logged out, before any network call.
			listener.onGetCollcetStatus(false, id);
		}

	}

	/**
	 * add to collect
	 * 
	 * @param data
	 * @param listener
	 */
	public void addCollect(DetailData data, OnAddCollectListener listener) {
		Log.i("CRuby_Movie", "add collection = " + data.id);
		// login?
		if (HCOnlineProcess.getInstance().isLogined()) {
			// The follow event is logged as soon as the request is sent, whatever its outcome.
			HCOnlineProcess.getInstance().addCollect(data, listener);

			TVMovieEvent.getInstance().detailFollowClicked(data.id, data.name);
		} else {
			// showLoginPage
			SkyUserApi.showAccountManager(SkyContext.getContext(), true);
		}
	}

	/**
	 * delete favor
	 * 
	 * @param data
	 */
	public void delCollect(ListData data) {
		
		// Only items whose user data is a CollectionDomain are deleted; any other item is ignored
		// with no callback.
		if (data.getUserData() != null
				&& data.getUserData() instanceof CollectionDomain) {
			Log.i("CRuby_Movie", "del collection = " + data.id);

			HCOnlineProcess
					.getInstance()
					.delCollect(data, (CollectionDomain) data.getUserData(), new onDelCollectListener() {

						// After a successful delete, the page last fetched by getCollect is
						// reloaded with a fixed size of 12 and delivered to the inherited
						// listener.
						@Override
						public void onDelCollectSuccess(String id) {
							// refresh favor list
							HCOnlineProcess
									.getInstance()
									.refreshCollectData(currentPage,
											12,
											listener);
						}

						@Override
						public void onDelCollectFailed(String id, String msg) {
							UIDataApi.getInstance().showToast(msg);
						}
					});

			TVMovieEvent.getInstance().my_follow_delete(data.id);
		}
	}

	/**
	 * delete favor
	 * @param ui
	 * @param listener
	 */
	public void delCollect(ListData ui, onDelCollectListener listener) {
		if (ui != null ) {
			if (ui.id!=null) {
				
				Log.i("CRuby_Movie", "del collection = " + ui.id);
				// This form passes no CollectionDomain and reports the outcome only to the given
				// listener; a null item or id does nothing.
				HCOnlineProcess.getInstance().delCollect(ui, null, listener);

				TVMovieEvent.getInstance().my_follow_delete(ui.id);
			}
		}
	}

	public void clearCollect(onDelCollectListener l) {
		HCOnlineProcess.getInstance().clearCollect(l);

		TVMovieEvent.getInstance().my_follow_clear();
	}

	/**
	 * get favor list
	 * 
	 * @param curPage
	 * @param pageSize
	 */
	public void getCollect(int curPage, int pageSize) {
		Log.v("movie_platform_collect", "getCollect ==  "+curPage);
		// Remembered so that a later delete refreshes the same page.
		currentPage = curPage;
		HCOnlineProcess.getInstance().getCollectData(curPage, pageSize, listener);
	}

	@Override
	public void search(String key, String prop) {
		// do nothing
	}

	@Override
	public void enter(ListData data) {

	}

	@Override
	public void getPage(int curPage) {
		// Uses the inherited pageSize.
		getCollect(curPage, pageSize);
	}

	@Override
	public void filter(Filter filter) {
		// do nothing
	}

	@Override
	public void clearCache() {
		// do nothing
	}

	public interface onGetCollectListener {
		void onGetCollcetStatus(boolean isCollected, String id);
	}

	public interface onDelCollectListener {
		void onDelCollectSuccess(String id);

		void onDelCollectFailed(String id, String msg);
	}

	public interface OnAddCollectListener {
		void onAddCollectSuccess(String id);

		void onAddCollectFailed(String id, String msg);
	}
}
