/*
 * Relays each home-page data callback from HomeDataApi to a single onYPHomeDataRecvListener and
 * passes the data unchanged. Until setonYPHomeDataRecvListener is called, every callback is
 * dropped.
 */
package com.elraro.movieplatform.loader.data;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;

public class HomePageDataManager implements HomeDataApi.IHomeDataListener{
	
	/**
	 * Holds only one receiver; setting a new one replaces the old one.
	 */
	private onYPHomeDataRecvListener mListener;
	
	public void setonYPHomeDataRecvListener(onYPHomeDataRecvListener l){
		mListener = l;
		
	}
	/**
	 * Declares the same eight callbacks as the implemented interface, so each override below
	 * forwards to the matching method.
	 */
	public interface onYPHomeDataRecvListener {
		public void onRecvHomePageData(HomePageData data);
		public void onRecvBottomItems(ListData listData);
		public void onRecvChannelList(ListData listData);
		public void onRecvRecommendL(ListData listData);
		public void onRecvRecommendR(ListData listData);
		public void onRecvRecommend(ListData listData);
		public void onRecvChildUp(ListData listData);
		public void onRecvChildDown(ListData listData);
	}

	@Override
	public void onRecvHomePageData(HomePageData data) {
		if(mListener != null){
			Log.i("CRuby_Movie","---------- onRecvHomePageData  -----------------");
			mListener.onRecvHomePageData(data);
		}
		
	}

	@Override
	public void onRecvBottomItems(ListData listData) {
		if(mListener != null){
			Log.i("CRuby_Movie","---------- onRecvBottomItems  -----------------");
			mListener.onRecvBottomItems(listData);
			
		}
		
	}

	@Override
	public void onRecvChannelList(ListData listData) {
		if(mListener != null){
			mListener.onRecvChannelList(listData);
			
		}
	}

	@Override
	public void onRecvRecommendL(ListData listData) {
		if(mListener != null){
			mListener.onRecvRecommendL(listData);
			
		}
	}

	@Override
	public void onRecvRecommendR(ListData listData) {
		if(mListener != null){
			mListener.onRecvRecommendR(listData);
			
		}
		
	}

	@Override
	public void onRecvRecommend(ListData listData) {
		if(mListener != null){
			mListener.onRecvRecommend(listData);
			
		}
	}

	@Override
	public void onRecvChildUp(ListData listData) {
		if(mListener != null){
			mListener.onRecvChildUp(listData);
			
		}
		
	}

	@Override
	public void onRecvChildDown(ListData listData) {
		// Unlike the other callbacks, this one prints to standard output before forwarding,
		// whether or not a listener is set.
		System.out.println("pppppppp onRecvChildDown");
		if(mListener != null){
			mListener.onRecvChildDown(listData);
			
		}
		
	}
	

}
