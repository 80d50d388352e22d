/*
 * Writes image bytes to disk on a background queue and records each saved file in ImageDBHelper.
 * It also removes files whose record is older than seven days. Callers hand a ToSavedStruct to
 * saveFile; the first call starts one SaveFileRunnable on the three-thread pool, which then polls
 * the shared ConcurrentLinkedQueue without end. Construction schedules deleteFiles on the same
 * pool, and getFileAtPath reads a saved file back into memory.
 */
package com.elraro.movieplatform.view.mainpage.imagecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFileSavedUtil {
	/**
	 * Three threads: once started, the saver loop holds one of them permanently, leaving the
	 * others for tasks such as the expiry sweep.
	 */
	ExecutorService fixedThreadPool = null;
    private ConcurrentLinkedQueue<ToSavedStruct> linkedQueue;
    Context imageSavedContext = null;
    SaveFileRunnable imagesaveRunnable = null;
    public class ToSavedStruct{
    	public byte[] imageByte = null;
    	public String oriurl = null;
    	public String toSavedPath = null;
    	
    }
    public byte[] getFileAtPath(String savedPath){
    	File savedFile = new File(savedPath);
    	if(savedFile.exists()){
    		ToSavedStruct struct = new ToSavedStruct();
    		struct.toSavedPath = savedPath;
    		// The queued struct carries only a path and no bytes, so the saver loop discards it;
    		// its effect here is to start the saver thread if it is not yet running.
    		saveFile(struct);
			try {
				// Returns null when the file is absent or cannot be fully read.
				return getByte(savedFile);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
    	}else{
    		return null;
    	}

    }
	public ImageFileSavedUtil(Context mcontext){
		fixedThreadPool = Executors.newFixedThreadPool(3);
		linkedQueue = new ConcurrentLinkedQueue<ToSavedStruct>();
		imageSavedContext = mcontext;
		deleteFiles();
	}
	public void saveFile(ToSavedStruct toSavedStruct){
		// The saver is started once, on first use, and keeps running afterwards.
		if(imagesaveRunnable == null){
			imagesaveRunnable = new SaveFileRunnable();
			fixedThreadPool.execute(imagesaveRunnable);
		}
		linkedQueue.add(toSavedStruct);
	}
	
	public void deleteFiles(){
		fixedThreadPool.execute(new Runnable(){
			@Override
			public void run() {
				List<ImageDBHelper.ImageDbStruct> imagelist = ImageDBHelper.getHelper(imageSavedContext).getAllDbStruct();
				long currenttime = System.currentTimeMillis();
				if(imagelist != null){
					for(ImageDBHelper.ImageDbStruct struct:imagelist){
						// The divisor below is milliseconds per day, so hours holds whole days
						// elapsed. A record saved 10 days ago gives 864,000,000 ms and 10, so it
						// is removed; one saved 7.5 days ago gives 7 and is kept. validtime > 0
						// skips times later than now.
						long savedtime = Long.valueOf(struct.savedtime);
						long validtime  = currenttime - savedtime;
						int hours = (int) (validtime/(1000*60*60*24));
						if(validtime>0&&hours>7){
							String path =struct.savedpath;
							File file = new File(path);
							// The row is removed only together with an existing file; a row whose
							// file is already gone stays in the table.
							if(file.exists()){
								file.delete();
								ImageDBHelper.getHelper(imageSavedContext).deleteImage(struct.savedpath);
							}
						}
					}
				}
			}
			
		});
	}
	
    private byte[] getByte(File file) throws Exception //读取图片数据  
    {  
          
        byte[] content = null;  
          
        // A null file yields null.
        if(file != null){  
        	InputStream is = new FileInputStream(file);  
        	try {
            int byteCount = (int) file.length();
            if (byteCount > Integer.MAX_VALUE) {
                System.out.println("this file is max ");  
                return null;
            }
            content = new byte[byteCount];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so the loop keeps filling from offset until
            // the array is full or the stream ends with -1.
            while (offset < content.length  
                               && (numRead = is.read(content, offset, content.length  
                                             - offset)) >= 0) {  
               offset += numRead;  
            }  
            //如果得到的字节长度和file实际的长度不一致就可能出错了  
            if (offset < content.length) {  
                System.out.println("file length is error");  
                return null;  
            }  
        	} finally {
            is.close();  
        	}
        }  
        return content;  
    }  
	public class SaveFileRunnable implements Runnable{
        @Override
        public void run() {
            while (true) {//死循环，不停从当前LinkedQueue中取数据，没有数据就休眠50ms
                ToSavedStruct toSaveStruct = linkedQueue.poll();//poll取到队头，同时删除
                if (toSaveStruct != null) {
                	// Items without bytes are discarded, and continue polls again at once without
                	// the sleep.
                	if (toSaveStruct.imageByte == null) {
                		continue;
                	}
        			byte []buffer = toSaveStruct.imageByte;
        			File savedFile = new File(toSaveStruct.toSavedPath);
        			FileOutputStream fops = null;
        			try {
        				fops = new FileOutputStream(savedFile);  
        				fops.write(buffer);  
        				fops.flush();  
        				fops.close();
        				// The database row is written only after the file write succeeded, so a
        				// failed write adds no record.
        				ImageDBHelper.getHelper(imageSavedContext).addImage(toSaveStruct.oriurl, toSaveStruct.toSavedPath);
        			} catch (Exception e) {
        				e.printStackTrace();
        				if (fops != null) {
        					try {
        						fops.close();
        					} catch (Exception closeError) {
        						closeError.printStackTrace();
        					}
        				}
        			}  
                }
                // The 50 ms pause follows each written item as well as each empty poll, so at most
                // about twenty files are written per second.
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop never exits.
                    e.printStackTrace();
                }
            }
        }
    }
}
