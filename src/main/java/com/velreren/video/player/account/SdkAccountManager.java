/*
 * Keeps the login state of one player SDK user in a lazily created singleton and fetches the uid,
 * auth cookie and user type through a login API. initialize sets the user name and resets the
 * credentials when the name changes. performLogin then marks the user logged in at once if name,
 * uid and cookie are all present, or else submits a LoginRequest to TaskManager. That task picks
 * sub-account or third-party login from the configured account type, and its callback writes the
 * fields back only if userName still equals the name the request was made for. The getters hide
 * credentials while loggedIn is false.
 */
package com.velreren.video.player.account;

import com.velreren.tvapi.model.PartnerInfo;
import com.velreren.tvapi.model.UserType;
import com.velreren.tvapi.vrs.ApiCallback;
import com.velreren.tvapi.vrs.LoginApis;
import com.velreren.tvapi.vrs.result.ApiResultUserInfo;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.ApiResult;
import com.velreren.video.player.PlayerSdkSettings;
import com.velreren.video.player.config.SdkParams;
import com.velreren.video.player.data.TaskManager;
import com.velreren.video.utils.LogUtils;
import com.velreren.video.utils.StringUtils;

public final class SdkAccountManager {
    private static final String TAG = "PlayerSdk/SdkAccountManager";

    /**
     * Volatile so values written in an API callback, possibly on another thread, are seen by
     * threads calling the getters.
     */
    volatile String uid, authCookie;
    volatile UserType userType;
    private volatile String userName;
    /**
     * Becomes true only after isAccountInfoComplete passes, either in performLogin or in a login
     * callback.
     */
    volatile boolean loggedIn;

    private static SdkAccountManager instance;

    private SdkAccountManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized SdkAccountManager getInstance() {
        if (instance == null) instance = new SdkAccountManager();
        return instance;
    }

    /**
     * Passing the same non-null name again keeps the cached uid and cookie, so performLogin can
     * skip the network. A different name or null stores the name, drops uid and cookie and logs
     * out. For example, initialize("a") twice keeps the state, but initialize(null) always resets
     * because the null check fails. userType is not cleared here, but getUserType hides it while
     * loggedIn is false.
     */
    public final void initialize(String u) {
        if (u != null && u.equals(this.userName)) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "initialize: already initialized before");
            }
        } else {
            this.userName = u;

            uid = null;
            authCookie = null;

            loggedIn = false;
        }
    }

    /**
     * Unlike initialize, this also clears userType.
     */
    public final void clearAccountInfo() {
        this.userName = null;

        this.uid = null;
        this.authCookie = null;
        this.userType = null;

        this.loggedIn = false;

        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "clearAccountInfo");
        }
    }

    /**
     * Expects initialize to have set userName first; otherwise the completeness check fails and a
     * request is submitted with a null name.
     */
    public final void performLogin() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "performLogin: " + userName);
        }

        if (isAccountInfoComplete()) {
            loggedIn = true;
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "performLogin: login was succeeded before!");
            }
        } else {
            // The name is captured now as the task's only parameter, so the callback can compare
            // it with userName when the response arrives.
            LoginRequest task = new LoginRequest(userName);
            TaskManager.getInstance().submit(task);
        }
    }

    /**
     * Only the flag is cleared, so a later performLogin can reuse the stored uid and cookie
     * without a request.
     */
    public final void logout() {
        this.loggedIn = false;
    }

    /**
     * userType is not part of the check, so a login can succeed with a null user type.
     */
    final boolean isAccountInfoComplete() {
        return !StringUtils.isEmpty(userName) && !StringUtils.isEmpty(uid) && !StringUtils.isEmpty(authCookie);
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final String getUid() {
        // Returns null while logged out even when a uid is cached.
        return loggedIn ? uid : null;
    }

    public final String getAuthCookie() {
        return loggedIn ? authCookie : null;
    }

    public final UserType getUserType() {
        return loggedIn ? userType : null;
    }


    final class LoginRequest extends TaskManager.Task {
        public LoginRequest(Object... params) {
            super(params);
        }

        @Override
        public final Object[] process(Object... params) {
            // params[0] is the userName captured in performLogin.
            String user = (String) params[0];

            PlayerSdkSettings lib = PlayerSdkSettings.getInstance();

            // Sub-account login is called with (user, "ITV", partner id); third-party login is
            // called with (partner id, user, partner token). Missing partner info is sent as empty
            // strings.
            if (lib.getAccountType() == SdkParams.AccountType.SUB_ACCOUNT) {
                PartnerInfo key = lib.getPartnerInfo();
                LoginApis.subAccountLogin.call(new ApiCallback() {
                    @Override
                    public final void onSuccess(ApiResult result) {
                        // Discards a stale response if initialize or clearAccountInfo changed
                        // userName after submission. Two nulls count as a match. For example, a
                        // request for "a" followed by initialize("b") gives "a".equals("b") false,
                        // so the result is ignored.
                        if (user != null ? !user.equals(userName) : userName != null) {
                            return;
                        }
                        ApiResultUserInfo info = (ApiResultUserInfo) result;
                        // Each field is read in its own try block, so a failure on one, such as
                        // missing data, does not stop the others. When the value in data is empty,
                        // the one from getUser() is used instead.
                        try {
                            uid = info.data.uid;
                            if (StringUtils.isEmpty(uid)) {
                                uid = info.getUser().userinfo.uid;
                            }
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "subAccountLogin: exception happened(uid)", e);
                            }
                        }
                        try {
                            authCookie = info.data.authcookie;
                            if (StringUtils.isEmpty(authCookie)) {
                                authCookie = info.getUser().authcookie;
                            }
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "subAccountLogin: exception happened(uid)", e);
                            }
                        }
                        try {
                            userType = info.data.getUserType();
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "subAccountLogin: exception happened(uid)", e);
                            }
                        }
                        // Only ever sets the flag to true; an incomplete result leaves loggedIn as
                        // it was.
                        if (isAccountInfoComplete()) {
                            loggedIn = true;
                        }
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG,
                                    "subAccountLogin: success, result=" + info + ", uid=" + uid
                                    + ", cookie=" + (StringUtils.isEmpty(authCookie) ? authCookie : "***")
                                    + ", mUserType=" + String.valueOf(userType));
                        }
                    }

                    @Override
                    public final void onException(ApiException exception) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "subAccountLogin: exception=" + exception);
                        }
                    }
                }, user, "ITV", key != null ? key.getPartnerId() : "");
            } else {
                PartnerInfo key = lib.getPartnerInfo();
                LoginApis.thirdPartyLogin.call(new ApiCallback() {
                    @Override
                    public final void onSuccess(ApiResult result) {
                        // Same stale-response guard as in the sub-account branch.
                        if (user != null ? !user.equals(userName) : userName != null) {
                            return;
                        }
                        ApiResultUserInfo info = (ApiResultUserInfo) result;
                        // Same per-field extraction and fallbacks as the sub-account branch.
                        try {
                            uid = info.data.uid;
                            if (StringUtils.isEmpty(uid)) {
                                uid = info.getUser().userinfo.uid;
                            }
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "thirdPartyLogin: exception happened(uid)", e);
                            }
                        }
                        try {
                            authCookie = info.data.authcookie;
                            if (StringUtils.isEmpty(authCookie)) {
                                authCookie = info.getUser().authcookie;
                            }
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "thirdPartyLogin: exception happened(uid)", e);
                            }
                        }
                        try {
                            userType = info.data.getUserType();
                        } catch (Exception e) {
                            if (LogUtils.mIsDebug) {
                                LogUtils.d(TAG, "thirdPartyLogin: exception happened(uid)", e);
                            }
                        }
                        // Same completeness rule as the sub-account branch: the flag is set only
                        // when name, uid and cookie are all non-empty.
                        if (isAccountInfoComplete()) {
                            loggedIn = true;
                        }
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG,
                                    "thirdPartyLogin: success, result=" + info + ", uid=" + uid
                                    + ", cookie=" + (StringUtils.isEmpty(authCookie) ? authCookie : "***")
                                    + ", mUserType=" + String.valueOf(userType));
                        }
                    }

                    @Override
                    public final void onException(ApiException exception) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, "thirdPartyLogin: exception=" + exception);
                        }
                    }
                }, key != null ? key.getPartnerId() : "", user, key != null ? key.getPartnerToken() : "");
            }

            // The task yields no result; the outcome reaches callers only through the fields the
            // callback writes.
            return null;
        }
    }
}
