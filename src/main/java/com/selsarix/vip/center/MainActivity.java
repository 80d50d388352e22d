/*
 * Runs a membership purchase screen whose whole layout is built in code, in one of two modes
 * picked by the loader's isFromPlayer. In centre mode it lists every package, opens a package's
 * item list on click, and shows the logged-in account and due times. In player mode it looks up
 * the package ids for movieId. It then shows the item list straight away when there is one id, or
 * a filtered package list when there are several, and finishes with a result once the user holds
 * access. Every loader callback posts a Message to mHandler, which makes the view changes. The
 * flags isLogin, comeVip, isPay, isPaying, comePay, isXufei and result are shared across resume,
 * click and handler code, and onCmdConnectorInit must run before anything that uses currentLoader.
 */
package com.selsarix.vip.center;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarix.ccapi.CcApi;
import com.selsarix.ccapi.OrderData;
import com.selsarix.vip.center.IVipLoader.OnGetOrderListener;
import com.selsarix.vip.center.IVipLoader.OnPackagesListener;
import com.selsarix.vip.center.IVipLoader.OnProductItemListener;
import com.selsarix.vip.center.IVipLoader.OnVipByIdListener;
import com.selsarix.vip.center.IVipLoader.OnVipInfoListener;
import com.selsarix.vip.center.IVipLoader.ProductVipInfo;
import com.selsarix.vip.center.IVipLoader.onPackagesByIdListener;
import com.selsarix.vip.center.data.MovieOrderData;
import com.selsarix.vip.center.data.ProductData;
import com.selsarix.vip.center.data.ProductData.Product_first;
import com.selsarix.vip.center.data.ProductItemData;
import com.selsarix.vip.center.data.ResultOjbect;
import com.selsarix.vip.center.view.CardRechargeView;
import com.selsarix.vip.center.view.CardRechargeView.OnbtnClickListener;
import com.selsarix.vip.center.view.ChooseListLayout;
import com.selsarix.vip.center.view.ChooseListLayout.OnItemClickListener;
import com.selsarix.vip.center.view.ProductListLayout;
import com.selsarix.vip.center.view.ProductListLayout.OnProductItemChangeListener;
import com.selsarix.vip.center.view.ProductListLayout.OnProductItemClickListener;
import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.ipc.SkyActivity;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.movie.log.AccounLog;
import com.obbetia.ui.api.SkyLoadingView;
import com.obbetia.ui.api.SkyToastView;
import com.obbetia.util.SkyScreenParams;
import com.elraro.movieplatform.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for both list views and for the loader's VIP-info and product-item callbacks,
 * so those results come back into this activity.
 */
@SuppressLint("NewApi")
public class MainActivity extends SkyActivity implements OnItemClickListener,OnProductItemClickListener, OnProductItemChangeListener, OnVipInfoListener,OnProductItemListener {
    /**
     * zhanghao holds either the account label or the login prompt, telV shows the user nick, and
     * buttonLogin is shown only while logged out; updateAccount decides which are visible.
     */
    private TextView titleView,telV,zhanghao,buttonLogin;
    private ProductListLayout productLaout;
    private FrameLayout frBg;
    private ChooseListLayout contentLayout;
    private LinearLayout titleLayout,loadLayout;
    /**
     * Last top-level package clicked; onKeyDown hands it back to the package list so focus returns
     * to it when leaving the item list.
     */
    private ProductData.Product_first crtData_first;
    /**
     * Last product item clicked; CLICK_PRODUCT_ITEM replays onClick with it after a login that was
     * started by a purchase tap.
     */
    private ProductItemData.Product crtData;
    /**
     * Chosen from the "url_type" extra in onCmdConnectorInit; login state, nick, movieId and every
     * data request come from it.
     */
    private IVipLoader currentLoader;
    private ImageView bgV,titleLineView,bottomLine;
    private SkyLoadingView loadView;
    private Context mContext;
    private CardRechargeView cardView;
    /**
     * Only created in centre mode; it hosts the card recharge view for packages whose command is
     * STARTDIALOG.
     */
    private Dialog dlg;
    private LinearLayout dlgLayout;
    private SkyToastView toast;

    /**
     * Passed to setResult in finish; player mode puts "type" and "time" extras on it before
     * finishing.
     */
    private Intent intent;
    /**
     * Result code for the caller: set to 1 after a successful purchase or when player mode finds
     * active access, and to 0 on a failed purchase; the renewal toast also needs it at 1 and
     * resets it to 0.
     */
    private int result = 0;
    private String imgUrl = "";
    /**
     * isSpecialVIP becomes true when an item list holds exactly one product; it switches the log
     * labels and pay type and is passed to the player-mode VIP query.
     */
    private boolean isVip,isSpecialVIP;
    /**
     * isPay marks a purchase tap made while logged out, isPaying blocks a second order request
     * while one is running, isXufei marks a renewal, and comePay makes the next onResume skip its
     * refresh.
     */
    private boolean isPay,isXufei,isPaying,comePay;

    private String userNick;
    private boolean isLogin;
    private String movieId;
    /**
     * Package ids for movieId in player mode, used both to filter the package list and to match
     * VIP entries; stays null in centre mode.
     */
    private String[] productSourceId;
    private String company;
    /**
     * Name and source_sign of the package chosen for renewal, used to build the renewal toast in
     * REFRESH_DUETIME.
     */
    private String productName;
    private String productId;


    /**
     * Message codes for mHandler; product item results use code 0, which has no named constant.
     */
    private static final int SHOW_NO_DATA = 3;
    private static final int KA_MI_DATA = 8;
    private static final int SHOW_PACKAGES_LIST = 6;
    private static final int REFRESH_VIP_INFO_TO_PLAYER =10;
    private static final int REFRESH_FIRST_PACKAGES = 12;
    private static final int REFRESH_DUETIME = 13;
    private static final int SHOW_TOAST_MSG  = 14;
    private static final int HIDE_LOADING = 15;
    private static final int CLICK_PRODUCT_ITEM = 16;

    /**
     * Set once a no-data text has been added; it stops the back key from returning to the package
     * list.
     */
    private boolean isNetError;
    private String isComplete="false";
    /**
     * Counts onResume calls; the first call follows creation, where init has already started
     * loading.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the counter at zero, so the first onResume is treated as the initial display and
        // does no refresh.
        this.count = 0;
    }

    /**
     * Clears the logged path before leaving, so the next visit starts a new one, and sets result
     * and intent before super.finish so the caller receives them.
     */
    @Override
    public void finish() {
        Log.i("ccapi",result+">>>");
        AccounLog.pathList.clear();
        setResult(result, intent);
        super.finish();
    }
    /**
     * Treats both null and the empty string as empty.
     */
    public static boolean isEmpty(String str){
        if(str == null || "".equals(str)){
            return true;
        }
        return false;
    }

    //返回键返回效果
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while an item list is open from the package list (comeVip) returns to that list and
        // restores focus, unless a no-data screen has been shown. comeVip is cleared first so
        // updateAccount takes its package-list branch; all other keys go to default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && comeVip&&(!isNetError)) {
            comeVip = false;
            productLaout.setFocuse(crtData_first);
            contentLayout.setVisibility(View.INVISIBLE);
            bgV.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            if(titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            updateAccount(userNick);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * True while the second-level item list opened from a package is showing.
     */
    private boolean comeVip;
    /**
     * Clearing comePay here means only a value set after pausing, such as by a failed purchase
     * callback, can make the next onResume skip its refresh; isPaying is cleared so another
     * purchase tap can start a new order.
     */
    protected void onPause() {
        comePay = false;
        isPaying = false;
        super.onPause();
    }

    protected void onResume() {
        Log.i("ccapi", "onResume  >>>>>  sssssssssssssss + "+count+"; comePay = "+comePay);
        count++;
        // Refreshes only from the second resume onward, and not when the purchase callback flagged
        // a non-success.
        if(count>1&&(!comePay)){
            loadLayout.setVisibility(View.VISIBLE);
            loadView.startAnim();
            // Login state and nick are read again because the user may have logged in through
            // showLogin while the screen was hidden.
            isLogin = currentLoader.isLogin();
            userNick = currentLoader.userNick;
            if(!currentLoader.isFromPlayer()){
                // In centre mode a logged-in user is sent back to the package list and its due
                // times are requested; a logged-out user gets the list values cleared.
                if(isLogin){
                    comeVip = false;
                    loadView.stopAnim();
                    loadLayout.setVisibility(View.INVISIBLE);
                    if(contentLayout != null&&contentLayout.getVisibility() == View.VISIBLE){
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                    if(productLaout != null&&productLaout.getVisibility() == View.INVISIBLE){
                        productLaout.setVisibility(View.VISIBLE);
                    }
                    if(bgV.getVisibility() == View.VISIBLE){
                        bgV.setVisibility(View.INVISIBLE);
                    }
                    if(bottomLine.getVisibility() == View.INVISIBLE){
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                    Log.i("ccapi",">>>>>>>>>>>>>>>>>>>>>>>");
                    currentLoader.getUserVipInfo(this);
                }else{
                    productLaout.clearValue();
                    loadView.stopAnim();
                    loadLayout.setVisibility(View.INVISIBLE);
                }
            }else{
                // In player mode a logged-in user goes through REFRESH_VIP_INFO_TO_PLAYER, which
                // checks access and may finish the activity.
                if(isLogin){
                    mHandler.sendEmptyMessage(REFRESH_VIP_INFO_TO_PLAYER);
                }else{
                    loadView.stopAnim();
                    loadLayout.setVisibility(View.INVISIBLE);
                }
            }
            updateAccount(userNick);
        }

        super.onResume();
    }

    /**
     * Setup entry point: picks the loader, initialises it with the launching intent, then reads
     * login state, movieId and nick from it before init builds the views that depend on them.
     */
    @Override
    public void onCmdConnectorInit() {
        mContext = this;
        Intent mIntent = getIntent();
        currentLoader = IVipLoader.getLoader(mIntent.getStringExtra("url_type"));
        company = currentLoader.getSourceType();
        currentLoader.init(MainActivity.this, mIntent);
        isLogin = currentLoader.isLogin();
        movieId = currentLoader.movieId;
        userNick = currentLoader.getUserNick();
        // Created before any path can reach finish, so setResult always gets an intent object.
        intent = new Intent();
        init();
    }

    /**
     * Builds the screen into one FrameLayout; positions and sizes are design units converted by
     * getResolutionValue, and later children draw above earlier ones.
     */
    public void init(){
        frBg = new FrameLayout(mContext);
        setContentView(frBg);
        bgV = new ImageView(mContext);
        // Background image for the item list, anchored bottom-centre and filled by the product
        // items handler.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        l.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frBg.addView(bgV,l);
        zhanghao = new TextView(mContext);
        zhanghao.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(zhanghao,225,"ffffff");
        FrameLayout.LayoutParams zhanghao_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zhanghao_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1410);
        zhanghao_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(70);
        frBg.addView(zhanghao,zhanghao_p);

        telV = new TextView(mContext);
        telV.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
        telV.setLines(1);
        telV.setEllipsize(TextUtils.TruncateAt.END);
        buttonLogin = new TextView(mContext);
        buttonLogin.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
        SkyScreenParams.getInstence(mContext).settextAlpha(buttonLogin,255,"ffffff");
        buttonLogin.setClickable(true);
        buttonLogin.setFocusable(true);
        buttonLogin.setText(R.string.login);
        buttonLogin.setBackgroundResource(R.drawable.btn_unfocuse);
        // Captured as final so the click listener below can log with it.
        final String company = currentLoader.getSourceType();
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Login opens only when logged out, but the click is logged in both cases.
                if(!isLogin){
                    currentLoader.showLogin();
                }
                AccounLog.submitLoginAction(company);
                AccounLog.subAccount_pathAction("登录");
            }
        });

        buttonLogin.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the button drops its background and tells whichever list is visible to
                // use it as a focus target.
                if(hasFocus){
                    buttonLogin.setBackground(null);
                    if(productLaout != null&&productLaout.getVisibility() == View.VISIBLE){
                        productLaout.setFocuse(view);
                    }else if(contentLayout != null&&contentLayout.getVisibility() == View.VISIBLE){
                        contentLayout.setFocuse(view);
                    }
                }else{
                    buttonLogin.setBackgroundResource(R.drawable.btn_unfocuse);
                }
                // Padding is set again because changing the background can replace the view's
                // padding.
                buttonLogin.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(37), SkyScreenParams.getInstence(mContext).getResolutionValue(5), SkyScreenParams.getInstence(mContext).getResolutionValue(37), SkyScreenParams.getInstence(mContext).getResolutionValue(5));
            }

        });
        buttonLogin.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(37), SkyScreenParams.getInstence(mContext).getResolutionValue(5), SkyScreenParams.getInstence(mContext).getResolutionValue(37), SkyScreenParams.getInstence(mContext).getResolutionValue(5));
        // Starts hidden; updateAccount shows it when the user is logged out.
        buttonLogin.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams login_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        login_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1655);
        login_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(65);
        frBg.addView(buttonLogin,login_p);
        FrameLayout.LayoutParams tel_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(219), LayoutParams.WRAP_CONTENT);
        tel_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(1598);
        tel_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(70);
        frBg.addView(telV,tel_p);
        // Centre mode builds the title, the recharge dialog and the package list and loads all
        // packages; player mode loads the packages that match movieId.
        if(!currentLoader.isFromPlayer()){
            titleLayout = new LinearLayout(mContext);
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            frBg.addView(titleLayout);
            titleView = new TextView(mContext);
            titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(60));
            titleView.setTextColor(Color.parseColor("#33FFFFFF"));
            titleView.setText(R.string.vipcenter);
            LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            title_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(90);
            title_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(50);
            titleLayout.addView(titleView,title_p);
            titleLineView = new ImageView(mContext);
            titleLineView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
            LinearLayout.LayoutParams title_line_p = new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(686), LayoutParams.WRAP_CONTENT);
            title_line_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(3);
            titleLayout.addView(titleLineView,title_line_p);
            // Full-screen dialog at the 1920 by 1080 design size with the backdrop dimmed to 0.8.
            dlg = new Dialog(mContext,R.style.dialog);
            WindowManager.LayoutParams dlgParams = dlg.getWindow().getAttributes();
            dlgParams.dimAmount = 0.8f;
            dlgParams.width = SkyScreenParams.getInstence(mContext).getResolutionValue(1920);
            dlgParams.height = SkyScreenParams.getInstence(mContext).getResolutionValue(1080);
            dlg.getWindow().setAttributes(dlgParams);
            dlgLayout = new LinearLayout(mContext);
            dlg.setContentView(dlgLayout);
            productLaout = new ProductListLayout(mContext);
            productLaout.setClickListener(this);
            productLaout.setChangeListener(this);
            FrameLayout.LayoutParams l_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            frBg.addView(productLaout,l_p);

            // The result is posted as SHOW_PACKAGES_LIST so the handler changes the views; a
            // failure shows the default no-data text.
            currentLoader.getAllProductPackage(new OnPackagesListener(){

                @Override
                public void onPackagesGetSuccess(List<ProductData.Product_first> packages) {
                    Message msg =new Message();
                    msg.obj = packages;
                    msg.what = SHOW_PACKAGES_LIST;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onPackagesGetFailed(int code, String msg) {
                    mHandler.sendEmptyMessage(SHOW_NO_DATA);
                }

            });
        }else{
            // Player mode: the account label starts as the login prompt.
            zhanghao.setText(mContext.getString(R.string.login_title));

            Log.i("ccapi","--- from player ---- "+movieId);
            productLaout = new ProductListLayout(mContext);
            productLaout.setClickListener(this);
            productLaout.setChangeListener(this);
            // Hidden until the number of package ids is known.
            productLaout.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams product_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            frBg.addView(productLaout,product_p);
            contentLayout = new ChooseListLayout(mContext);
            contentLayout.setClickListener(this);
            FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            frBg.addView(contentLayout);
            Log.i("ccapi","--- getPackagesById ---- "+movieId);
            // With exactly one id the item list is loaded directly; with several, all packages are
            // loaded and filtered through REFRESH_FIRST_PACKAGES; an empty array takes neither
            // branch.
            currentLoader.getPackagesById(movieId,currentLoader.getSourceType(), new onPackagesByIdListener() {

                @Override
                public void onPackagesListGetSuccess(String[] ids, int id) {
                    productSourceId = ids;
                    for(int i = 0;i < ids.length;i++)
                        Log.i("ccapi", "id is >" + ids[i]);
                    if(ids.length == 1){
                        contentLayout.setVisibility(View.VISIBLE);
                        currentLoader.getProductItemsByPid(ids[0],id, currentLoader.getSourceType(),MainActivity.this);
                        Log.i("ccapi", "id is >" + ids[0]);
                    }else if(ids.length>1){
                        productLaout.setVisibility(View.VISIBLE);
                        currentLoader.getAllProductPackage(new OnPackagesListener(){

                            @Override
                            public void onPackagesGetSuccess(List<ProductData.Product_first> packages) {
                                Message msg = new Message();
                                msg.what = REFRESH_FIRST_PACKAGES;
                                msg.obj = packages;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onPackagesGetFailed(int code, String msg) {
                                mHandler.sendEmptyMessage(SHOW_NO_DATA);
                            }

                        });
                    }
                }

                @Override
                public void onPackagesListGetFailed(int code, String msg) {
                    // The failure text is sent as obj so SHOW_NO_DATA shows it instead of the
                    // default string.
                    Message msgs = new Message();
                    msgs.what = SHOW_NO_DATA;
                    msgs.obj = msg;
                    mHandler.sendMessage(msgs);
                }

            });

            // Logs the player entrance with the preview state, VIP and login flags as strings.
            AccounLog.submitPlayer_entranceAction(""+currentLoader.isPreCompleted(), company, ""+isVip,""+isLogin);
        }
        updateAccount(userNick);
        // The loading overlay is added after the lists so it draws above them.
        initLoading();
        // Added last so it sits on top; onChange loads the focused package's second image into it.
        bottomLine = new ImageView(mContext);
        FrameLayout.LayoutParams line_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        line_p.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frBg.addView(bottomLine,line_p);
    }

    /**
     * Centred spinner overlay that starts animating at once; handler messages stop it and hide it.
     */
    public void initLoading(){
        loadLayout = new LinearLayout(mContext);
        loadLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadLayout.setGravity(Gravity.CENTER);
        frBg.addView(loadLayout);
        loadView = new SkyLoadingView(mContext);
        loadView.startAnim();
        loadLayout.addView(loadView,new LinearLayout.LayoutParams(SkyScreenParams.getInstence(
                mContext).getResolutionValue(80), SkyScreenParams
                .getInstence(mContext).getResolutionValue(80)));
    }

    /**
     * Routes the text through mHandler so code that is not running in the handler can show a
     * toast.
     */
    public void showToast(String str){
        Message msg = new Message();
        msg.what = SHOW_TOAST_MSG;
        msg.obj = str;
        mHandler.sendMessage(msg);
    }
    /**
     * Sets the account area from isLogin, comeVip and movieId. Logged in shows label and nick;
     * logged out inside an item list shows the login button and the item list; logged out with no
     * movieId shows the package list with the login button; otherwise only the login button and
     * prompt.
     */
    public void updateAccount(String telS){

        if(isLogin){
            zhanghao.setText(R.string.zhanghao);
            telV.setText(userNick);
            telV.setVisibility(View.VISIBLE);
            zhanghao.setVisibility(View.VISIBLE);
            if(buttonLogin.getVisibility() == View.VISIBLE){
                buttonLogin.setVisibility(View.INVISIBLE);
            }
            SkyScreenParams.getInstence(
                    mContext).settextAlpha(telV, 255, "ffffff");
        }else{
            if(comeVip){
                buttonLogin.setVisibility(View.VISIBLE);
                zhanghao.setText(R.string.login_title);
                telV.setVisibility(View.INVISIBLE);
                // contentLayout exists here because comeVip is only set after onClick creates an
                // item list.
                contentLayout.setVisibility(View.VISIBLE);
                if(productLaout != null&&productLaout.getVisibility() == View.VISIBLE){
                    productLaout.setVisibility(View.INVISIBLE);
                }
            }else{
                if(isEmpty(movieId)){
                    zhanghao.setText(R.string.login_title);
                    if(buttonLogin.getVisibility() == View.INVISIBLE){
                        buttonLogin.setVisibility(View.VISIBLE);
                    }
                    telV.setVisibility(View.INVISIBLE);
                    if(productLaout != null){
                        productLaout.setVisibility(View.VISIBLE);
                    }
                    if(contentLayout != null&&contentLayout.getVisibility() == View.VISIBLE){
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                    SkyScreenParams.getInstence(
                            mContext).settextAlpha(telV, 225, "fe6e2e");
                }else{
                    buttonLogin.setVisibility(View.VISIBLE);
                    telV.setVisibility(View.INVISIBLE);
                    zhanghao.setText(R.string.login_title);
                }

            }
        }
    }

    /**
     * Handles a product item tap. Logged in and not already paying, it requests an order and hands
     * it to CcApi purchase; logged out, it marks isPay and opens login so the tap can be replayed
     * later. The click is logged in every case.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(final ProductItemData.Product data) {
        crtData = data;
        Log.i("ccapi","onClick Product --> isLogin = "+ isLogin+";isPaying -> "+isPaying);
        if(isLogin){
            // Marks an order request as running so repeated taps do nothing until onPause clears
            // the flag.
            if(!isPaying){
                isPaying = true;
                loadLayout.setVisibility(View.VISIBLE);
                loadView.startAnim();

                Log.i("ccapi","to get Order Id by cid --> "+currentLoader.movieId);
                currentLoader.getOrderId(currentLoader.movieId,data.source_id, data.source_sign, data.product_id, data.product_type, data.product_name,
                        data.discount_fee, 1,new OnGetOrderListener(){

                    @Override
                    public void onGetOrderIdSuccess(final ResultOjbect<MovieOrderData> dataOrder) {
                        // Only a result code of 0 starts a purchase; any other code just hides the
                        // spinner.
                        if(dataOrder.code == 0){
                            CcApi ccapi = new CcApi(mContext);

                            OrderData order = new OrderData();
                            order.setappcode(dataOrder.data.appcode);

                            order.setProductName(dataOrder.data.orderTitle);
                            order.setProductType("虚拟");

                            // The back URL is passed as a small JSON object under notify_url.
                            order.setSpecialType("{\"notify_url\":\""+dataOrder.data.back_url+"\"}");
                            order.setTradeId(dataOrder.data.orderId);
                            // The total is divided by 100 for the amount, so 1990 becomes 19.9.
                            order.setamount(((double)dataOrder.data.total_pay_fee)/100);

                            CcApi.PurchaseCallBack pB = new CcApi.PurchaseCallBack() {

                                public void pBack(int resultstatus, String tradeid,
                                                  String uslever, String resultmsg, double balance ,String purchWay,String path) {
                                    String ss = "";
                                    String payType = "0";

                                    // Status 0 counts as success and sets result to 1; status 1
                                    // and any other status get separate log labels, set result to
                                    // 0 and mark comePay.
                                    if(resultstatus == 0){
                                        ss = "成功";
                                        result = 1;
                                    }else{
                                        comePay = true;
                                        if(resultstatus == 1){
                                            ss = "失败";
                                        }else{
                                            ss = "异常";
                                        }
                                        result = 0;
                                    }
                                    isPay = false;
                                    if(isSpecialVIP){
                                        payType = "1";
                                    }
                                    // Log labels come from the mode: in player mode the entrance
                                    // depends on isPreCompleted, in centre mode the open type
                                    // depends on isVip.
                                    String open_type,entrance;
                                    if(currentLoader.isFromPlayer()){
                                        open_type = "开通会员";
                                        if(!currentLoader.isPreCompleted()){
                                            entrance = "播放器试看结束";
                                        }else{
                                            entrance = "播放器试看中";
                                        }
                                    }else{
                                        if(isVip){
                                            open_type = "会员续费";
                                        }else{
                                            open_type = "开通会员";
                                        }
                                        entrance = "影视中心";
                                    }
                                    AccounLog.submitPayAction(entrance, dataOrder.data.orderTitle, payType, ss, open_type, currentLoader.userNick);
                                }

                            };
                            ccapi.purchase(order, pB);
                        }
                        // Posted after the order result is handled, whatever its code.
                        mHandler.sendEmptyMessage(HIDE_LOADING);
                    }

                    @Override
                    public void onGetOrderIdFailed() {
                        Log.i("ccapi","onGetOrderIdFailed "+"");
                    }
                });
            }
        }else{
            isPay = true;
            currentLoader.showLogin();
        }

        String entrance;
        if(isSpecialVIP){

        }else{

        }
        // The entrance label for the click log is worked out again here, since the order code
        // above runs later in a callback.
        if(currentLoader.isFromPlayer()){
            if(!currentLoader.isPreCompleted()){
                entrance = "播放器试看结束";
            }else{
                entrance = "播放器试看中";
            }
        }else{
            entrance = "影视中心";
        }
        String type;
        // One-product item lists are logged under a different type label than multi-product
        // packages.
        if(isSpecialVIP){
            type = "单点";
        }else{
            type = "套餐";
        }
        AccounLog.submitProductItem_clickAction(entrance, data.product_name, ""+isVip,type ,""+isLogin , userNick);
        AccounLog.subAccount_pathAction("购买");
    }

    /**
     * Every loader callback result reaches the views through this handler, which is created when
     * the activity object is constructed.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Code 0 carries product items: exactly one product marks isSpecialVIP, and the
            // background, item list and path log are filled in.
            if(msg.what == 0){
                ResultOjbect<ProductItemData> data = (ResultOjbect<ProductItemData>) msg.obj;
                updateAccount(userNick);
                try {
                    if(data.data.products.size() == 1){
                        isSpecialVIP = true;
                    }
                    bgV.setVisibility(View.VISIBLE);
                    BitmapHelp.getInstance(mContext).addTask(data.data.background_image, mContext, bgV, 1920, 1080, 0,
                            AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
                    contentLayout.setValue(data.data.products, currentLoader.movieName);
                    loadView.stopAnim();
                    loadLayout.setVisibility(View.INVISIBLE);
                    AccounLog.subAccount_pathAction("二级套餐");
                } catch (Exception e) {
                    loadView.stopAnim();
                    loadLayout.setVisibility(View.INVISIBLE);
                    isNetError = true;
                    telV.setVisibility(View.INVISIBLE);
                    buttonLogin.setVisibility(View.INVISIBLE);
                    zhanghao.setVisibility(View.INVISIBLE);
                    if(contentLayout != null){
                        contentLayout.setVisibility(View.INVISIBLE);
                    }
                    TextView title = new TextView(mContext);
                    title.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(60));
                    SkyScreenParams.getInstence(mContext).settextAlpha(title,127,"ffffff");
                    title.setText(R.string.no_data);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    // A negative top margin lifts the centred text by 57 design units.
                    lp.topMargin = -SkyScreenParams
                            .getInstence(mContext)
                            .getResolutionValue(57);
                    frBg.addView(title,lp);
                    e.printStackTrace();
                }
            }else if(msg.what == SHOW_PACKAGES_LIST){
                loadView.stopAnim();
                loadLayout.setVisibility(View.INVISIBLE);
                if(contentLayout != null&&contentLayout.getVisibility() == View.VISIBLE){
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                if(productLaout != null&&productLaout.getVisibility() == View.INVISIBLE){
                    productLaout.setVisibility(View.VISIBLE);
                }
                if(bgV.getVisibility() == View.VISIBLE){
                    bgV.setVisibility(View.INVISIBLE);
                }
                if(titleLayout != null){
                    titleLayout.setVisibility(View.VISIBLE);
                }
                productLaout.setValue((List<ProductData.Product_first>)msg.obj);
                if(isLogin){
                    currentLoader.getUserVipInfo(MainActivity.this);
                }else{
                    productLaout.setDuValue(null, 1);
                }
                if(currentLoader.isFromPlayer()){
                    AccounLog.subAccount_pathAction("播放器");
                }else{
                    AccounLog.subAccount_pathAction("会员中心");
                }
            }else if(msg.what == SHOW_NO_DATA){
                // obj is null when the message was sent with sendEmptyMessage, and then the
                // default no-data string is shown.
                String errT = (String) msg.obj;
                telV.setVisibility(View.INVISIBLE);
                buttonLogin.setVisibility(View.INVISIBLE);
                zhanghao.setVisibility(View.INVISIBLE);
                loadView.stopAnim();
                loadLayout.setVisibility(View.INVISIBLE);
                isNetError = true;
                if(contentLayout != null){
                    contentLayout.setVisibility(View.INVISIBLE);
                }
                TextView title = new TextView(mContext);
                title.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(60));
                SkyScreenParams.getInstence(mContext).settextAlpha(title,127,"ffffff");
                if(errT != null){
                    title.setText(errT);
                }else{
                    title.setText(R.string.no_data);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                lp.topMargin = -SkyScreenParams
                        .getInstence(mContext)
                        .getResolutionValue(57);
                frBg.addView(title,lp);
            }else if(msg.what == KA_MI_DATA){
                Bundle bundle = msg.getData();
                showToast(bundle.getString("msg"));
                if(bundle.getBoolean("isSuc")){
                    dlg.dismiss();
                    currentLoader.getUserVipInfo(MainActivity.this);
                }
            }else if(msg.what == REFRESH_VIP_INFO_TO_PLAYER){
                loadView.stopAnim();
                loadLayout.setVisibility(View.INVISIBLE);

                if(isLogin){
                    Log.i("ccapi","user has login to REFRESH_VIP_INFO_TO_PLAYER");
                    currentLoader.getUserVipInfo(movieId, new OnVipByIdListener() {

                                @Override
                                public void onVipInfoGetSuccess(List<ProductVipInfo> list) {
                                    // The first entry whose pid equals any productSourceId and
                                    // whose isVip is 1 ends the screen: with ids "12" and "15", an
                                    // entry with pid "15" and isVip 1 sets result 1, puts type 1
                                    // and its due, and finishes.
                                    for (ProductVipInfo info : list) {
                                        Log.i("ccapi", "getvipInfo success" + info.pid + ">>" + info.isVip);
                                        for(int i = 0;i<productSourceId.length;i++){
                                            if (info.pid.equals(""+productSourceId[i])&&info.isVip == 1) {
                                                result = 1;
                                                intent.putExtra("type",1);
                                                intent.putExtra("time", info.due);
                                                finish();
                                                return;
                                            }
                                        }

                                    }
                                    Log.i("ccapi", "isPay = "+isPay);
                                    // No matching access: a purchase tapped while logged out is
                                    // replayed through CLICK_PRODUCT_ITEM.
                                    if(isPay){
                                        mHandler.sendEmptyMessage(CLICK_PRODUCT_ITEM);
                                    }
                                }
                                @Override
                                public void onVipInfoGetFailed(int code, String msg) {
                                    showToast(msg);
                                }

                                @Override
                                public void onVipInfoByIdGetSuccess(String due,String id) {
                                    // A non-empty due grants access. Longer than five characters,
                                    // it is passed as type 1 as it stands; otherwise, say "48", it
                                    // is passed as type 0 with a unit suffix appended.
                                    if(due!=null&&!"".equals(due)){
                                        result = 1;
                                        if(due.length()>5){
                                            intent.putExtra("type",1);
                                            intent.putExtra("time", due);
                                        }else{
                                            intent.putExtra("type",0);
                                            intent.putExtra("time", ""+due+"小时");
                                        }
                                        finish();
                                    }else{
                                        Log.i("ccapi", "isPay = "+isPay);
                                        if(isPay){
                                            mHandler.sendEmptyMessage(CLICK_PRODUCT_ITEM);
                                        }
                                    }

                                }
                            }, isSpecialVIP);
                }else{
                    showToast(getString(R.string.fail_data));
                }
            }else if(msg.what == REFRESH_FIRST_PACKAGES){
                loadView.stopAnim();
                loadLayout.setVisibility(View.INVISIBLE);
                List<ProductData.Product_first> data = (List<ProductData.Product_first>) msg.obj;
                ResultOjbect<ProductData> newData = new ResultOjbect<ProductData>();
                ProductData pro = new ProductData();
                List<ProductData.Product_first> sources = new ArrayList<ProductData.Product_first>();
                pro.sources = sources;
                newData.data = pro;
                Log.i("ccapi","come"+data.size());
                for(ProductData.Product_first d:data){
                    for(int i = 0;i<productSourceId.length;i++){
                        if(d.source_sign.equals(""+productSourceId[i])){
                            newData.data.sources.add(d);
                        }
                    }
                }
                productLaout.setValue(newData.data.sources);
            }else if(msg.what == SHOW_TOAST_MSG){
                // One toast view is created on first use and reused for later messages.
                if(toast == null){
                    toast = new SkyToastView(SkyContext.context);
                }
                toast.setTostString((String)msg.obj);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                p.topMargin = SkyScreenParams.getInstence(SkyContext.getContext()).getResolutionValue(35);
                toast.showToast(SkyToastView.ShowTime.LONGTIME,p);

            }else if(msg.what == HIDE_LOADING){
                loadView.stopAnim();
                loadLayout.setVisibility(View.INVISIBLE);
            }else if(msg.what == CLICK_PRODUCT_ITEM){
                onClick(crtData);
            }else if(msg.what == REFRESH_DUETIME){

                List<ProductVipInfo> list = (List<ProductVipInfo>) msg.obj;
                if(titleLayout != null){
                    titleLayout.setVisibility(View.VISIBLE);
                }
                productLaout.setDuValue(list,0);
                boolean isVip = false;
                String toastTime = "";
                // The loop stops at the first entry with isVip 1, and toastTime is taken only when
                // that entry's pid equals productId.
                for(ProductVipInfo item:list){
                    if(item.isVip == 1){
                        if(item.pid.equals(""+productId)){
                            toastTime = item.due;
                        }
                        isVip = true;
                        break;
                    }
                }
                Log.i("ccapi",isXufei+">>"+toastTime+">>"+result+">>"+productName+">>"+productId);
                // The renewal toast needs a renewal, a successful purchase and a due time; result
                // is then reset to 0 so the toast shows only once.
                if(isXufei&&result == 1&&(!"".equals(toastTime))){
                    showToast("您成功续费"+productName+"会员，有效期至"+toastTime);
                    result = 0;
                }
                AccounLog.submitMemberAction(company, ""+isVip, ""+isLogin, userNick);
            }
        }
    };


    /**
     * Command connector callbacks; this screen answers none of them and returns null.
     */
    @Override
    public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    /**
     * Incoming results are ignored.
     */
    @Override
    public void onResult(String fromtarget, String cmd, byte[] body) {

    }

    /**
     * Deprecated lifecycle requests are not handled here.
     */
    @Deprecated
    @Override
    public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Deprecated
    @Override
    public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Deprecated
    @Override
    public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
        return null;
    }

    @Deprecated
    @Override
    public byte[] requestStartToVisible(String fromtarget, String cmd,
                                        byte[] body) {
        return null;
    }

    @Deprecated
    @Override
    public byte[] requestStartToForground(String fromtarget, String cmd,
                                          byte[] body) {
        return null;
    }


    /**
     * Handles a top-level package click. A cmd_action whose "cmd" is STARTDIALOG opens the card
     * recharge dialog, or login when logged out; any other package opens its item list and records
     * whether this is a renewal.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(final ProductData.Product_first data,final String vipTime) {
        String cmd = null;
        crtData_first = data;
        if(data.cmd_action!=null){
            try {
                // A parse failure leaves cmd null, so the package takes the item list path.
                cmd = new JSONObject(data.cmd_action).getString("cmd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(data!=null&&cmd!=null&&cmd.equals("STARTDIALOG")){
            if(isLogin){

                cardView = new CardRechargeView(mContext,currentLoader.getSourceType());
                cardView.setOnbtnClickListener(new OnbtnClickListener(){

                    @Override
                    public void onClick(boolean isSuc, String message) {
                        Message msg = new Message();
                        msg.what = KA_MI_DATA;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", message);
                        bundle.putBoolean("isSuc", isSuc);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }

                });
                // Old content is removed so the dialog holds only the newest card view.
                dlgLayout.removeAllViews();
                dlgLayout.addView(cardView);
                dlg.show();
            }else{
                currentLoader.showLogin();
            }
        }else{
            comeVip = true;
            if(titleLayout != null){
                titleLayout.setVisibility(View.INVISIBLE);
            }
            productLaout.setVisibility(View.INVISIBLE);
            frBg.setBackground(null);
            loadView.startAnim();
            loadLayout.setVisibility(View.VISIBLE);
            // A new item list is created and added on top for each click; code 0 in the handler
            // fills it.
            contentLayout = new ChooseListLayout(mContext);
            contentLayout.setClickListener(this);
            FrameLayout.LayoutParams content_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frBg.addView(contentLayout);
            bottomLine.setVisibility(View.INVISIBLE);
            currentLoader.getProductItemsByPid(data.source_sign,data.source_id, currentLoader.getSourceType(), this);
            // A non-empty vipTime means the user already holds this package, so the flow is logged
            // as a renewal and its name and id are kept for the later toast.
            if(!"".equals(vipTime)){
                isXufei = true;
                productName = data.source_name;
                productId = data.source_sign;
                AccounLog.submitRenewalAction(company,vipTime,userNick);
            }else{
                isXufei = false;
                AccounLog.submitKTAction(company, ""+isLogin, userNick);
            }

        }


    }

    /**
     * Runs when focus moves in the package list; a package with at least two images has its second
     * image loaded into bottomLine, skipping the load when that URL is already the last one shown.
     */
    @Override
    public void onChange(Product_first data) {
        if(data!=null&&data.images!=null&&data.images.size()>1){
            if(!data.images.get(1).url.equals(imgUrl)){
                imgUrl = data.images.get(1).url;
                Animation anima = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                BitmapHelp.getInstance(mContext).addTask(data.images.get(1).url, mContext, bottomLine, 1280, 720, 0,anima);
            }
        }
    }

    /**
     * VIP info failures only show the message text.
     */
    @Override
    public void onVipInfoGetFailed(int code, String msg) {
        showToast(msg);
    }

    /**
     * Forwards the list to REFRESH_DUETIME so the handler updates the package list.
     */
    @Override
    public void onVipInfoGetSuccess(List<ProductVipInfo> list) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = REFRESH_DUETIME;
        mHandler.sendMessage(msg);
    }

    /**
     * Forwards the items as message code 0 for the handler to show.
     */
    @Override
    public void onProductItemsGetSuccess(ResultOjbect<ProductItemData> data,String otherInfo) {
        Message msg =new Message();
        msg.obj = data;
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Shows the default no-data text, since no message text is passed on.
     */
    @Override
    public void onProductItemsGetFailed(int code, String msg) {
        mHandler.sendEmptyMessage(SHOW_NO_DATA);
    }
}
