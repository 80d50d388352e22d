/*
 * Wraps one of two A43 menu panels, chosen by the constructor's UI mode, in a full-size frame
 * inside a left-aligned dialog. showMenuView and updateMenuView show the dialog, hook the panel's
 * dismiss callback to dismissUI, and pass the menu data on; null data is ignored. dismissUI clears
 * that callback and closes the dialog, whether reached by Back, hideMenuView or the panel itself,
 * so each later show or update hooks it again.
 */
package com.elraro.player.ui.view.menuview.basic;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obbetia.commen.ui.R;
import com.elraro.player.PlayerApplication;
import com.elraro.player.ui.view.data.A43_MenuData;
import com.elraro.player.ui.view.data.A43_MenuData.UIModeType;
import com.elraro.player.ui.view.menuview.child.PlayerMenuA43_Child;
import com.elraro.player.ui.view.menuview.old.PlayerMenuA43_Old;

public class MyPlayerMenuA43View extends Dialog{

    /**
     * Fixed at construction; decides which panel field the methods below use.
     */
    private UIModeType          uiMode = null;
    
    private PlayerMenuA43_Old   settingFloatOld;
    
    private PlayerMenuA43_Child settingFloatChild;

    /**
     * Lets the old-style panel close the whole dialog, not just itself.
     */
    private PlayerMenuA43_Old.OnDismisListener  disListenerOld = new PlayerMenuA43_Old.OnDismisListener() {        
        @Override
        public void dis() {
            dismissUI();
        }
    };
    
    private PlayerMenuA43_Child.OnDismisListener  disListenerChild = new PlayerMenuA43_Child.OnDismisListener() {        
        @Override
        public void dis() {
            dismissUI();
        }
    };
    
    /* 布局 */
    private FrameLayout rootLayout = new FrameLayout(PlayerApplication.context);

    public MyPlayerMenuA43View(UIModeType uiMode){
        // Uses the application context rather than an Activity, with the shared dialog style.
        super(PlayerApplication.context , R.style.dialog);
        
        this.uiMode = uiMode;
        
        // Only CHILD and OLD create a panel; any other mode, null included, leaves the layout
        // empty and both panel fields null.
        if(UIModeType.CHILD == uiMode){
            if(settingFloatChild == null){
                settingFloatChild = new PlayerMenuA43_Child(PlayerApplication.context);
                rootLayout.addView(settingFloatChild);
            }      
        }else{
            if(UIModeType.OLD == uiMode){
                if(null == settingFloatOld){
                    settingFloatOld = new PlayerMenuA43_Old(PlayerApplication.context);
                    rootLayout.addView(settingFloatOld);
                }
            }  
        }

        // The root fills the window, and the left gravity pins the window to the screen's left
        // edge.
        setContentView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.LEFT);
    }
    
    public synchronized UIModeType getMenuUIMode(){
        return uiMode;
    }
    
    public void showMenuView(A43_MenuData data){
        if(null != data){
            // showUI skips show() when already visible.
            showUI();
            if(UIModeType.CHILD == uiMode){
                settingFloatChild.setDismisListener(disListenerChild);
                settingFloatChild.showFilter(data);
            }else{
                if(UIModeType.OLD == uiMode){
                    settingFloatOld.setDismisListener(disListenerOld);
                    settingFloatOld.showFilter(data);
                }
            }      
        }
    }
    
    public void updateMenuView(A43_MenuData data){
        if(null != data){
            // Shows the dialog and registers the dismiss listener again.
            show();
            if(UIModeType.CHILD == uiMode){
                settingFloatChild.setDismisListener(disListenerChild);
                // Refreshes the episode content instead of rebuilding the filter as showMenuView
                // does.
                settingFloatChild.refrushEpisodeViewContent(data);
            }else{
                if(UIModeType.OLD == uiMode){
                    settingFloatOld.setDismisListener(disListenerOld);
                    settingFloatOld.refrushEpisodeViewContent(data);
                }
            }      
        }
    }
    
    public void hideMenuView(){
        dismissUI();
    }
    
    /**
     * 显示菜单
     */
    private void showUI() {
        if(!isShowing()){
            show();
        }
    }

    /**
     * 隐藏菜单
     */
    private void dismissUI(){
        // Only one panel field is set per dialog, so clearing whichever exists detaches the panel
        // before closing.
        if (null != settingFloatChild) {
            settingFloatChild.setDismisListener(null);
        }else if(null != settingFloatOld){
            settingFloatOld.setDismisListener(null);
        }
        DisMenu();
    }

    private void DisMenu(){
        // The guard makes a second close, such as Back followed by a panel callback, do nothing.
        if(isShowing()){
            dismiss();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = false;
        switch (keyCode) {
            // Back is consumed and sent through dismissUI so the panel callback is cleared as
            // well.
            case KeyEvent.KEYCODE_BACK:
                dismissUI();
                result = true;
                break;
                
            default:
                // Other keys keep the standard dialog handling.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
