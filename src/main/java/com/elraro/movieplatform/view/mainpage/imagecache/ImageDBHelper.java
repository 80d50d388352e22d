/*
 * Keeps a SQLite table that maps an image url to the local file path where it was saved. It also
 * stores the time the entry was saved or last touched, as epoch milliseconds in text. One shared
 * instance comes from getHelper; its constructor builds the database path under the app's files
 * directory and creates the table only when the database file does not exist yet. Reads go through
 * SkyDBUtil.query with a cursor handler and writes through SkyDBUtil.exec. Every public operation
 * is synchronized on the instance, so calls from worker threads run one at a time.
 */
package com.elraro.movieplatform.view.mainpage.imagecache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.framework.skysdk.android.SkyDBUtil;
import com.obbetia.framework.skysdk.logger.Logger;
import com.elraro.media.api.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDBHelper{
    private static ImageDBHelper  helper = null; 
    String TAG = "movie_platform_db";
	/**
	 * dbPath and dbName start as relative parts; the constructor overwrites both with full paths,
	 * and every later open of the database uses the full dbName.
	 */
	String dbPath = "/databases/";
	String dbName = "movie_platform.db";
	String tableName = "image_cache";
	//三个字段  url 对应  path  对应 时间戳
	private static final String[][] IMAGE_CACHE_TABLE_COLUMNSANDTYPES = {
        {"url",          "TEXT"},
        {"path",           "TEXT"},
        {"time",           "TEXT"}};
	SkyDBUtil dbutil = null;
	Cursor cursor = null;
    /**
     * 数据库文件不存在时使用createTable建表
     * @param context
     */
    private ImageDBHelper (Context context) {
    	dbPath = context.getFilesDir()+dbPath;
    	if (!(new File(dbPath)).exists())
    		new File(dbPath).mkdir();
    	// dbName must hold the full path before createTable runs, because createTable opens the
    	// database file by that name; for example a files directory of /data/x/files gives
    	// /data/x/files/databases/movie_platform.db.
    	dbName = dbPath + dbName;
    	// Opening the file inside createTable creates it, so the table is built on the first run
    	// only, when the file is still absent.
    	if (!(new File(dbName)).exists())
    		createTable(tableName, IMAGE_CACHE_TABLE_COLUMNSANDTYPES);
    	dbutil = new SkyDBUtil(dbName);
    }
    
    /**
     * 通过图片url查询图片的本地保存路径
     * @param url     图片url
     * @return        返回图片本地保存路径
     */

    public synchronized String queryImagePath(String url){
    	Long start = Long.valueOf(System.currentTimeMillis());
    	String fromaturl = SkyDBUtil.formatString(url);
    	String sql = "SELECT "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[1][0]+" FROM "+tableName+" WHERE "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[0][0]+"='"+fromaturl+"';";
    	String imagePath = (String) dbutil.query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object vcObject) {
				String dbitem = null;
	            // The loop body runs at most once: it reads the first row and breaks, so with
	            // several rows for one url only the first path is returned, and with no match
	            // dbitem stays null.
	            for(boolean hasData = cursor.moveToFirst();hasData;) {
	            	dbitem = cursor.getString(0);
	            	break;
	            }
	            return dbitem;
			}
		});
    	return imagePath;

    }
    public synchronized List<ImageDbStruct> getAllDbStruct(){
    	String sql = "SELECT "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[0][0]+", "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[1][0]+", "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[2][0]+" FROM "+tableName+";";
    	List<ImageDbStruct> list = (List<ImageDbStruct>) dbutil.query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object vcObject) {
				List<ImageDbStruct> result = new ArrayList<ImageDbStruct>();
	            // Each row becomes one ImageDbStruct in cursor order; an empty table gives an
	            // empty list.
	            for(boolean hasData = cursor.moveToFirst();hasData;hasData = cursor.moveToNext()) {
	            	ImageDbStruct dbitem = new ImageDbStruct();
	            	dbitem.oriurl = cursor.getString(0);
	            	dbitem.savedpath = cursor.getString(1);
	            	dbitem.savedtime = cursor.getString(2);
	            	result.add(dbitem);
	            }
	            return result;
			}
		});
    	return list;
    }
    
    
     /**
      * 添加指定图片url和其对应的本地保存路径
      */
     public synchronized boolean addImage(String url,String path){
    	 Long start = Long.valueOf(System.currentTimeMillis());
  	   	 String fromaturl = SkyDBUtil.formatString(url);
  	   	 String fromatpath = SkyDBUtil.formatString(path);
         // The time written is start, the current epoch milliseconds, which the seven-day sweep in
         // ImageFileSavedUtil later compares against.
         String sql = "INSERT OR REPLACE INTO "+tableName+" VALUES('" +fromaturl + "','" + fromatpath+ "','"+start+"');";
         try{
  	   	 	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
  	   	 	try {
  	   	 		// The table declares no unique or primary key, so INSERT OR REPLACE never finds a
  	   	 		// conflict; this delete of rows whose url column equals the given url is what
  	   	 		// removes an earlier entry. It uses its own connection, which is closed before
  	   	 		// dbutil runs the insert.
  	   	 		db.delete(tableName, IMAGE_CACHE_TABLE_COLUMNSANDTYPES[0][0]+" = ?", new String[] {String.valueOf(url)});
  	   	 	} finally {
  	   	 		db.close();
  	   	 	}
  	   	 	dbutil.exec(sql);
         }catch(Exception e){
             Log.i(TAG, "error info : " + e.toString());
             Log.i(TAG, "insert Image failed, url =  : " + url+", path = "+path);
             // Any failure in the delete or the insert is logged and reported as false; true means
             // both statements completed.
             return false;
         }
         Long end = System.currentTimeMillis();
         Log.i(TAG, "queryParent costs : " + (end - start) + " ms.");   	 
         return true;
     }
     /**
      * 更新指定图片url对应条目的存储时间。
      */
     public synchronized boolean updateImage(String url){
    	  	 Long start = Long.valueOf(System.currentTimeMillis());
    	  	 String fromaturl = SkyDBUtil.formatString(url);
    	 	 // Only the time column changes, so the entry's age restarts from now for the
    	 	 // seven-day sweep.
    	 	 String updatesql = "UPDATE "+tableName+" SET "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[2][0]+" = '"+start+"' WHERE "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[0][0]+" = '"+fromaturl+"'";
    	 	 try{
    		 	dbutil.exec(updatesql);
    	 	 }catch(Exception e){
    	 		 Log.i(TAG, "error info : " + e.toString());
    	         Log.i(TAG, "insert Image failed, url =  : " + url);
    	         return false;
    	 	 }
  	         Long end = System.currentTimeMillis();
  	         Log.i(TAG, "queryParent costs : " + (end - start) + " ms.");   	 
  	         // true means exec raised no exception; it does not say whether any row matched.
  	         return true;
     }
     /**
      * 删除指定图片地址的条目。
      */
     public synchronized boolean deleteImage(String savedpath){
    	 	 Long start = Long.valueOf(System.currentTimeMillis());
	    	 String fromatpath = SkyDBUtil.formatString(savedpath);
	    	 // Rows are matched by saved path, not by url, because the expiry sweep removes
	    	 // entries by the file it just deleted.
	    	 String sql = "DELETE FROM "+tableName+" WHERE "+IMAGE_CACHE_TABLE_COLUMNSANDTYPES[1][0]+" = '"+fromatpath+"'";
	    	 try{
	    		dbutil.exec(sql);
	    	 }catch(Exception e){
	    		 Log.i(TAG, "error info : " + e.toString());
	             Log.i(TAG, "delete Image failed, url =  : " + savedpath);
	             return false;
	    	 }
	         Long end = System.currentTimeMillis();
	         Log.i(TAG, "queryParent costs : " + (end - start) + " ms.");   	 
	         return true;
     }

     public synchronized boolean deleteAll(){
    	 	 Long start = Long.valueOf(System.currentTimeMillis());
	    	 // All rows go; the table itself stays.
	    	 String sql = "DELETE FROM "+tableName;
	    	 try{
	    		dbutil.exec(sql);
	    	 }catch(Exception e){
	    		 Log.i(TAG, "error info : " + e.toString());
	             Log.i(TAG, "delete All failed");
	             return false;
	    	 }
	         Long end = System.currentTimeMillis();
	         Log.i(TAG, "queryParent costs : " + (end - start) + " ms.");   	 
	         return true;
     }
    /**
     * The first caller's context fixes the database location; contexts passed after the instance
     * exists are ignored.
     */
    public static synchronized ImageDBHelper getHelper(Context context) {
    	if(helper == null) {
    		helper = new ImageDBHelper(context);
    	}
    	return helper;
    }

    public synchronized void createTable(String tableName, String[][] columnsAndTypes) {
    	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
    	String tableColumns = "";
    	// Joins name and type pairs with commas and no trailing comma, e.g. the image_cache
    	// columns give "url TEXT,path TEXT,time TEXT".
    	for (int i = 0; i < columnsAndTypes.length; i++) {
    		tableColumns += columnsAndTypes[i][0] + " " + columnsAndTypes[i][1];
    		if (i < columnsAndTypes.length - 1)
    			tableColumns += ",";
    	}
    	createTable(tableName, tableColumns);
    	db.close();
    }
    
    public synchronized void createTable(String tableName, String customColumns) {
    	SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
    	// IF NOT EXISTS makes a repeat call harmless; an SQL error is logged rather than thrown,
    	// and the connection is closed either way.
    	String sql = "CREATE TABLE IF NOT EXISTS " +tableName+ " ("+customColumns+");";
    	try {
    		db.execSQL(sql);
    	}catch (Exception e) {
    		Logger.error(e.toString());
    	} finally {
    		db.close();
    	}
    }
    
    /**
     * One row of the table: the url, the file path, and the save time as epoch milliseconds in
     * text.
     */
    class ImageDbStruct{
    	public String oriurl;
    	public String savedpath;
    	public String savedtime;
    }
    
}
