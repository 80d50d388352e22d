/*
 * Application singleton that tracks the app's open activities alongside a stack of module labels,
 * picks a skin context by device style, and starts a background device authorization when the main
 * page is entered. addActivity is the entry point: on main-page entry it resets the label stack to
 * "Launcher" and finishes other activities, then pushes a label and the activity. finishActivity
 * pops a label, and once no activity remains releaseVoice reports the exit and may kill the
 * process on low-memory devices. getLastModel, getCurModel, getStepNum and getModelStack only read
 * the label stack. getSkinContext stores the context that getSkinResource later reads.
 */
package com.elraro.movieplatform.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.HistoryActivity;
import com.elraro.movieplatform.LiveActivity;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.SkyClassificationListActivity;
import com.elraro.movieplatform.SkyCollectActivity;
import com.elraro.movieplatform.SkySearchActivity;
import com.elraro.movieplatform.SpecialActivity;
import com.elraro.movieplatform.Special_VActivity;
import com.elraro.movieplatform.auth.AuthManager;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.TVMovieEvent;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.player.Player;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;

import java.io.File;
import java.util.Iterator;
import java.util.Stack;

public class MyApplication extends SkyApplication {
    /**
     * Stays null until onCreate runs, so getInstance returns null before then.
     */
    private static MyApplication application = null;
    public static final String QIYI = "iqiyi";
    public static final String MIRONO = "mirono";
    public static final String QQ = "qq";
    public static final String ChildStyle = "ChildStyle";
    public static final String OlderStyle = "OlderStyle";
    public static final String NormalStyle = "NormalStyle";

    public static boolean isEnglish = false;

    /**
     * Created lazily in addActivity. rmvActivity, releasePlayer, getActivitySize and
     * finishActivity use it without a null check, so addActivity has to run first.
     */
    private Stack<Activity> activityStack;
    private String company = null;
    private String apkStyle = NormalStyle;
    /**
     * Written by getSkinContext and read by getSkinResource.
     */
    private Context context = null;

    /**
     * Module labels in entry order. After a main-page entry the bottom label is "Launcher".
     */
    private Stack<String> modelStack = new Stack<String>();
    /**
     * Cached result of getLastModel, returned unchanged while fewer than two labels exist.
     */
    private String lastModel="Launcher";
    /**
     * Once set to true it is never reset, so every later exit kills the process.
     */
    private boolean needKill=false;

    public static MyApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code run during the base class setup can already
        // reach the instance.
        application = this;
        super.onCreate();
        // setPackage limits this action intent to a service in this app's own package.
        SkyContext.context.startService(new Intent("com.movieplatform.service").setPackage(getPackageName()));        
    }

    public boolean isChildStyle() {
        return ChildStyle.equals(apkStyle);
    }

    /* *
     * 当前影片来源的公司标示: qq / mirono / iqiyi
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        Log.i("X-company", "---company --> " + company);
        this.company = company;
    }

    /* *
     * 当前设备的款式: ChildStyle / OlderStyle / NormalStyle
     */

    public String getApkStyle() {
        return apkStyle;
    }

    public void setApkStyle(String apkStyle) {
        this.apkStyle = apkStyle;
    }

    /**
     * Reassigns the shared context field on every call. In child style it tries the separate child
     * package and falls back to this application if that package is not installed.
     */
    public Context getSkinContext() {
        if (isChildStyle()) {
            try {
                context = createPackageContext("com.elraro.movieplatform.child",
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                context = MyApplication.this;
                e.printStackTrace();
            }
        } else {
            context = MyApplication.this;
        }
        return context;
    }

    /**
     * If getSkinContext has never run, context is null and the application's own resources are
     * used.
     */
    public Resources getSkinResource() {
        Resources res = this.getResources();
        if (context != null)
            res = context.getResources();
        return res;
    }

    public Drawable getSkinDrawable(int id) {
        Resources res = getSkinResource();
        return res.getDrawable(id);
    }

    public void addActivity(Activity activity,boolean isMainPage)
    {
        if(activityStack == null)
            activityStack = new Stack<Activity>();        

        /* 首页，切换进来的 */
        if(isMainPage || activity.getClass().equals(MoviePlatformActivity.class))
        {
        	/* 判断 切换进来的不是MoviePlatformActivity */
        	if(isMainPage && !activity.getClass().equals(MoviePlatformActivity.class))
			{				
        		/* 标示进来的是普通模式 */
				Intent intent=new Intent("com.elraro.usermode");
				intent.putExtra("userType", "normal");
				sendBroadcast(intent);
				
				new Thread()
				{
					@Override
					public void run() {
						// The theme config is loaded on a worker thread so the caller's thread is
						// not held up.
						ThemeConfig.getThemeConfig(MyApplication.getInstance().getSkinContext());
					}
				}.start();
			}
        	
            Log.i("CNTV","to do auth action ");
            // Resets the labels. For a MoviePlatformActivity the push below then gives
            // ["Launcher","MOVIE_LAUNCHER"], so getStepNum returns 1.
            modelStack.clear();
            modelStack.push("Launcher");
            TVMovieEvent.getInstance().startMovieMoudle();
            new Thread() {
                public void run() {
                    // Loops with 10 ms sleeps until UIDataApi.initOk is true and setCompany has
                    // given a non-null company. No timeout applies.
                    while (!UIDataApi.initOk || company == null) {
                        Log.i("CNTV", "waiting ..... ");
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Log.i("CNTV", "to do auth action  + " + company);
                        NetApiForCommon netAPI = new NetApiForCommon(SkyContext.getListener());
                        // Authorization is tried only while the network is connected. A failed
                        // authDevice shows a toast and ends the thread, and any exception is only
                        // logged.
                        if (netAPI.isConnect()) {
                            if (!AuthManager.getInstance().authDevice(company)) {
                                UIDataApi.getInstance().showToast("认证失败,请确认MAC已经报备");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
            }.start();
        }
        /* 加入到Modelstack  bengin */
        if (activity.getClass().equals(MoviePlatformActivity.class)) {
            modelStack.push("MOVIE_LAUNCHER");
        } else if (activity.getClass().equals(SkyClassificationListActivity.class)) {
            modelStack.push("CHANNEL");
        } else if (activity.getClass().equals(SpecialActivity.class) || activity.getClass().equals(Special_VActivity.class)) {
            modelStack.push("SPECIAL");
        } else if (activity.getClass().equals(SkyCollectActivity.class)) {
            modelStack.push("COLLECT");
        } else if (activity.getClass().equals(HistoryActivity.class)) {
            modelStack.push("HISTORY");
        } else if (activity.getClass().equals(SkySearchActivity.class)) {
            modelStack.push("SEARCH");
        } else if (activity.getClass().equals(DetailInfoActivity.class)) {
            modelStack.push("DETAIL");
        } else if (activity.getClass().equals(LiveActivity.class)) {
            modelStack.push("LIVE");
        }
        /* 加入到Modelstack  end */
        
        if((isMainPage || activity.getClass().equals(MoviePlatformActivity.class)) && activityStack.size()>0)
        {
            com.elraro.media.api.Log.i("CRuby_activity", " clear activity stack " +activity);
            finishAllActivity(activity);
            activityStack.clear();
        }

        //让整个activity stack栈里只有一个activity实例
        com.elraro.media.api.Log.i("CRuby_activity", " Activity Stack add --> " + activity);

        // Finishes the first earlier instance of the same class. A Player is skipped so playback
        // continues. The finished instance is not removed from activityStack here.
        if (activityStack.size() > 0)
        {
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext())
            {
                Activity act = it.next();
                if (act.getClass().equals(activity.getClass()))
                {
                	/* 正在播放的不finish掉 */
                    if(act.getClass().equals(Player.class))
                    	continue;
                 
                    com.elraro.media.api.Log.i("CRuby_activity", " finish --> " + act);
                    act.finish();
                    break;
                }
            }
        }
        activityStack.add(activity);
    }

    /**
     * Returns the most recently added activity, or null when none is tracked.
     */
    public Activity currentActivity()
    {
        Activity act = null;
        if (activityStack != null && activityStack.size() > 0) {
            act = activityStack.lastElement();
        }
        return act;
    }

    /**
     * Unlike finishActivity, this leaves the label stack untouched.
     */
    public void rmvActivity(Activity activity)
    {
        if (activityStack.size() > 0 && activityStack.contains(activity)) {
            Log.i("CRuby_activity", " Activity Stack rmv --> " + activity.getClass().getName());
            activityStack.remove(activity);
        }
    }

    /* 传入的不是Player时，停止栈中的Player并将其移出栈 */
    public void releasePlayer(Activity activity)
    {
    	// A Player caller is a no-op. Otherwise the first tracked Player is stopped and removed.
    	// The break right after remove keeps the iterator from continuing over the modified stack,
    	// which would throw ConcurrentModificationException.
    	if(activity.getClass().equals(Player.class) )
    	{
    		return ;
    	}
    	if(activityStack.size() > 0 )
    	{
    		Iterator<Activity>  iterator  =  activityStack.iterator();
    		while(iterator.hasNext())
    		{
    			Activity temp  = iterator.next();
    			if(temp.getClass().equals(Player.class))
    			{
    				Log.i("CRuby_activity", " to exit player !!!");
    				SkyPlayerCmdControlModule.stop();
    				activityStack.remove(temp);
    				break;
    			}
    			    			
    		}
    	}
    	
    }
    
    /**
     * Returns the label below the top. For example, ["Launcher","MOVIE_LAUNCHER","DETAIL"] gives
     * "MOVIE_LAUNCHER". With fewer than two labels it returns the cached value, initially
     * "Launcher".
     */
    public String getLastModel()
    {
    	if(modelStack.size() >= 2)
    		lastModel=modelStack.get(modelStack.size()-2);
        return lastModel;
    }

    /**
     * An empty label stack gives "".
     */
    public String getCurModel()
    {
    	String curModel = "";
		if (modelStack.size() >= 1) {
			curModel = modelStack.get(modelStack.size() - 1);
		}
    	return curModel;
    }

    public int getStepNum() {
    	
    	// This is -1 when the label stack is empty.
    	int stepNum = modelStack.size() - 1;
    	
    	return stepNum;
    }
    
    /**
     * Each label is followed by "|", for example "Launcher|MOVIE_LAUNCHER|". An empty stack gives
     * "".
     */
    public String getModelStack() {
        String backStackStr = "";
        for(int i=0; i<modelStack.size(); i++)
        {           
           backStackStr += (String)modelStack.get(i);
           backStackStr += "|";
        }
        return backStackStr;
    }
    /**
     * When several activities match, the last one in the stack wins. Returns null if none match.
     */
    public Activity getActivity(Class<?> CL)
    {
    	Activity curActivity=null;
    	if (activityStack != null && activityStack.size() > 0)
        {
    		Iterator<Activity> iterator  = activityStack.iterator();
    		while(iterator.hasNext())
    		{   
    		    Activity temp=iterator.next();
    			if(temp.getClass().equals(CL))
    			{    			  
    				curActivity=temp;		
    			}
    		}    		
        }
    	return curActivity;
    }
    
    public int getActivitySize(){
        return activityStack.size();
    }



    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            // Pops the top label whenever the activity is tracked, whichever label that activity
            // pushed.
            if (activityStack.size() > 0 && activityStack.contains(activity))
            {
                if (modelStack.size() > 0)
                    modelStack.pop();
            }
            
            try
            {
            	Log.i("CRuby_activity", " Activity Stack rmv --> " + activity.getClass().getName());
                activityStack.remove(activity);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            activity.finish();

            // This also runs when the activity was untracked but the stack was already empty.
            if (activityStack.size() == 0)
            {
            	com.elraro.media.api.Log.i(CTools.tag,"App exit");
            	releaseVoice();
            }
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivity(Activity activity)
    {
        // Tracked activities of another class are finished, except a Player, which is stopped
        // instead. Same-class ones are dropped without finish. An empty stack leaves everything
        // untouched, so activity is not pushed in that case.
        if (activityStack != null && activityStack.size() > 0)
        {
            int number = activityStack.size();
            for (int i = 0; i < number; i++)
            {
                Activity tempActivity = activityStack.get(i);
                if (tempActivity != null && !tempActivity.getClass().equals(activity.getClass()))
                {
                    if (!tempActivity.getClass().equals(Player.class))
                    {
                        activityStack.get(i).finish();
                    }
                    else
                    {
                        Log.i("CRuby_activity", " to exit player !!!");
                        SkyPlayerCmdControlModule.stop();
                    }
                }
            }
            activityStack.clear();
            activityStack.push(activity);            
        }
    }

    private void releaseVoice()
    {       
        // 告诉语音模块您已经退出了此模块
        TVMovieEvent.getInstance().exitMoiveMoudle();
        
        
        // The MEMORY_SIZE property is checked only until it first reports "low".
        if(!needKill)
        {        
        	String s= SkyGeneralProperties.getProperty("MEMORY_SIZE");      
        	if(s!=null && s.contains("low"))
        	{        		
        		needKill=true;        		
        	}
        }
        
        if(needKill)
        {        		
        	com.elraro.media.api.Log.e("CRuby","exit com.elraro.movieplatform [Q][Q][Q][Q][Q][Q]");
        	// Killing this process ends the whole app, not just the last activity.
        	android.os.Process.killProcess(android.os.Process.myPid());       	
        }
    }

    public String getUpgradePath()
    {
        // Builds "<filesDir>/upgrade" and does not create the directory.
        return getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "upgrade";
    }
}
