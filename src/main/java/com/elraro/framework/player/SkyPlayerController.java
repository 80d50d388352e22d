/*
 * Keeps resume positions for played items. Local media are stored as SkyPlayerDatabase records,
 * while items carrying both uid and hid are reported to the web history service on a background
 * thread. checkDataBase reads a stored record back into an item, writeInDataBase saves the item's
 * position, and delDataBaseRecord removes the record, sending END for online items.
 * delDataBaseFile needs SkyPlayer.init to have set SkyPlayer.CONTEXT.
 */
package com.elraro.framework.player;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.module.video.database.SkyPlayerDatabase;
import com.elraro.framework.player.module.video.database.SkyPlayerRecord;
import com.elraro.framework.player.webservice.SkyPlayerWebController;

import java.io.File;
import java.util.List;

public class SkyPlayerController {

    private static SkyPlayerController instance = null;

    public static SkyPlayerController getInstance() {
        if (instance == null) {
            instance = new SkyPlayerController();
        }
        return instance;
    }

    private SkyPlayerController() {

    }

    /**
     * 查找 数据库
     */
    public SkyPlayerItem checkDataBase(SkyPlayerItem item, boolean needId) {

        try {
            List<SkyPlayerRecord> playerItems = SkyPlayerDatabase.getInstance().getPlayerRecord(item.url, item.id, item.index, needId);
            // Only the first returned record is used. Example: an item with empty position and id
            // "55", matched to a record with pos "1200" and sourceid "3", leaves with position
            // "1200", childId "3" and index 3.
            if (playerItems != null && !playerItems.isEmpty()) {
                //数据库存在  播放记录
                //播出时间
                if (item.position.equals("")) {
                    item.position = playerItems.get(0).pos;
                }
                //名字
                item.name = playerItems.get(0).name;
                //子集序号
                item.childId = playerItems.get(0).sourceid;
                if (!item.childId.equals("") && !item.id.equals("")) {
                    item.index = Integer.parseInt(item.childId);
                }
            } else {
                //数据库查询时  根据 URL 无播放记录
                if (!needId) {
                    // A lookup without needId that finds no record clears any position the caller
                    // passed in.
                    item.position = "";
                }
            }

            SkyLogger.d("ZC", ">ZC< checkDataBase position =" + item.position + " childId =" + item.childId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 写入 数据库
     */
    public void writeInDataBase(final SkyPlayerItem item) {

        //在线点 播
        if (!item.uid.equals("") && !item.hid.equals("")) {
            // hid must be numeric, and a parse failure is thrown on the new thread, not to the
            // caller. The update field holds the latest thread, and each thread clears it when
            // done.
            update = new Thread() {
                public void run() {
                    SkyPlayerWebController.getInstance().updateHistory(Long.parseLong(item.hid), item.position);
                    update = null;
                }
            };
            update.start();
        } else {
            //本地媒体 播
            SkyPlayerRecord record = new SkyPlayerRecord();
            record.url = item.url;
            record.playId = item.id;
            // sourceid falls back to "0" when the item has no childId.
            record.sourceid = "0";
            if (!item.childId.equals("")) {
                record.sourceid = item.childId;
            }
            record.name = item.name;
            record.pos = item.position;

            SkyLogger.d("ZC", ">ZC< writeInDataBase position =" + item.position + " childId =" + item.childId);

            SkyPlayerDatabase.getInstance().logPlayerRecord(record);
        }
    }

    /**
     * 删除 数据库行
     */
    public void delDataBaseRecord(final SkyPlayerItem item) {

        // The local record is removed for every item. The END report is sent only when uid and hid
        // are both set.
        SkyPlayerDatabase.getInstance().delPlayerRecord(item.url, item.id, item.index);
        if (!item.uid.equals("") && !item.hid.equals("")) {
            update = new Thread() {
                public void run() {
                    SkyPlayerWebController.getInstance().updateHistory(Long.parseLong(item.hid), "END");
                    update = null;
                }
            };
            update.start();
        }
    }

    /**
     * 删除 数据库文件
     */
    public void delDataBaseFile() {

        // The path is built from the app's package name under the private data directory. Nothing
        // happens if the file is absent.
        File file = new File("/data/data/" + SkyPlayer.CONTEXT.getPackageName() + "/player.db");
        if (file.exists()) {
            file.delete();
        }
    }

    private Thread update;
}
