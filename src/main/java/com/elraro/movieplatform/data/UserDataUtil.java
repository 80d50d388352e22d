/*
 * Turns a saved history or favourites entry into a launch or playback request. playUserData
 * dispatches on the entry's runtime class, and each branch then routes on the entry's type string.
 * History "APP" entries start the package held in the url field, and "WEBSITE" entries of either
 * kind go through startBrowser. Other entries are routed by resource path: a path beginning with
 * "http" goes straight to the media API as a one-item playlist. Any other path is split into ids
 * and built into a MediaNode, which history plays through UIDataApi and favourites open in
 * DetailInfoActivity.
 */
package com.elraro.movieplatform.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.obbetia.webSDK.webservice.user.History.HistoryDomain;
import com.elraro.media.api.Log;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.media.base.MediaNode;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.media.base.SkyMediaItem.SkyMediaType;
import com.elraro.media.handler.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.DetailData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.TVLauncherEvent;
import com.elraro.movieplatform.util.TVMovieEvent;

import java.util.HashMap;
import java.util.Map;

public class UserDataUtil {

    /**
     * Objects of any other class, null included, match neither instanceof check and nothing
     * happens. pathEnum becomes the operate path on the url and browser routes.
     */
    public static void playUserData(Context context, Object obj, SkyMediaOperatePathEnum pathEnum) {
        if (obj instanceof CollectionDomain) {
            CollectionDomain info = (CollectionDomain) obj;
            playCollect(context, pathEnum, info);
        } else if (obj instanceof HistoryDomain) {
            HistoryDomain info = (HistoryDomain) obj;
            playHistory(context, pathEnum, info);
        }
    }

    private static void playHistory(Context context, SkyMediaOperatePathEnum pathEnum, HistoryDomain info) {
        SkyMediaApiParam param;

        Log.i("TCUser-api", "playUserData, info = " + SkyJSONUtil.getInstance().compile(info));

        // The constant-first equals calls mean a null type skips both checks and falls to the
        // resource-path branch.
        if ("APP".equals(info.getType())) {
            param = new SkyMediaApiParam();
            String pkg = info.getUrl();
            Log.i("CRuby_user", " pkg = " + pkg);
            param.setStartAppPkgName(pkg);
            param.setStartAppCaller(SkyContext.context.getPackageName(), true);
            SkyMediaApi.getInstance().startApp(param);
        } else if ("WEBSITE".equals(info.getType())) {
            startBrowser(pathEnum, info.getUrl());

        } else {
            // rsPath is dereferenced at once, so it must be non-null for any type that reaches
            // this branch.
            String rsPath = info.getRsPath();
            if (rsPath.startsWith("http")) {
                SkyMediaItem item = new SkyMediaItem();
                item.url = info.getUrl();
                item.name = info.getTitle();
                item.type = getMediaType(info.getType());
                // needParse is put as "true" and then overwritten with "false" when the url
                // contains "m3u8". A null url keeps "true".
                item.extra.put("needParse", String.valueOf(true));
                if (item.url != null && item.url.contains("m3u8"))
                    item.extra.put("needParse", String.valueOf(false));
                item.extra.put("content_providers", info.getProvider());
                // The saved point and total length travel as extras; the favourites branch adds
                // neither.
                item.extra.put("position", info.getPoint());
                item.extra.put("duration", info.getTotalLength());
                param = new SkyMediaApiParam();
                param.setPlayList(new SkyMediaItem[]{item}, 0);
                param.setStartAppCaller(SkyContext.getContext().getPackageName(), true);
                param.setOperatePath(pathEnum);
                SkyMediaApi.getInstance().startApp(param);
            } else {
                // Resource path: the first segment is the id, the third (if present) the child id
                String child_id = null;
                // Example: "123/ep/7" splits into ["123","ep","7"], giving id "123" and child id
                // "7", while "123" alone gives no child id. A path of only slashes, such as "/",
                // splits to an empty array, and the method returns before building a node.
                String[] strings = rsPath.split("/");
                {
                    if (strings != null && strings.length > 2) child_id = strings[2];
                }
                if (strings == null || strings.length == 0) {
                    return;
                }
                // A non-null index overrides the third segment, so index 3 with "123/ep/7" yields
                // child id "3".
                if (info.getIndex() != null)
                    child_id = String.valueOf(info.getIndex());
                String providor = info.getProvider();
                if (TextUtils.isEmpty(providor)) {
                }

                MediaNode node = new MediaNode();
                node.id = strings[0];
                node.fileType = MediaNode.FileType.FILE;
                node.node_type = "res";
                node.name = info.getTitle();
                node.from = MediaNode.DataFromType.HISTORY;
                // The origin is recorded twice, in from and in the operaPath extra, both as
                // HISTORY.
                node.setExtraPro("operaPath", MediaNode.DataFromType.HISTORY.name());
                node.content_providers = info.getProvider();
                node.setExtraPro("position",info.getPoint());
                if (child_id != null)
                    node.setExtraPro("child_id", child_id);
                node.getIdentifity();

                // When the application reports more than one activity, the click goes out as a
                // launcher event; otherwise it goes out as a movie event.
                if (MyApplication.getInstance().getActivitySize() > 1)
                    TVLauncherEvent.getInstance().clickOneHistory(node.id);
                else
                    TVMovieEvent.getInstance().my_history_list_clicked(node.id);

                Log.i("CRuby_user", "-- id ---" + node.id + "; company = " + node.content_providers);
                node.needPlay = true;

                ListData listData = new ListData(node);

                UIDataApi.getInstance().play(listData);
            }
        }

    }


    /**
     * Follows playHistory but has no app branch and takes no action for "DTV". Resource entries
     * open a detail page instead of playing.
     */
    private static void playCollect(Context context, SkyMediaOperatePathEnum pathEnum, CollectionDomain info) {

        Log.i("TCUser-api", "playUserData, info = " + SkyJSONUtil.getInstance().compile(info));

        if ("DTV".equals(info.getType())) {
        } else if ("WEBSITE".equals(info.getType())) {
            startBrowser(pathEnum, info.getUrl());
        } else {
            String rsPath = info.getRsPath();
            if (rsPath.startsWith("http")) {
                SkyMediaItem item = new SkyMediaItem();
                item.url = info.getUrl();
                item.name = info.getTitle();
                item.type = getMediaType(info.getType());
                item.extra.put("needParse", String.valueOf(true));
                if (item.url != null && item.url.contains("m3u8"))
                    item.extra.put("needParse", String.valueOf(false));
                item.extra.put("content_providers", info.getProvider());
                SkyMediaApiParam param = new SkyMediaApiParam();
                param.setPlayList(new SkyMediaItem[]{item}, 0);
                param.setStartAppCaller(SkyContext.getContext().getPackageName(), true);
                param.setOperatePath(pathEnum);
                SkyMediaApi.getInstance().startApp(param);
            } else {
                // Resource path: the first segment is the id, the third (if present) the child id
                String child_id = null;
                String[] strings = rsPath.split("/");
                {
                    if (strings != null && strings.length > 2) child_id = strings[2];
                }
                if (strings == null || strings.length == 0) {
                    return;
                }
                String providor = info.getProvider();
                if (TextUtils.isEmpty(providor)) {
                }

                MediaNode node = new MediaNode();
                node.id = strings[0];
                node.fileType = MediaNode.FileType.FILE;
                node.node_type = "res";
                node.name = info.getTitle();
                // No position or index is carried here, so the child id comes only from the third
                // path segment.
                node.from = MediaNode.DataFromType.MOVIE_PLATFORM;
                node.content_providers = info.getProvider();
                if (child_id != null)
                    node.setExtraPro("child_id", child_id);
                node.getIdentifity();

                Log.i("CRuby_user", "-- id ---" + node.id + "; company = " + node.content_providers);
                MyApplication.getInstance().setCompany(node.content_providers);
                ListData listData = new ListData(node);
                DetailData detail = new DetailData(listData);
                // An exception from the event report is printed and the detail page still opens.
                try {
                    TVMovieEvent.getInstance().my_follow_list_clicked(listData.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, DetailInfoActivity.class);
                // DetailData goes across as bytes under "data". With FLAG_ACTIVITY_SINGLE_TOP, an
                // existing DetailInfoActivity at the top of the task is reused rather than stacked
                // again.
                intent.putExtra("data", SkyObjectByteSerialzie.toBytes(detail));
                intent.putExtra("fromMainPage", "false");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Launches the browser by action name, with the url as the only extra, even when it is null.
     */
    private static void startBrowser(SkyMediaOperatePathEnum pathEnum, String url) {
        SkyMediaApiParam mediaParam = new SkyMediaApiParam();
        mediaParam.setStartAppActionName("com.obbetia.tv_browser");
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        mediaParam.setStartAppExtra(map, 0);
        mediaParam.setStartAppCaller(SkyContext.context.getPackageName(), true);
        mediaParam.setOperatePath(pathEnum);
        SkyMediaApi.getInstance().startApp(mediaParam);
    }

    /**
     * Case-insensitive substring test: "dvbc_live" upper-cases to "DVBC_LIVE" and returns true.
     * Null, or a type containing none of the four markers, returns false.
     */
    public static boolean isDTV(String type) {
        boolean dtv = false;
        if (type != null) {
            if (type.toUpperCase().contains("DVBC") || type.toUpperCase().contains("DTMB") || type.toUpperCase().contains("IPLIVE") || type.toUpperCase().contains("IPTV"))
                dtv = true;
        }
        return dtv;
    }

    /**
     * "MUSIC_MV" maps to MUSIC, but lower-case "music" and everything else map to MOVIE. typeStr
     * must be non-null.
     */
    public static SkyMediaItem.SkyMediaType getMediaType(String typeStr) {
        SkyMediaType type = SkyMediaType.MOVIE;
        if (typeStr.contains("MUSIC"))
            type = SkyMediaType.MUSIC;
        return type;
    }
}
