/*
 * Implements the loader purely over CWebService, using the signed-in user API session for login
 * state and per-product lookups. isLogin clears the cached VIP list and reinitialises CWebService.
 * getUserVipInfo and getAllProductPackage then each fetch the "yinhe" catalog on a new thread and
 * rebuild the cached userVipInfo list from it. The per-movie overload checks the user's packages
 * for a valid one and otherwise falls back to the movie's own validity window. Every fetch runs on
 * a fresh thread, so listeners are called off the caller's thread.
 */
package com.selsarix.vip.center;

import android.os.SystemProperties;
import android.util.Log;

import com.selsarix.vip.center.data.MovieTimeData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ProductItemData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.webservice.CWebService;
import com.elraro.user.api.SkyUserApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QiyiVipLoader extends IVipLoader {
    private static QiyiVipLoader instance;

    /**
     * Cache of VIP entries, cleared by isLogin and refilled by both catalog fetches from worker
     * threads. getUserVipInfo hands the listener this same list object, so a later refresh changes
     * what the listener holds.
     */
    private List<ProductVipInfo> userVipInfo = new ArrayList<ProductVipInfo>();

    public static QiyiVipLoader getInstance() {
        synchronized (QiyiVipLoader.class) {
            if (instance == null)
                instance = new QiyiVipLoader();
        }

        return instance;
    }

    private QiyiVipLoader() {
    }

    @Override
    public void initEnv() {
    }

    @Override
    public boolean isLogin() {
        userVipInfo.clear();

        String token = "";
        // The isLogin field mirrors userApi.hasLogin on each call, and getUserVipInfo depends on
        // it, so this must run first.
        isLogin = userApi.hasLogin();
        if (isLogin) {
            token = userApi.getToken("ACCESS");
            Map<String, Object> map = userApi.getAccoutInfo();

            if (null != map) {
                // nick_name and open_id are read without null checks, so a logged-in account map
                // must carry both.
                userNick = map.get("nick_name").toString();
                Log.i("ccapiss", map.get("open_id").toString());
            }
        } else {
            userNick = null;
        }
        // CWebService is reinitialised whether or not the user is signed in; the token is "" when
        // not.
        CWebService.initBaseData( 
                SystemProperties.get("third.get.mac").replace(":", ""),
                userApi.getSession(), 
                token,
                mContext
                );

        return isLogin;
    }

    @Override
    public void getUserVipInfo(final OnVipInfoListener customerListener) {
        // Returns without calling the listener unless isLogin last reported a signed-in user.
        if (!isLogin)
            return;

        new Thread() {
            @Override
            public void run() {
                ResultOjbect<ProductData> data = null;

                try {
                    data = CWebService.getProdut(getSourceType());
                    if (data != null)
                        Log.i("ccapi", data.code + ">>>");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    // Only code 0 rebuilds the cache and notifies the listener; a null response or
                    // any other code produces no callback.
                    if (data.code == 0) {
                        userVipInfo.clear();
                        for (ProductData.Product_first p : data.data.sources) {
                            ProductVipInfo v = new ProductVipInfo();
                            // Sources with valid_type 0 or less keep a null due. Otherwise
                            // valid_scope.end, in seconds, is multiplied by 1000 as a long and
                            // formatted as yyyy-MM-dd.
                            if (p.valid_type > 0) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                v.due = sdf.format(new Date(p.valid_scope.end * 1000l));
                            }
                            v.isVip = p.valid_type;
                            v.pid = p.source_sign;
                            userVipInfo.add(v);
                        }

                        customerListener.onVipInfoGetSuccess(userVipInfo);
                    }
                }
            }
        }.start();
    }

    @Override
    public void getUserVipInfo(final String mId, final OnVipByIdListener customerListener, final boolean isForSpecial) {
        new Thread() {
            @Override
            public void run() {
                ResultOjbect<ProductData> datas = null;
                String due = null;

                // isForSpecial skips the package check and goes straight to the movie's own
                // validity period.
                if (!isForSpecial) {
                    try {
                        // The company is fixed to "yinhe", the same key getSourceType returns.
                        datas = CWebService.getProductList(userApi.getSession(), mId, "yinhe");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (datas != null && datas.code == 0) {
                        for (ProductData.Product_first data : datas.data.sources) {
                            // The first source with valid_type 1 and a positive end wins. The
                            // listener gets its end date, and the thread returns without reaching
                            // the fallback.
                            if (data.valid_type == 1 && data.valid_scope.end > 0) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                due = sdf.format(new Date(data.valid_scope.end * 1000l));
                                customerListener.onVipInfoByIdGetSuccess(due, mId);
                                return;
                            }
                        }
                    }
                }

                // No valid package found: fall back to the movie's own validity period (in hours)
                try {
                    ResultOjbect<MovieTimeData> m = CWebService.getMovieDutime(mId);
                    // A null response ends the thread with no callback.
                    if (m == null)
                        return;

                    due = null;
                    if (m.data.valid_type == 1 && m.data.valid_scope.end > 0) {
                        // Whole hours between start and end, rounded down by integer division: a
                        // 7200-second window gives "2" and a 5400-second window gives "1".
                        // Otherwise due stays null and is still reported.
                        int d = (m.data.valid_scope.end - m.data.valid_scope.start) / 3600;
                        due = "" + d;
                    }

                    customerListener.onVipInfoByIdGetSuccess(due, mId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void getAllProductPackage(final OnPackagesListener customerListener) {
        new Thread() {
            @Override
            public void run() {
                ResultOjbect<ProductData> data = null;

                try {
                    data = CWebService.getProdut(getSourceType());

                    if (data != null)
                        Log.i("ccapi", data.code + ">>>");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Here code must be 0 for success. The cache is rebuilt as in getUserVipInfo, but
                // the listener receives the raw sources instead.
                if (data == null || data.code != 0) {
                    customerListener.onPackagesGetFailed(0, "");
                } else {
                    userVipInfo.clear();
                    for (ProductData.Product_first p : data.data.sources) {
                        ProductVipInfo v = new ProductVipInfo();
                        if (p.valid_type > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            v.due = sdf.format(new Date(p.valid_scope.end * 1000l));
                        }
                        v.isVip = p.valid_type;
                        v.pid = p.source_sign;
                        userVipInfo.add(v);
                    }

                    customerListener.onPackagesGetSuccess(data.data.sources);
                }
            }
        }.start();
    }

    @Override
    public void getPackagesById(final String productId, final String company, final onPackagesByIdListener customerListener) {
        Log.i("ccapi", "--- IQiyi getPackagesById ---- " + productId);

        new Thread() {
            @Override
            public void run() {
                ResultOjbect<ProductData> data = null;

                try {
                    // The company argument is passed through as given, unlike the fixed "yinhe" in
                    // the per-movie overload.
                    data = CWebService.getProductList(userApi.getSession(), productId, company);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (data == null || data.code != 0) {
                    customerListener.onPackagesListGetFailed(0, "获取产品包ID失败.");
                } else {
                    // Each source contributes its source_sign in order, and the reported source_id
                    // is taken from the first source only.
                    String[] sources = new String[data.data.sources.size()];
                    for (int i = 0; i < sources.length; i++)
                        sources[i] = data.data.sources.get(i).source_sign;
                    customerListener.onPackagesListGetSuccess(sources, data.data.sources.get(0).source_id);
                }
            }
        }.start();
    }

    @Override
    public void showLogin() {
        // Opens the account manager screen, rather than the qq-specific login that QQVipLoader
        // starts.
        SkyUserApi.showAccountManager(mContext, true);
    }

    @Override
    public void getProductItemsByPid(final String productId, final int source_id, final String company_list, final OnProductItemListener onProductItemsGetListener) {
        new Thread() {
            @Override
            public void run() {
                ResultOjbect<ProductItemData> data = null;

                try {
                    // Like QQVipLoader, this reads the movieId field set by init, which is null
                    // after onNewIntent.
                    data = CWebService.getProductItemList(movieId, source_id, productId, company_list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success requires code 0, and the background comes straight from data.data.
                if (data == null || data.code != 0) {
                    onProductItemsGetListener.onProductItemsGetFailed(0, "获取二级产品包页面失败");
                } else {
                    onProductItemsGetListener.onProductItemsGetSuccess(data, data.data.background_image);
                }
            }
        }.start();
    }

    @Override
    public String getSourceType() {
        // Catalog key passed to getProdut; the per-movie overload also uses it as its fixed
        // company.
        return "yinhe";
    }
}
