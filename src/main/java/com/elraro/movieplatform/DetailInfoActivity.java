/*
 * Shows the detail page of one media item. It reads the serialized item from the launch intent,
 * asks the service's data api for the item's details and builds a DetailUIView once they arrive.
 * Data api callbacks (detail, recommendations, episode segments, collect status) are turned into
 * Message codes, and the view work for them runs in the handler. A loading view sits under the
 * content in one FrameLayout, and a text error view replaces the content when the detail lacks an
 * id or url. The first request waits until UIDataApi reports init and the service binding has set
 * apiManager.
 */
package com.elraro.movieplatform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.MediaNodeCollection;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.DetailDataApi;
import com.elraro.movieplatform.data.JumpControl;
import com.elraro.movieplatform.data.PageData;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.util.BitmapHelp;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.movieplatform.view.LoadingView;
import com.elraro.movieplatform.view.detailview.DetailUIView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailInfoActivity extends BaseActivity implements UIDataApi.IDataListener,
        DetailDataApi.ISegmentListener, UIDataApi.ILoadListener, SkyCollectBrowser.onGetCollectListener {

    public static boolean state = false;
    /**
     * Static counter shared by every instance. Zero means the next episode list is the first one
     * for the current detail; refreshDetailInfo resets it to zero.
     */
    private static int first = 0;
    private DetailUIView contentView;

    private FrameLayout fr;

    private TextView errorView;

    private LoadingView loadingView;
    /**
     * Episode count of the last received detail; onVoice accepts episode indices only from 1 to
     * this value.
     */
    private int total_segment;
    /**
     * Codes that handler switches on; each callback posts one of them with its payload in msg.obj.
     */
    private final int UPDATE_EPISODE = 0;
    private final int UPDATE_RECOMMEND_PAGE = 1;
    private final int UPDATE_COLLECT = 2;
    private final int UPDATE_DETAIL_INFO = 4;
    private final int NO_DATA = 5;

    private DetailData currentData = null;

    /**
     * Label passed to TVMovieEvent when a detail finishes loading; it starts as the application's
     * last model and onNewIntent sets it to "DETAIL".
     */
    private String lastModel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MoviePlatformActivity.setDpiDiv();
        MoviePlatformActivity.setResolutionDiv();
        super.onCreate(savedInstanceState);
        // Main-page launches carry a serialized MediaNode, which is wrapped in ListData and then
        // DetailData; other launches carry a serialized DetailData directly.
        byte[] body = getIntent().getByteArrayExtra("data");
        DetailData uiData;
        if (isFromMain) {
            MediaNode n = (MediaNode) SkyObjectByteSerialzie.toObject(body, MediaNode.class);
            uiData = new DetailData(new ListData(n));
        } else {
            uiData = (DetailData) SkyObjectByteSerialzie.toObject(body, DetailData.class);
        }

        lastModel = MyApplication.getInstance().getLastModel();
        // Without a decoded item or its id there is nothing to request, so the activity finishes
        // and builds no views.
        if (uiData == null || uiData.id == null) {
            finish();
        } else {
            Log.i("CRuby_jump", "on create --- uiData name = " + uiData.id);

            fr = new FrameLayout(this);
            loadingView = new LoadingView(this);
            // The loading view is added first and fills the frame, so the content and error views
            // added later draw over it.
            fr.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            loadingView.setVisibility(View.VISIBLE);
            setContentView(fr);
            currentData = uiData;
            // Binding completes only after onCreate returns, so apiManager is usually still null
            // here and the waiting thread below handles the request.
            if (UIDataApi.initOk && apiManager != null) {
                if (isFromMain) {
                    JumpControl.initAll();
                }
                initApi();
                apiManager.getApi().requestDataDetail(uiData, this);
            } else {
                Log.i("CRuby_Activity", "--------  bad thing !!!!!!!!");
                final DetailData uiDatat = uiData;
                // Wait in the background until the data api and the service binding are ready
                new Thread() {
                    public void run() {
                        // Polls every 10 ms until both conditions hold. The request is then issued
                        // from this background thread, so its callbacks cannot be assumed to
                        // arrive on the main thread.
                        while (!UIDataApi.initOk || apiManager == null) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("CRuby_Activity", "------init ok---------");
                        if (isFromMain) {
                            JumpControl.initAll();
                        }
                        initApi();
                        apiManager.getApi().requestDataDetail(uiDatat, DetailInfoActivity.this);
                    };
                }.start();
            }
        }

    }

    /**
     * Points both data api singletons at this activity. It runs before each request and on every
     * resume, because onPause clears the UIDataApi listener.
     */
    private void initApi() {
        UIDataApi.getInstance().setBrowserRelated();
        UIDataApi.getInstance().setListener(this);
        UIDataApi.getInstance().setPageSize(7);
        DetailDataApi.getInstance().setListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        lastModel = "DETAIL";
        // The same activity is reused for another item: the loading view comes back, transparent
        // and without text, and the old content is hidden until the new detail arrives.
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setLoadingText("");
        loadingView.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setGone();
        }
        Log.i("CRuby_Movie", "on new intent --- ");
        byte[] body = intent.getByteArrayExtra("data");
        DetailData uiData;
        if (isFromMain) {
            MediaNode n = (MediaNode) SkyObjectByteSerialzie.toObject(body, MediaNode.class);
            uiData = new DetailData(new ListData(n));
        } else {
            uiData = (DetailData) SkyObjectByteSerialzie.toObject(body, DetailData.class);
        }
        if (uiData != null && uiData.id != null) {
            Log.i("CRuby_Movie", "on new intent --- uiData id = " + uiData.getTitle());
            Log.i("CRuby_Movie", "on new intent --- uiData url = " + uiData.url);
            if (isFromMain) {
                JumpControl.initAll();
            }
            initApi();
            // Unlike onCreate, this request goes straight to the UIDataApi singleton, with no wait
            // for init or for the service binding.
            UIDataApi.getInstance().requestDataDetail(uiData, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            // The play button state is refreshed on every return to the foreground, before the
            // listeners are attached again.
            contentView.refreshPlayBtnStatus();
        }
        initApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listeners are detached while the page is paused; initApi attaches them again in
        // onResume.
        UIDataApi.getInstance().cleanListener();
        UIDataApi.getInstance().setListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created on the main thread, so its messages are handled there; view updates for all five
     * message codes go through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_RECOMMEND_PAGE) {
                // Recommendations may arrive before the detail, so this message and
                // UPDATE_DETAIL_INFO each create the content view if it does not exist yet.
                if (contentView == null) {
                    contentView = new DetailUIView(DetailInfoActivity.this);
                    fr.addView(contentView);
                }
                // A null obj means no recommendations came back; the view is still updated, with
                // null.
                if (msg.obj == null) {
                    contentView.updateRecommend(null);
                } else {
                    PageData pd = (PageData) msg.obj;
                    contentView.updateRecommend(pd);
                }
            } else if (msg.what == UPDATE_EPISODE) {
                List<MediaNode> contents = (List<MediaNode>) msg.obj;
                if (contentView != null) {
                    Log.i("CRuby_Movie", "refresh episode view ---" + contents.size());
                    // first is 0 only for the first episode list after a detail load. Example:
                    // after a load, list A is drawn with 0 and first becomes 1; list B is then
                    // drawn with 1.
                    if (first == 0) {
                        contentView.refreshEpisodeViewContent(contents, 0);
                        first++;
                    } else {
                        contentView.refreshEpisodeViewContent(contents, 1);
                    }

                }
            } else if (msg.what == UPDATE_COLLECT) {
                boolean collected = (Boolean) msg.obj;
                if (contentView != null) {
                    contentView.refreshCollectStatus(collected);
                }
            } else if (msg.what == UPDATE_DETAIL_INFO) {
                DetailData uiData = (DetailData) msg.obj;
                if (contentView == null) {
                    contentView = new DetailUIView(DetailInfoActivity.this);
                    hideLoading();
                    fr.addView(contentView);
                }
                contentView.setDataId(uiData.id);
                contentView.update(uiData);
                hideLoading();
                // Any error text left from an earlier failure is removed once valid data is shown.
                if (errorView != null) {
                    fr.removeView(errorView);
                    errorView = null;
                }

                contentView.setVisibility(View.VISIBLE);
                contentView.setView();
            } else if (msg.what == NO_DATA) {
                hideLoading();
                if (contentView != null) {
                    contentView.setVisibility(View.INVISIBLE);
                }
                if (errorView != null) {
                    fr.removeView(errorView);
                }
                TextView textV = new TextView(SkyContext.context);
                textV.setText("获取详情信息失败");

                // The text size is 70 divided by the platform's dipDiv; for example, a dipDiv of 2
                // gives 35.
                textV.setTextSize(70.0F / MoviePlatformActivity.dipDiv);
                textV.setGravity(Gravity.CENTER);
                textV.setTextColor(Color.WHITE);
                fr.addView(textV);
                errorView = textV;
            }
        }
    };

    @Override
    public void onFinished(ListData[] datas, int currentPage, int total, int focus) {
        Log.i("CRuby_Movie", " 44444444");
        // A non-empty page clears the BitmapHelp queue and is posted with its data; a null or
        // empty result posts the same code with no payload.
        if (datas != null && datas.length > 0) {
            Log.i("CRuby_Movie", " 44444444  + datas.length   =  " + datas.length);
            BitmapHelp.getInstance(SkyContext.getContext()).clearQueue();
            PageData pd = new PageData();

            pd.setPageData(datas, currentPage, total, focus);
            Message msg = handler.obtainMessage(UPDATE_RECOMMEND_PAGE);
            msg.obj = pd;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(UPDATE_RECOMMEND_PAGE);
        }
    }

    @Override
    public void onRefreshTitle(ListData title) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void updateSegmentTitle(List<String> titles) {
        // Titles are applied directly instead of through handler, and are dropped if the content
        // view does not exist yet.
        if (contentView != null) {
            contentView.refreshEpisodeViewTitle(titles);
        }
    }

    @Override
    public void updateSegmentContent(List<MediaNode> contents) {
        Message msg = handler.obtainMessage(UPDATE_EPISODE);
        msg.obj = contents;
        handler.sendMessage(msg);
    }

    public void refreshDetailInfo(DetailData data) {
        // A detail needs an id and a non-empty url; if either is missing, the error view is shown
        // instead of the content.
        if (data == null || data.id == null || data.url == null || data.url.length() <= 0) {
            handler.sendEmptyMessage(NO_DATA);
        } else {
            // Resets the shared episode counter so that the next episode list counts as the first.
            first = 0;
            Message msg = handler.obtainMessage(UPDATE_DETAIL_INFO);
            msg.obj = data;
            handler.sendMessage(msg);
            currentData = data;
            SkyCollectBrowser.getInstance().getCollectStatus(currentData.id, this);
            // Related items are requested only for items with at most one episode, and only while
            // the service binding is up.
            if (apiManager != null && currentData.getEpisodeCount() <= 1) {
                apiManager.getApi().requestRelated(data);
            }
            TVMovieEvent.getInstance().detailLoadFinished(lastModel, data.id, data.name);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.i("CRuby_key", "key code = " + keyCode);
                // Back is consumed here: the activity is finished through MyApplication and the
                // default handling is skipped.
                MyApplication.getInstance().finishActivity(this);
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i("CRuby_key", "key code = " + keyCode);
                if (contentView != null) {
                    // Up goes to the content view, and its return value decides whether the key is
                    // consumed; without a content view, the default handling runs.
                    return contentView.onKeyDown();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getRealId(String url, String id) {
        return id;
    }

    @Override
    public void recvDetailData(MediaNode node) {
        // Builds a ListData from a new MediaNode made from node, then a DetailData from that
        // ListData.
        MediaNode nodeCopy = new MediaNode(node);

        ListData data = new ListData(nodeCopy);
        DetailData detail = new DetailData(data);

        // The current price is set only when it is positive; the previous price and the rating
        // always come from the ListData getters.
        if (data.price > 0) {
            detail.setPriceCrt(data.price + "");
        }

        detail.setPricePrev(data.getPrice());
        detail.setRatingStr(data.getScore());
        // Six info slots, all empty at first: 0 year, 1 type, 2 area, 3 director, 4 actor; slot 5
        // receives the actor line when a series needs slot 4.
        List<String> list = new ArrayList<String>(6);
        for (int i = 0; i < 6; i++) {
            list.add("");
        }

        Map<String, Object> map;
        try {
            // titleGroup is parsed as a JSON object. Keys other than the five handled ones are
            // ignored, an empty value gives an unknown label, and a parse failure leaves every
            // slot empty.
            map = (Map<String, Object>) SkyJSONUtil.getInstance().parse(data.titleGroup, Map.class);
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    if (key.equals("actor")) {
                        if ("".equals(map.get(key))) {
                            list.set(4, "演员：未知");
                        } else {
                            list.set(4, "演员：" + map.get(key));
                        }
                    }
                    if (key.equals("director")) {
                        if ("".equals(map.get(key))) {
                            list.set(3, "导演：未知");
                        } else
                            list.set(3, "导演：" + map.get(key));
                    }
                    if (key.equals("area")) {
                        if ("".equals(map.get(key))) {
                            list.set(2, "地区：未知");
                        } else
                            list.set(2, "地区：" + map.get(key));
                    }
                    if (key.equals("year")) {
                        if ("".equals(map.get(key))) {
                            list.set(0, "年份：未知");
                        } else
                            list.set(0, "年份：" + map.get(key));
                    }
                    if (key.equals("classfication")) {
                        if ("".equals(map.get(key))) {
                            list.set(1, "类型：未知");
                        } else
                            list.set(1, "类型：" + map.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Series: show the episode count in slot 4 and move the actor line to slot 5
        if (data.total_segment > 1 && list.size() > 5) {
            String str = list.get(4);
            // Example: a 30-episode item ends with the episode count 30 in slot 4 and the actor
            // line in slot 5; single items leave slot 5 empty.
            list.set(4, "集数：" + data.total_segment);
            list.set(5, str);
        }

        Log.i("CRuby_Movie", "segmentStyle" + detail.segmentStyle);
        Log.i("CRuby_Movie", "segment = " + detail.total_segment);
        // Kept so that onVoice can check episode indices against it.
        total_segment = detail.total_segment;
        detail.setInfoList(list);
        detail.setIntroduction(data.description);

        detail.setEpisodeCount(data.total_segment);
        // Registered as DetailDataApi's current detail before refreshDetailInfo checks it and
        // shows it.
        DetailDataApi.getInstance().setCurrentDetail(detail);

        refreshDetailInfo(detail);
    }

    @Override
    public void recvFilterData(MediaNode node) {

    }

    @Override
    public void recvListData(MediaNodeCollection collection) {

    }

    public void onVoice(String command, int index) {
        Log.i("ccapi", "return name is:" + command + ";index is:" + index);
        // Index -1 passes the spoken command to the content view. A positive index selects that
        // episode, while 0, other negatives and values above total_segment are ignored. Example:
        // with 20 episodes, index 5 selects "5" and index 21 does nothing.
        if (index == -1) {
            if (contentView != null) {
                contentView.setDetailVoiced(command);
            }
        } else {
            if (index > 0 && index <= total_segment) {
                DetailDataApi.getInstance().onClickOneSegment((index) + "");
            }
        }
    }

    @Override
    public void hideLoading() {
        // Only a visible loading view is hidden; the handler calls this after content appears and
        // on error.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetCollcetStatus(boolean status, String id) {
        // A status for an id other than the detail now shown is ignored; after onNewIntent,
        // currentData may already hold another item.
        if (currentData != null && currentData.id != null && currentData.id.equals(id)) {
            Log.i("CRuby_Movie", "user notice need refresh collect satus [isCollect] = " + status);
            Message m = handler.obtainMessage(UPDATE_COLLECT);
            m.obj = status;
            handler.sendMessage(m);
        }
    }
}
