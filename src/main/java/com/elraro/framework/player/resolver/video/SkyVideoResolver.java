/*
 * Loads a URL-resolver plugin from a file and class name through the plugin manager, then resolves
 * URLs with it. loadPlugin stores the path and class name that filepath() and pluginClassName()
 * hand back to the manager, then calls load(). Each load callback records whether a usable plugin
 * arrived and then opens the enableResolverUrl gate. getVideoResolverUrl waits on that gate, so
 * calls made before loading ends block instead of returning early.
 */
package com.elraro.framework.player.resolver.video;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.elraro.framework.player.data.SkyPlayerVideoUrlResult;

import java.util.List;

public class SkyVideoResolver extends SkyPluginManager
{
  
  private String                          path                 = "";
  private String                          pluginClassName      = "";
  /**
   * Volatile so the polling loop in getVideoResolverUrl sees the value written by the load
   * callbacks.
   */
  private volatile boolean                enableResolverUrl    = false;
  
  private static     SkyVideoResolver      instance        = null;
  private            SkyVideoResolverPlugin videoResolverPlugin;

  private  boolean                        loadedSuccess        = false;
  
  /**
   * The context is used only on the first call; later calls return the existing instance.
   */
  public  static     SkyVideoResolver      getInstance( Context context ) { 
    if ( instance == null ) instance = new SkyVideoResolver( context );
    return instance;
  }
  
  //构造函数。
  public SkyVideoResolver( Context context ) { super( context );  }


  

  public boolean loadPlugin( String path , String    className )
  {
    // Both fields must be set before load(), because the manager reads them back through
    // filepath() and pluginClassName().
    this.path            = path;
    this.pluginClassName = className;
    
    return load();      //false  load不成功.
  }



  
  @Override
  public boolean ready()
  {
    return false;
  }

  
  @Override
  public SkyPluginParam onPluginCallback( SkyPlugin plugin, String action, SkyPluginParam param)
  {
    return null;
  }


  @Override
  protected String pluginClassName()  { return pluginClassName;  }
  @Override
  protected String filepath()         { return path;             }


  
  @Override
  protected void   onPluginAllReleased() {   }

  
  
  @Override
  protected void onPluginLoadedException( String file, Exception e )
  {
    // The gate opens on failure too, so waiting callers wake and get null.
    loadedSuccess        = false;
    enableResolverUrl    = true;
    SkyLogger.d( "ZC" , ">ZC<" + " Load  Video  Plugin  failed"  );
  }

  
  @Override
  protected void onPluginAllLoaded( List<SkyPlugin> loadedPlugins )
  {
    // Only the first loaded plugin is used. loadedSuccess becomes true even when that plugin is
    // not a SkyVideoResolverPlugin; videoResolverPlugin then stays null and lookups return null.
    if (  loadedPlugins.size() > 0 ) {
    
    SkyPlugin  plugin = loadedPlugins.get( 0 );
    if (plugin != null )
    {   
              SkyLogger.d( "ZC" , ">ZC<" +"  Loaded plugin getName " + plugin.getName() );
              SkyLogger.d( "ZC" , ">ZC<" +"  Loaded plugin getVersion " + plugin.getVersion() );
      
    
      if ( plugin instanceof SkyVideoResolverPlugin ) 
      {  
         videoResolverPlugin = (SkyVideoResolverPlugin)plugin;
      }  

                 loadedSuccess     = true; 
    } 
    else
    {
                 loadedSuccess     = false; 
    }   
    }    else   
    { 
                 loadedSuccess     = false; 
                 SkyLogger.d( "ZC" , ">ZC<" + "   onPluginAllLoaded Video plugin size = 0"  );
    }  
    
    enableResolverUrl = true;

  }
  
  @Override
  protected void onPluginReleasedException( SkyPlugin file, SkyPluginException e )  {     }
  

  public SkyPlayerVideoUrlResult                getVideoResolverUrl( String url )
  {  
     SkyPlayerVideoUrlResult ret = null;  

     
     // Once the gate is open, the result is null unless loading succeeded with a resolver plugin.
     if( enableResolverUrl == true   )
     {
         if ( loadedSuccess )
         {
            if ( videoResolverPlugin !=null ) 
            {  
               ret = videoResolverPlugin.getVideoURLResult( url );   

            }
             
         }
     
     }
     else
     {  
        // 等待插件加载结束
        while ( enableResolverUrl == false )
        {   
         try   {              Thread.sleep( 100 );        
        } catch ( InterruptedException e )    {   
            
            e.printStackTrace();
            
        }  
        }
        
        if ( loadedSuccess )
        {
           if ( videoResolverPlugin !=null ) 
           {  
              ret = videoResolverPlugin.getVideoURLResult( url );   

           }
            
        }        
     
     }
     
     
     
     
     return ret;
  
  }

  
}
