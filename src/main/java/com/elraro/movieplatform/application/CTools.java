/*
 * Static helpers that open the search, collection, history and account screens and report each
 * opening to the TVMovieEvent singleton, plus a null-or-empty string check. The screen launchers
 * build an explicit Intent for their target activity and put a "fromMainPage" extra on it. The
 * account launcher instead depends on the company value held by MyApplication.
 */
package com.elraro.movieplatform.application;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.movieplatform.HistoryActivity;
import com.elraro.movieplatform.SkyCollectActivity;
import com.elraro.movieplatform.SkySearchActivity;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.TVMovieEvent;

public class CTools
{
    public static final String tag="X-C";
    public static final boolean isTest=true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The home-search event
     * fires only when isMainPage is false, so a call with true records nothing.
     */
    public static void startSearch(String key, Context context, boolean isMainPage) {
        Intent intent = new Intent(context, SkySearchActivity.class);
        intent.putExtra("fromMainPage", isMainPage);
        intent.putExtra("key", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (!isMainPage) {
            TVMovieEvent.getInstance().homeSearchClicked();
        }
    }

    /**
     * Unlike startSearch, this adds no FLAG_ACTIVITY_NEW_TASK, so the context passed is expected
     * to be an Activity. The channel event always fires, tagged with column.
     */
    public static void startSearchFromList(String key, Context context, boolean isMainPage, String column){
        Intent intent = new Intent(context, SkySearchActivity.class);
        intent.putExtra("fromMainPage", isMainPage);
        intent.putExtra("key", key);
        context.startActivity(intent);
        TVMovieEvent.getInstance().channelSearchClicked(column);
    }

    public static void startCollection(Context mContext){
        Intent intent = new Intent(mContext, SkyCollectActivity.class);
        intent.putExtra("fromMainPage", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        TVMovieEvent.getInstance().homeFlollowClicked();
    }

    public static void startAccounts(Context mContext){
        // The account event is recorded before the company check, so it counts even when only the
        // toast is shown.
        TVMovieEvent.getInstance().homeAccountClicked();
        // setCompany must have given a non-null value first, because equals is called on the
        // stored company. Only MIRONO launches the implicit action intent, and it goes through
        // SkyContext.context rather than the context passed in.
        if(MyApplication.getInstance().getCompany().equals(MyApplication.MIRONO)){
            Intent mIntent = new Intent("com.mirono.epg.action.myvoole.comsumer.Order");
            mIntent.putExtra("type", "vooleiptv");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SkyContext.context.startActivity(mIntent);
        }else{
            UIDataApi.getInstance().showToast("账户还未上线，请稍后...");
        }
    }

    public static void startHistory(Context mContext){
        Intent intent = new Intent(mContext, HistoryActivity.class);
        intent.putExtra("fromMainPage", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        TVMovieEvent.getInstance().homeHistoryclicked();
    }
    
   
    /**
     * Only null and "" count as empty, so a blank string such as "  " returns false.
     */
    public static boolean isEmpty(String value)
    {
    	return (value==null || value.equals(""));
    }
}
