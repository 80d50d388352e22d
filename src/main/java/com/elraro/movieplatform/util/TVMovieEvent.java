/*
 * Records user actions and app lifecycle points in the movie app by reporting each one twice.
 * First, a TVEventInfo carries an event_id and, where needed, JSON data that SkyJSONUtil compiles
 * from a map, and is sent through TVEventInfo.submitInfo. Second, a String map and an action or
 * app name go to TVEventInfo.sumbitToSkyAction or sumbitToSkyAPP. The object is a lazily created
 * singleton, so the start time and the follow and history list positions it keeps are shared by
 * every caller. For correct values, startMovieMoudle must run before exitMoiveMoudle, and the
 * position setters must run before the matching list-click methods.
 */
package com.elraro.movieplatform.util;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;

import java.util.HashMap;
import java.util.Map;

/**
 *电影应用自定义的一些数据采集事件
 */
public class TVMovieEvent {
    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static TVMovieEvent instance = null;
    private TVMovieEvent(){}
    /**
     * Takes the class lock on every call; the null check inside the lock means two threads racing
     * on first use still share one object.
     */
    public static TVMovieEvent getInstance(){
        synchronized (TVMovieEvent.class){
            if(instance == null)
                instance = new TVMovieEvent();
        }
        return instance;
    }
    /**
     * Epoch milliseconds set by startMovieMoudle and read by exitMoiveMoudle; it stays 0 until
     * start is called, so an exit without a start reports a duration equal to the full current
     * timestamp.
     */
    private long startTime;
    /**
     * Opens the app_use_time pair with event_type 1; exitMoiveMoudle closes it with event_type 2
     * under the same id.
     */
    public void startMovieMoudle(){
        TVEventInfo info = new TVEventInfo();
        info.event_id = "app_use_time";
        info.event_type = 1;
        TVEventInfo.submitInfo(info);
        // Taken after the first report is submitted, so the time spent in submitInfo is not
        // counted in the later duration.
        startTime = System.currentTimeMillis();

        //sky_api所需上报的数据
        Map<String, String> map = new HashMap<>();
        // The second report at start carries only the company source, under the app name AppStart.
        map.put("source",MyApplication.getInstance().getCompany());
        TVEventInfo.sumbitToSkyAPP(map, "AppStart");
    }

    /**
     * Sends the closing app_use_time event, then reports start, end and elapsed time under
     * AppTimelong.
     */
    public void exitMoiveMoudle(){
        TVEventInfo info = new TVEventInfo();
        info.event_id = "app_use_time";
        info.event_type = 2;
        TVEventInfo.submitInfo(info);
        long etime = System.currentTimeMillis();
        // Elapsed milliseconds since the stored start, e.g. start 1000 and end 61000 give 60000.
        long time = etime - startTime;


        //sky_api所需上报的数据
        Map<String, String> map = new HashMap<>();
        // All three longs are turned into strings because the second report takes a String-valued
        // map.
        map.put("stime",String.valueOf(startTime));
        map.put("etime",String.valueOf(etime));
        map.put("dur",String.valueOf(time));
        TVEventInfo.sumbitToSkyAPP(map, "AppTimelong");
    }



    /**
     * The first report always names Launcher as the entrance; the second sends no map at all.
     */
    public void homeLoadFinished(){
        //主页加载完成
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_load_finished";
        Map<String, Object> map = new HashMap<>();
        map.put("entrance", "Launcher");
        // The map is typed Object-valued here only for compile; it holds just the fixed entrance
        // string.
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"home_load_finished");

    }
    /**
     * One map with the tab channel serves both reports unchanged.
     */
    public void homeTabClick(String tabChannel){
        //主页tab栏切换的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_tab_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("tab",tabChannel);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);



        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"home_tab_clicked");
    }
    /**
     * The first report uses an Object map so module_index keeps its int value, while the second
     * needs all values as strings and gets its own map.
     */
    public void homeChosenClicked(int index,String moduleType,String id){
        //主页精选模块的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_chosen_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("module_index",index);
        map.put("module_type",moduleType);
        map.put("cid",id);
        info.data =SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);



        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        // Concatenation with an empty string converts the index, e.g. 3 becomes "3".
        sky_map.put("module_index",""+index);
        sky_map.put("module_type",moduleType);
        sky_map.put("cid",id);
        TVEventInfo.sumbitToSkyAction(sky_map, "home_chosen_clicked");


    }
    /**
     * Carries no data; only the event id is reported, and the second report passes a null map.
     */
    public void homeHistoryclicked(){
        //历史记录的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_viewhistory_clicked";
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"home_viewhistory_clicked");
    }
    /**
     * The id string is sent exactly as spelled here, in both reports.
     */
    public void homeFlollowClicked(){
        //追剧栏的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_flollow_clicked";
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"home_flollow_clicked");
    }
    public void homeSearchClicked(){
        //搜索栏的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_search_clicked";
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"home_search_clicked");
    }

    /**
     * Uses the same event id as searchResultItemClicked, so the two calls can only be told apart
     * by the extra name and cid that this method adds to the second report.
     */
    public void searchClicked(String keyword,String id,int position,String name){
        //首页快捷搜索项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "search_result_item_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("keyword",keyword);
        map.put("position",position);
        // The first report carries only keyword and position; id and name are not compiled into
        // it.
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        sky_map.put("keyword",keyword);
        sky_map.put("position",""+position);
        sky_map.put("name",name);
        sky_map.put("cid",id);
        TVEventInfo.sumbitToSkyAction(sky_map,"search_result_item_clicked");
    }

    public void homeAccountClicked(){
        //账号登录的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "home_my_account_clicked";
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"home_my_account_clicked");
    }

    /**
     * Entrance and channel go into one map that is reused for both reports.
     */
    public void channelLoadFinished(String entrance,String channel){
        //频道页加载完成
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_load_finished";
        Map<String,String> map = new HashMap<>();
        map.put("entrance",entrance);
        map.put("channel",channel);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"channel_load_finished");

    }
    /**
     * Only the channel name is reported; the same map is passed on to the second report.
     */
    public void channelSearchClicked(String channelName){
        //频道页搜索的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_search_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("channel",channelName);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据

        TVEventInfo.sumbitToSkyAction(map,"channel_search_clicked");

    }
    /**
     * Name is left out of the first report and is added only to the separate String map for the
     * second one.
     */
    public void channelListClicked(String name,String channelName,String tab,int position){
        //频道列表项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_list_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("channel",channelName);
        map.put("tab",tab);
        map.put("position",position);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        Map<String,String> sky_map=new HashMap<>();
        sky_map.put("channel",channelName);
        sky_map.put("tab",tab);
        // Position is converted to a string for the second report, e.g. 0 becomes "0".
        sky_map.put("position",""+position);
        sky_map.put("name",name);
        TVEventInfo.sumbitToSkyAction(sky_map,"channel_list_clicked");
    }
    /**
     * Sends the same single channel field as channelFilterItemClicked; only the event id tells the
     * two apart.
     */
    public void channelFilterClicked(String channelName){
        //频道筛选按键的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_filter_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("channel",channelName);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"channel_filter_clicked");
    }
    public void channelFilterItemClicked(String channelName){
        //频道筛选项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_filter_item_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("channel",channelName);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"channel_filter_item_clicked");
    }
    /**
     * Channel and tab are placed in one map that both reports use.
     */
    public void channelTabClicked(String channel,String tab){
        //频道页tab的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "channel_tab_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("channel",channel);
        map.put("tab",tab);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"channel_tab_clicked");


    }
    /**
     * Entrance, cid and name are compiled for the first report before dur is put into the same map
     * for the second.
     */
    public void detailLoadFinished(String entrance,String id,String name){
        //剧集详情页加载完成
        TVEventInfo info = new TVEventInfo();
        info.event_id = "detail_load_finished";
        Map<String,String> map = new HashMap<>();
        map.put("entrance",entrance);
        map.put("cid",id);
        map.put("name",name);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据

        map.put("dur",String.valueOf(0));
        // The map sent here has a dur of "0" in every call, because no load time is measured.
        TVEventInfo.sumbitToSkyAction(map,"detail_load_finished");


    }
    /**
     * Dereferences node directly, so it must not be null; only cid is compiled for the first
     * report.
     */
    public void detailPlayClicked(MediaNode node){
        //剧集详情页播放按键的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "detail_play_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("cid",node.id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        map.put("step",MyApplication.getInstance().getModelStack() + node.id);
        map.put("name",node.name);
        // The step count comes from MyApplication at the moment of the click, converted to a
        // string.
        map.put("stepNum",String.valueOf(MyApplication.getInstance().getStepNum()));
        // The content providers field of the node is sent as the source.
        map.put("source",node.content_providers);
        TVEventInfo.sumbitToSkyAction(map,"detail_play_clicked");


    }
    /**
     * Name is added to the map only after the compile call, for the second report.
     */
    public void detailFollowClicked(String id,String name){
        //详情页追剧的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "detail_follow_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("cid",id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        map.put("name",name);
        TVEventInfo.sumbitToSkyAction(map,"detail_follow_clicked");
    }
    /**
     * Cid and type are sent unchanged in both reports from one shared map.
     */
    public void detailSelectionsItemClicked(String id,String type){
        //详情页选集项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "detail_selections_item_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("cid",id);
        map.put("type",type);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"detail_selections_item_clicked");
    }
    /**
     * Like detailFollowClicked, the first report carries only cid, and name is added afterwards
     * for the second.
     */
    public void detailRecommendItemClicked(String id,String name){
        //详情页推荐项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "detail_recommend_item_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("cid",id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        map.put("name",name);
        TVEventInfo.sumbitToSkyAction(map,"detail_recommend_item_clicked");
    }

    /**
     * Entrance and topic_id are compiled first; name is added afterwards for the second report.
     */
    public void topicLoadFinished(String entrance,String topic_id,String name){
        //专题页加载完成
        TVEventInfo info = new TVEventInfo();
        info.event_id = "topic_load_finished";
        Map<String,String> map = new HashMap<>();
        map.put("entrance",entrance);
        map.put("topic_id",topic_id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        map.put("name",name);
        TVEventInfo.sumbitToSkyAction(map,"topic_load_finished");
    }
    /**
     * Reads id and name from data, so data must not be null; one map with all three fields serves
     * both reports.
     */
    public void topicItemClicked(String topic_id, ListData data){
        //专题项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "topic_item_clicked";
        Map<String,String> map = new HashMap<>();
        map.put("topic_id",topic_id);
        map.put("cid",data.id);
        map.put("name",data.name);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"topic_item_clicked");
    }

    public void searchInputOneChar(){
    }

    public void search_got_result(){
    }

    /**
     * Position goes into the first report as an int; the second report gets the position as a
     * string plus the hot word name.
     */
    public void searchHotListClicked(int position,String name){
        //搜索热词项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "search_hot_list_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("position",position);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        sky_map.put("position",""+position);
        sky_map.put("name",name);
        TVEventInfo.sumbitToSkyAction(sky_map,"search_hot_list_clicked");
    }

    /**
     * Shares its event id with searchClicked; this variant sends only keyword and position in both
     * reports.
     */
    public void searchResultItemClicked(String keyword,int position){
        //搜索结果项点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "search_result_item_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("keyword",keyword);
        map.put("position",position);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        sky_map.put("keyword",keyword);
        sky_map.put("position",""+position);
        TVEventInfo.sumbitToSkyAction(sky_map,"search_result_item_clicked");
    }

    /**
     * Zero until setFollowPosition is called, and it keeps the last value set, so it is shared
     * across every follow-list click.
     */
    private int followPosition = 0;
    /**
     * Must be called before my_follow_list_clicked, which reads the stored position rather than
     * taking it as a parameter.
     */
    public void setFollowPosition(int x){
        this.followPosition = x;
    }
    /**
     * The position comes from the stored followPosition, not from this call, so it reflects the
     * most recent setFollowPosition.
     */
    public void my_follow_list_clicked(String cid){
        //我的追剧列表项点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_follow_list_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("position",followPosition);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        sky_map.put("cid",cid);
        sky_map.put("position",""+followPosition);
        TVEventInfo.sumbitToSkyAction(sky_map,"my_follow_list_clicked");
    }

    /**
     * Holds the last history-list index given to setHistoryPosition, starting at 0.
     */
    private int historyPosition=0;
    public void setHistoryPosition(int x){
        this.historyPosition = x;
    }
    /**
     * Works like my_follow_list_clicked but reads historyPosition, which setHistoryPosition must
     * update first.
     */
    public void my_history_list_clicked(String cid){
        //历史列表项的点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_history_list_clicked";
        Map<String,Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("position",historyPosition);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        Map<String,String> sky_map = new HashMap<>();
        sky_map.put("cid",cid);
        // Converted to a string for the second report, e.g. 5 becomes "5".
        sky_map.put("position",""+historyPosition);
        TVEventInfo.sumbitToSkyAction(sky_map,"my_history_list_clicked");
    }

    /**
     * Only the event id is sent; the second report passes a null map.
     */
    public void my_login_button_clicked(){
        //登录按钮点击
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_login_button_clicked";
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"my_login_button_clicked");
    }

    /**
     * One cid map is reused for both reports of a single history deletion.
     */
    public void my_history_delete(String id){
        //单个历史纪录删除
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_history_delete";
        Map<String,String> map = new HashMap<>();
        map.put("cid",id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"my_history_delete");

    }

    /**
     * Clearing all history carries no cid, unlike my_history_delete.
     */
    public void my_history_clear(){
        //历史纪录清空
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_history_clear";
        TVEventInfo.submitInfo(info);

        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"my_history_clear");
    }

    /**
     * Mirrors my_history_delete for the follow list, with the same single cid field.
     */
    public void my_follow_delete(String id){
        //单个追剧纪录删除
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_follow_delete";
        Map<String,String> map = new HashMap<>();
        map.put("cid",id);
        info.data = SkyJSONUtil.getInstance().compile(map);
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(map,"my_follow_delete");

    }

    /**
     * Mirrors my_history_clear for the follow list and sends only the event id.
     */
    public void my_follow_clear(){
        //追剧纪录清空
        TVEventInfo info = new TVEventInfo();
        info.event_id = "my_follow_clear";
        TVEventInfo.submitInfo(info);


        //sky_api所需上报的数据
        TVEventInfo.sumbitToSkyAction(null,"my_follow_clear");
    }
}
