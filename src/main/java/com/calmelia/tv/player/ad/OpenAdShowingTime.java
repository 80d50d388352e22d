/*
 * Reads the stored openAdShowingTime integer from preferences, and returns 0 when nothing is
 * saved.
 */
package com.calmelia.tv.player.ad;

import android.content.Context;

import com.calmelia.tv.player.util.PreferenceUtil;

public class OpenAdShowingTime {

   public static int getOpenAdShowingTime(Context context){
       return PreferenceUtil.getInt(context, "openAdShowingTime", 0);
   }
}
