/*
 * Stores pending report records in a SQLite database as key/value rows grouped by an integer
 * record id. A second table holds a one-row counter that supplies the next id. getInstance creates
 * the helper and opens the writable database, which the other methods use through a static handle,
 * so getInstance must have run first. addRecords checks a size limit, takes the next id, advances
 * the counter, and then inserts every pair in one transaction.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReportLogDatabase extends SQLiteOpenHelper
{
  private final String logTag = "NewReportLogDB";
  private final boolean debugMode = false;
  /**
   * Process-wide singleton and its open database, shared by every method.
   */
  private static ReportLogDatabase rlDb = null;
  private static SQLiteDatabase rlDbItem = null;

  private ReportLogDatabase(Context context)
  {
    super(context, "new_report_db", null, 1);
  }

  /**
   * Returns null only when no instance exists yet and the context is null. Once created, later
   * contexts are ignored.
   */
  public static synchronized ReportLogDatabase getInstance(Context context)
  {
    if (rlDb == null)
    {
      if (context == null) {
        return null;
      }
      rlDb = new ReportLogDatabase(context);
    }
    if (rlDbItem == null) {
      rlDbItem = rlDb.getWritableDatabase();
    }
    return rlDb;
  }

  @Override
  public void onCreate(SQLiteDatabase database)
  {
    // The log table keeps one row per key/value pair, tagged with its recordid. The id table keeps
    // the counter row.
    String sql = "create table new_table_report_log(recordid int key,key varchar(255),value varchar(255))";
    try {
      database.execSQL(sql);
      sql = "create table new_table_report_id(recordid int key)";
      database.execSQL(sql);
      LogUtil.log("", 83, 40, "NewReportLogDB", "创建数据库表成功，sql = " + sql);
    }
    catch (SQLiteException e) {
      // The database is closed on failure, and the error is logged with the last statement
      // attempted.
      database.close();
      LogUtil.log("", 83, 10, "NewReportLogDB", "创建数据库表失败！sql=" + sql);
    }
  }

  // Stores every key/value pair of the record under a new record id.
  public synchronized boolean addRecords(HashMap<String, String> record)
  {
    if ((record == null) || (record.size() == 0)) {
      LogUtil.log("", 83, 10, "NewReportLogDB", "addRecord reportLog == null!");
      return false;
    }
    // The count is of key/value rows, not records. A store is refused only when the count is
    // strictly above the configured maximum.
    int recordCount = getRecordCount();
    if (recordCount > MediaPlayerConfig.PlayerConfig.getReportDbMaxStoreNum()) {
      LogUtil.log("", 83, 10, "NewReportLogDB", "[addRecord] recordNum = " + recordCount + " > " + MediaPlayerConfig.PlayerConfig.getReportDbMaxStoreNum());
      return false;
    }
    // On an empty id table getCurrentId seeds row 0 and returns -1, so the first record gets id 0.
    int recordId = getCurrentId() + 1;
    // The counter is advanced before the inserts and is not rolled back if they fail.
    refreshRecordId();
    try
    {
      if (rlDbItem != null)
      {
        rlDbItem.beginTransaction();

        Iterator iterator = record.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry)iterator.next();
          String key = (String)entry.getKey();
          String value = (String)entry.getValue();
          // Pairs with a null key or value are skipped, and the rest are still stored.
          if ((key == null) || (value == null))
            continue;
          ContentValues values = new ContentValues();
          values.put("recordid", Integer.valueOf(recordId));
          values.put("key", key);
          values.put("value", value);
          if (values == null)
            continue;
          rlDbItem.insert("new_table_report_log", null, values);
          LogUtil.log("", 83, 40, "NewReportLogDB", "插入记录成功,id=" + recordId + ",key = " + key + ",value=" + value);
        }
        // Without this mark, endTransaction in the finally block rolls back every insert made in
        // the loop.
        rlDbItem.setTransactionSuccessful();
      }
    } catch (SQLiteException e) {
      LogUtil.log("", 83, 10, "NewReportLogDB", "addRecord insert失败！！！！！！！！！！！");
      return false;
    } finally {
      rlDbItem.endTransaction();
    }

    return true;
  }

  // Returns the last stored record id; inserts id 0 if none exists yet.
  private synchronized int getCurrentId()
  {
    int id = -1;
    Cursor cursor = null;
    try {
      cursor = rlDbItem.query("new_table_report_id", null, null, null, null, null, null, null);
      // Reads every row and keeps the last value, which is the single counter row in normal use.
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        id = cursor.getInt(0);
        LogUtil.log("", 83, 40, "NewReportLogDB", "getCurrentID=" + id);
      }
    }
    catch (SQLiteException e) {
      LogUtil.log("", 83, 10, "NewReportLogDB", "getCurrentID数据库操作失败！！！！！！！！！！！！");
      LogUtil.log("", 83, 10, "NewReportLogDB", e.toString());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // The seeded row 0 is for later calls. This call still returns -1.
    if (id == -1)
    {
      try
      {
        ContentValues values = new ContentValues();
        values.put("recordid", Integer.valueOf(0));
        if (values != null)
          rlDbItem.insert("new_table_report_id", null, values);
      }
      catch (SQLiteException e)
      {
        LogUtil.log("", 83, 10, "NewReportLogDB", "getCurrentID插入首条数据失败");
        LogUtil.log("", 83, 10, "NewReportLogDB", e.toString());
      }
    }
    return id;
  }

  private synchronized boolean refreshRecordId()
  {
    try {
      if (rlDbItem != null)
      {
        ContentValues values = new ContentValues();
        // Sets the counter to current+1 on the row that holds the current value. Both getCurrentId
        // calls read the same value before the update.
        values.put("recordid", Integer.valueOf(getCurrentId() + 1));

        if (values != null)
          rlDbItem.update("new_table_report_id", values, "recordid=?", new String[] { String.valueOf(getCurrentId()) });
      }
    }
    catch (SQLiteException e) {
      LogUtil.log("", 83, 10, "NewReportLogDB", "refreshRecordInfo 获取数据库表失败！！！！！！！！！！！");
      return false;
    }
    return true;
  }

  private synchronized int getRecordCount() {
    int count = 0;
    Cursor cursor = null;
    try {
      // Counts every row in the log table. An SQLite error gives 0, which lets addRecords
      // continue.
      cursor = rlDbItem.rawQuery("select count(*) from new_table_report_log", null);
      cursor.moveToFirst();
      count = cursor.getInt(0); return count;
    }
    catch (SQLiteException e)
    {
      count = 0;
    }
    finally {
      if (cursor != null)
        cursor.close();
    }
    return count;
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // Any version change drops both tables, so stored records are lost before they are recreated.
    if (newVersion != oldVersion) {
      database.execSQL("DROP TABLE IF EXISTS new_table_report_log;");
      database.execSQL("DROP TABLE IF EXISTS new_table_report_id;");

      onCreate(database);
    }
  }
}
