/*
 * Caches downloaded ad images as files and reads them back as Drawables. init must run first,
 * because it picks the shared base directory: external storage when it is mounted writable and
 * exists, otherwise the app's files directory. Until then getImgCacheDir returns null, so saves
 * and lookups return null. Each file is named from MD5.string2MD5 of its URL, or from the raw URL
 * when that returns null, so saving and searching derive the same name. Entries older than 24
 * hours are removed during init, and the whole cache is wiped before a save once its size reaches
 * 15MB.
 */
package com.mirono.adsdk.core.v140.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.mirono.adsdk.core.util.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every public static method builds a fresh instance, and all of them share the static base
 * directory set by init. Cached images live under base dir + ".MironoAd/data/".
 */
public class ImageStore {

	private static final String AD_CACHE_DIR=".MironoAd/";
	private static final String AD_IMG_DIR=".MironoAd/data/";
	/**
	 * 15*1024*1024 = 15,728,640 bytes; reaching it with >= deletes every cached file, not just the
	 * oldest.
	 */
	private static final long MAX_STTORAGE_BYTES=(long) (15*1024*1024);//缓存的图片最大容量15M,达到后全部清除
	/**
	 * 86,400,000 ms, checked only by cleanInvalidImgs, which runs only from init, so an entry can
	 * live longer than this within one session.
	 */
	private static final long IMG_INVALID_TIME=24*60*60*1000;//缓存的图片24h有效，之后被删除
	private static Context mContext=null;
	
	/**
	 * Null until init; it is replaced by getFilesDir when external storage is unusable or its
	 * directory does not exist.
	 */
	private static File mBaseStorageDir=null;
	
	public static void init(Context context){
		mContext=context;
		String extstorage_state=Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;

		if(Environment.MEDIA_MOUNTED.equals(extstorage_state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extstorage_state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
		Lg.i("ImageStore/init/ExternalStorageAvailable/"+mExternalStorageAvailable+"/ExternalStorageWriteable/"+mExternalStorageWriteable);
		
		// Read-only media falls through here, leaving the base dir null so the internal fallback
		// below applies.
		if(mExternalStorageAvailable && mExternalStorageWriteable){
			mBaseStorageDir=Environment.getExternalStorageDirectory();
		}
		
		//外部存储不可用时使用internal storage
		if(mBaseStorageDir==null || (!mBaseStorageDir.exists())){
			mBaseStorageDir=mContext.getFilesDir();
		}
		
		Lg.i("ImageStore/init/image cache base dir="+mBaseStorageDir);
		
		if(mBaseStorageDir!=null){
			Lg.i("ImageStore/init/totalSpace="+mBaseStorageDir.getTotalSpace()+"/freeSpace="+mBaseStorageDir.getFreeSpace()+"/usableSpace="+mBaseStorageDir.getUsableSpace());
		}else{
			Lg.i("ImageStore/init/failed!!!");
		}
		
		// Expiry cleanup needs mBaseStorageDir, so it has to follow the directory choice above.
		ImageStore store=new ImageStore();
		store.cleanInvalidImgs();
	}
	
	/**
	 * getImgCacheDir creates the data directory as a side effect, so this is false only before
	 * init or when mkdirs fails.
	 */
	public static boolean isStorageValid(){
		ImageStore store=new ImageStore();
		File imgdir=store.getImgCacheDir();
		return imgdir==null?false:imgdir.exists();
	}
	
	public static File saveDrawableData(String img_url,InputStream is){
		ImageStore store=new ImageStore();
		// Only files already on disk are counted, so the new image can push the total past 15MB
		// until the next save wipes the cache.
		store.cleanIfReachMaxStorage();
		File img_file=store.createImgFile(img_url);
		boolean bret=false;
		if(img_file!=null){
			FileOutputStream fos=null;
			try {
				fos=new FileOutputStream(img_file);
				byte[] buffer=new byte[1024*4];
				int len=0;
				// The loop stops on -1 at end of stream and also on a 0-byte read.
				while((len=is.read(buffer))>0){
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				// bret is set only after the whole stream is copied and closed, so any IOException
				// makes the method return null.
				bret=true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			Lg.e("store drawable error/"+img_url);
		}
		if(!bret)
			img_file=null;
		return img_file;
	}
	
	/**
	 * Returns null when nothing matches or when Drawable.createFromPath cannot decode the file.
	 */
	public static Drawable searchDrawable(String img_url){
		ImageStore store=new ImageStore();
		File img_file=store.serachImg(img_url);
		Drawable drawable=null;
		if(img_file!=null){
			drawable=Drawable.createFromPath(img_file.toString());
		}
		return drawable;
	}
	
	private File getImgCacheDir(){
		File mAddir=null;
		if(mBaseStorageDir!=null){
			mAddir=new File(mBaseStorageDir,AD_IMG_DIR);
			if(!mAddir.exists()){
				mAddir.mkdirs();
			}
		}
		return mAddir;
	}
	
	private File createImgFile(String imgurl){
		// A null or empty URL gives no file, so saveDrawableData logs an error and returns null.
		if(imgurl!=null && imgurl.length()>0){
			String img_filename=MD5.string2MD5(imgurl);
			if(img_filename==null){
				img_filename=imgurl;
			}
			
			File adir=getImgCacheDir();
			return adir!=null?new File(adir,img_filename):null; 
		}
		return null;
	}
	
	/**
	 * Derives the same file name as createImgFile and returns the first file in listFiles order
	 * whose name matches.
	 */
	private File serachImg(String imgurl){
		File adir=getImgCacheDir();
		if(adir!=null){
			String img_filename=MD5.string2MD5(imgurl);
			if(img_filename==null){
				img_filename=imgurl;
			}
			
			File[] files=adir.listFiles();
			if(files!=null){
				for(File file:files){
					// startsWith rather than equals, so any file whose name begins with the
					// derived key counts as a hit.
					if(file.isFile() && file.getName().startsWith(img_filename)){
						return file;
					}
				}
			}
		}
		return null;
	}
	
	private void cleanInvalidImgs(){
		File adir=getImgCacheDir();
		if(adir!=null){
			long currenttime=System.currentTimeMillis();
			File[] files=adir.listFiles();
			if(files!=null){
				for(File file:files){
					if(file.isFile()){
						long modifytime=file.lastModified();
						// Example: a file modified 25 hours ago gives 90,000,000 >= 86,400,000, so
						// it is deleted.
						if((currenttime-modifytime)>=IMG_INVALID_TIME){
							file.delete();
							Lg.i("clean invalid img/"+file.getName());
						}
					}
				}
			}
		}
	}
	
	private void cleanIfReachMaxStorage(){
		File adir=getImgCacheDir();
		if(adir!=null){
			long total=0;
			File[] files=adir.listFiles();
			if(files!=null){
				for(File file:files){
					// Example: three files of 5,242,880 bytes sum to 15,728,640, which meets the
					// limit, so all of them are deleted.
					total=total+file.length();
				}
				if(total>=MAX_STTORAGE_BYTES){
					Lg.i("image cache total size/"+total+"/bytes, clean all...");
					for(File file:files){
						file.delete();
					}
				}
			}
		}
	}
}
