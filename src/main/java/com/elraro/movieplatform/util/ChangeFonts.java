/*
 * Holds a static Typeface slot and two font file names; both font methods have empty bodies and
 * change nothing.
 */
package com.elraro.movieplatform.util;

import android.graphics.Typeface;
import android.view.ViewGroup;

public class ChangeFonts {
	public static Typeface tf = null;
	public static  String NOMAL_FONT = "HiraginoSansGBW3.ttf";
	public static  String CHILD_FONT = "child.ttf";
	
	public static void changeViewFonts(ViewGroup rootView) {
	}//end method
	
	
	public static void setCurrentFont(String currFont) {
	}//end method
	

}
