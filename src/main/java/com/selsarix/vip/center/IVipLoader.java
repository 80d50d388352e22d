/*
 * Defines the shared contract for loading VIP account and product-package data from one content
 * source, plus the callback interfaces that results arrive on. getLoader picks a singleton
 * subclass by source key. init then records the movie extras, builds the user API client and calls
 * the subclass initEnv hook. Subclasses fill userNick and third_openId in isLogin, and getOrderId
 * reads third_openId later on a worker thread, so isLogin should run before ordering.
 */
package com.selsarix.vip.center;

import android.content.Context;
import android.content.Intent;

import com.selsarix.vip.center.data.MovieOrderData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ProductItemData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.webservice.CWebService;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.user.api.SkyUserApi;

import java.util.List;

public abstract class IVipLoader {
    protected Context mContext;
    protected String movieName, movieId, userNick, third_openId;
    protected boolean isLogin = false;
    protected String isComplete, ui_model;

    protected SkyUserApi userApi;

    /**
     * True only for null or the zero-length string; whitespace such as " " counts as non-empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * Maps a source key to its singleton: "qq" gives QQVipLoader, "iqiyi" gives QiyiVipLoader, and
     * any other value, including null, gives null, so callers must check the result.
     */
    public static IVipLoader getLoader(String url_type) {
        if ("qq".equals(url_type)) {
            return QQVipLoader.getInstance();
        } else if ("iqiyi".equals(url_type)) {
            return QiyiVipLoader.getInstance();
        }

        return null;
    }

    public String getUserNick() {
        return userNick;
    }

    public boolean isFromPlayer() {
        return !isEmpty(movieId);
    }

    /**
     * Case-sensitive, so only the exact string "true" counts. init and onNewIntent default the
     * field to "false" rather than leaving it null.
     */
    public boolean isPreCompleted() {
        return "true".equals(isComplete);
    }

    /**
     * Reads the "id", "name", "complete" and "ui_mode" extras; a missing or empty "complete"
     * becomes "false".
     */
    public void init(Context context, Intent intent) {
        movieId = intent.getStringExtra("id");
        movieName = intent.getStringExtra("name");
        isComplete = intent.getStringExtra("complete");
        if (isEmpty(isComplete))
            isComplete = "false";
        ui_model = intent.getStringExtra("ui_mode");
        userApi = new SkyUserApi(SkyContext.getListener());
        // mContext must be set before initEnv, because QQVipLoader.initEnv reads it to start its
        // SDK.
        this.mContext = context;
        initEnv();
    }

    /**
     * Resets per-movie and per-user fields to their starting values but keeps mContext and
     * userApi, and does not rerun init or initEnv, so new extras are only loaded by a following
     * init call.
     */
    public void onNewIntent() {
        movieId = null;
        movieName = null;
        isComplete = "false";
        ui_model = null;
        userNick = null;
        third_openId = null;
        isLogin = false;
    }

    public abstract void initEnv();

    public abstract boolean isLogin();

    public abstract void getUserVipInfo(OnVipInfoListener customerListener);

    public abstract void getUserVipInfo(String mId, OnVipByIdListener customerListener, boolean isRegion);

    public abstract void getAllProductPackage(OnPackagesListener customerListener);

    public abstract void showLogin();

    public abstract void getPackagesById(String productId, String company, onPackagesByIdListener vipInfoListener);

    public abstract void getProductItemsByPid(String productId, int source_id, String company_list,
                                              OnProductItemListener onProductItemsGetListener);

    public abstract String getSourceType();

    public interface OnGetOrderListener {
        void onGetOrderIdSuccess(ResultOjbect<MovieOrderData> orderResponse);

        void onGetOrderIdFailed();
    }

    /**
     * Runs the request on a new thread, so the listener is called on that worker thread, and
     * exactly one of its two methods fires per call.
     */
    public void getOrderId(final String appMovieId, final int source_id, final String source_sign, final int product_id,
                           final String product_type, final String movieName, final int movie_price, final int duration,
                           final OnGetOrderListener customerListener) {
        new Thread() {
            @Override
            public void run() {
                ResultOjbect<MovieOrderData> orderData = null;

                try {
                    // A null or empty movie id is sent as "". third_openId is read when the thread
                    // runs and is assigned only by QQVipLoader.isLogin in this code, so it may be
                    // null.
                    String appTempMovieId = appMovieId;
                    if (IVipLoader.isEmpty(appMovieId))
                        appTempMovieId = "";
                    orderData = CWebService.getProductOrderId(appTempMovieId, source_id, source_sign, product_id,
                            product_type, movieName, movie_price, duration, third_openId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any exception from the web call leaves orderData null and is reported through
                // onGetOrderIdFailed.
                if (orderData != null)
                    customerListener.onGetOrderIdSuccess(orderData);
                else
                    customerListener.onGetOrderIdFailed();
            }
        }.start();
    }

    public interface OnPackagesListener {
        void onPackagesGetSuccess(List<ProductData.Product_first> sources);

        void onPackagesGetFailed(int errorId, String errorMsg);
    }

    public interface OnVipInfoListener {
        void onVipInfoGetSuccess(List<ProductVipInfo> userVipInfo);

        void onVipInfoGetFailed(int errorId, String errorMsg);
    }

    public interface OnVipByIdListener extends OnVipInfoListener {
        void onVipInfoByIdGetSuccess(String due, String orderMovieId);
    }

    public interface OnProductItemListener {
        void onProductItemsGetSuccess(ResultOjbect<ProductItemData> data, String background);
        void onProductItemsGetFailed(int errorId, String errorMsg);
    }

    public interface onPackagesByIdListener{
        void onPackagesListGetSuccess(String[] packages, int source_id);

        void onPackagesListGetFailed(int errorId, String errorMsg);
    }
    
    public static class ProductVipInfo {
        public int isVip;
        public String due, pid;
    }
}
