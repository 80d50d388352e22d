/*
 * Holds fully qualified activity class names for the platform's screens as string constants, plus
 * one process-wide instance that stores a scene listener. setListener replaces the stored
 * listener; nothing in this class reads it back.
 */
package com.elraro.movieplatform.data;

public class SkyMovieSence {

    private static SkyMovieSence skyMovieScene = null;
    
    /**
     * These names are public and non-final, so any caller can reassign them at runtime.
     */
    public static String DETAIL = "com.elraro.movieplatform.DetailInfoActivity";    
    public static String CLASSIFICATIONLIST = "com.elraro.movieplatform.SkyClassificationListActivity";
    public static String COLLECT = "com.elraro.movieplatform.SkyCollectActivity";    
    public static String SEARCH = "com.elraro.movieplatform.SkySearchActivity";    
    public static String SPECIAL_V = "com.elraro.movieplatform.Special_VActivity";    
    public static String SPECIAL_H = "com.elraro.movieplatform.SpecialActivity";    
    public static String MAINPAGE = "com.elraro.movieplatform.MoviePlatformActivity";
    
    public interface ISkyMovieSenceListner {
        String getScene();
    };
    
    private ISkyMovieSenceListner listener = null;//监听对象

    /**
     * Creates the single instance lazily under a class lock.
     */
    public static SkyMovieSence getInstance() {
        synchronized (SkyMovieSence.class) {
            if (skyMovieScene == null) {
                skyMovieScene = new SkyMovieSence();
            }
        }
        return skyMovieScene;
    }
    
    public void setListener(ISkyMovieSenceListner sceneListener) {
        listener = sceneListener;
    }
    
    public void initListener(){
        
    }
    
    public void releaseListener(){
        
    }
}
