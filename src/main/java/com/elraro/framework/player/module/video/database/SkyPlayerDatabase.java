/*
 * Keeps a play-history table in a SQLite file under the app's data directory, reached through one
 * lazily created instance. logPlayerRecord first removes any earlier row for the same url, and
 * also for the same play id and sourceid when a play id is set. It then drops the oldest row once
 * 50 are stored, and inserts the new one. getPlayerRecord selects by url alone when the play id is
 * empty, otherwise by play id and episode. delPlayerRecord removes rows by the same kind of
 * choice.
 */
package com.elraro.framework.player.module.video.database;

import android.database.Cursor;

import com.obbetia.framework.skysdk.android.SkyDBUtil;
import com.elraro.framework.player.SkyPlayer;

import java.util.LinkedList;
import java.util.List;

/**
 * 播放记录
 */
public class SkyPlayerDatabase
{
  private static SkyPlayerDatabase instance = null;
  private static String           TABLE_PLAY_RECORD = "play_record";
  /**
   * Column order matters: logPlayerRecord inserts values in this order and getPlayerRecord reads
   * cursor columns 1 to 6 by position, so reordering or inserting a column breaks both.
   */
  private static final String[][] playColumnsAndTypes =
  {
    {"id", "INTEGER PRIMARY KEY"},
    {"url", "TEXT"},
    {"play_id", "TEXT"},
    {"name", "TEXT"},
    {"pos", "TEXT"},
    {"sourceid", "INTEGER"},
    {"history", "TEXT"},
  };
  
  private SkyDBUtil               dbUtil            = null;
  
  public static SkyPlayerDatabase getInstance()
  {
    if (SkyPlayerDatabase.instance == null)
    {
      SkyPlayerDatabase.instance = new SkyPlayerDatabase();
    }
    return SkyPlayerDatabase.instance;
  }
  
  private SkyPlayerDatabase()
  {
    // SkyPlayer.CONTEXT must be set before the first getInstance call, because the file path is
    // built from its package name, as in "/data/data/<package>/player.db".
    String playerDBPath = "/data/data/" + SkyPlayer.CONTEXT.getPackageName() + "/" + "player.db";
    this.dbUtil = new SkyDBUtil(playerDBPath);
    this.dbUtil.createTable(SkyPlayerDatabase.TABLE_PLAY_RECORD, SkyPlayerDatabase.playColumnsAndTypes);
  }
  
  /**
   * 插入播放记录
   * 
   * @param playRecord
   *          播放记录
   */
  public void logPlayerRecord(SkyPlayerRecord playRecord)
  {
    if (playRecord.url != null)
    { // 必须要有播放地址
      // 先删除之前播放的url一样的记录
      String sql = "DELETE from " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "url='" + SkyDBUtil.formatString(playRecord.url) + "'";
      this.dbUtil.exec(sql);
      if (!playRecord.playId.equals(""))
      { // 先删除之前电影id一样 分集 一样的播放记录
        sql = "DELETE from " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "play_id='" + SkyDBUtil.formatString(playRecord.playId) + "'" + "and sourceid='"
            + SkyDBUtil.formatString(playRecord.sourceid) + "'";
        this.dbUtil.exec(sql);
      }
      // Deletes only the row with the smallest id, and only when the table already holds 50 or
      // more rows. With 50 rows the oldest goes and the insert below brings it back to 50, so each
      // call removes at most one row.
      sql = "DELETE from " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where (select count(*) from " + SkyPlayerDatabase.TABLE_PLAY_RECORD + ") >= 50 and id = (select min(id) from "
          + SkyPlayerDatabase.TABLE_PLAY_RECORD + ")";
      this.dbUtil.exec(sql);
      // Values follow the column order of playColumnsAndTypes, with id passed as null.
      String[] values1 =
      { null, playRecord.url, playRecord.playId, playRecord.name, playRecord.pos, playRecord.sourceid, playRecord.history };
      this.dbUtil.insert(SkyPlayerDatabase.TABLE_PLAY_RECORD, values1);
    }
  }
  
  /**
   * 取出原有的播放记录
   * 
   * @param url
   *          地址
   * @param playId
   *          电影id
   * @param sourceid
   *          分集
   * @return 播放记录
   */
  public List<SkyPlayerRecord> getPlayerRecord(String url, String playId, int sourceid, boolean first)
  {
    String sql;
    if (playId.equals(""))
    { // 没有电影id 只有播放地址 所以的记录根据url获得
      sql = "SELECT * FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "url='" + SkyDBUtil.formatString(url) + "'";
    }
    else
    {
      // With first set, episode 0 and no list play, only the row with the highest id for this play
      // id is returned, whatever its sourceid. For example, if episodes 3 and then 5 were logged,
      // the episode 5 row comes back.
      if (first && sourceid == 0 && !SkyPlayer.LIST_PLAY)
      { // 第一 0 id 不是轮播 第一次播放0集希望播放上次播放集
        sql = "SELECT * FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "play_id='" + SkyDBUtil.formatString(playId) + "' order by id desc limit 1";
      }
      else
      {
        sql = "SELECT * FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "play_id='" + SkyDBUtil.formatString(playId) + "' and sourceid=" + sourceid;
      }
    }
    // Rows are copied into a LinkedList. A query that matches nothing gives an empty list, not
    // null.
    return (List<SkyPlayerRecord>) this.dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
    {
      @Override
      public Object onResult(Cursor cursor, Object obj)
      {
        List<SkyPlayerRecord> playRecords = new LinkedList<SkyPlayerRecord>();
        boolean hasData = cursor.moveToFirst();
        while (hasData)
        {
          SkyPlayerRecord record = new SkyPlayerRecord();
          record.url      = cursor.getString(1);
          record.playId   = cursor.getString(2);
          record.name     = cursor.getString(3);
          record.pos      = cursor.getString(4);
          record.sourceid = cursor.getString(5);
          record.history  = cursor.getString(6);
          playRecords.add(record);
          hasData = cursor.moveToNext();
        }
        return playRecords;
      }
    });
  }
  
  /**
   * 删除某播放地址的播放记录 这里要区分点播和直播，对于直播只有一集而且直播id都是空的所以只能根据url才能唯一确定一集。
   * 点播的话，可能会有url相同的不同集。所以要根据playId和sourceid区分开来
   * 
   * @param url
   *          播放地址
   * @param playId
   *          id
   * @param sourceid
   *          sourceid
   */
  public void delPlayerRecord(String url, String playId, int sourceid)
  {
    String sql = "";
    // url only deletes by url. A play id with sourceid 0 deletes every episode of that title. A
    // play id with another sourceid deletes one episode, for example ("", "m1", 3) removes rows
    // with play_id m1 and sourceid 3.
    if (!url.equals("") && playId.equals(""))
    { // 没有电影id 只有播放地址 所以的记录根据url获得
      sql = "DELETE FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "url='" + SkyDBUtil.formatString(url) + "'";
    }
    else if (!playId.equals("") && sourceid == 0)
    {
      sql = "DELETE FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "play_id='" + SkyDBUtil.formatString(playId) + "'";
    }
    else if (!playId.equals("") && sourceid != 0)
    {
      sql = "DELETE FROM " + SkyPlayerDatabase.TABLE_PLAY_RECORD + " where " + "play_id='" + SkyDBUtil.formatString(playId) + "'" + " and sourceid=" + sourceid;
    }
    this.dbUtil.exec(sql);
  }
}
