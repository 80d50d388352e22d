/*
 * Shared static UI values: ARGB colors parsed once when the class loads, a shadow width, a
 * background alpha and four short name strings.
 */
package com.elraro.movieplatform.view;

import android.graphics.Color;

import com.elraro.movieplatform.MoviePlatformActivity;

public class UIArgs {
		public static int textColorGray = Color.parseColor("#b9b9b9");
		public static int DetailColorGray = Color.parseColor("#d2d2d2");
		public static int tipTextColor = Color.parseColor("#7effffff");
		public static int cover70 = Color.parseColor("#b2000000");// 70%透明度的黑色
		public static int cover60 = Color.parseColor("#99000000");// 60%透明度的黑色
		public static int cover50 = Color.parseColor("#7f000000");// 50%透明度的黑色
		/**
		 * Computed when UIArgs is first used, so resolutionDiv must already hold its value by
		 * then.
		 */
		public static int shadowWidth = (int) (60 / MoviePlatformActivity.resolutionDiv);// 阴影宽度
		
		/**
		 * 153 of 255 is 0.6, the same alpha as cover60's 0x99.
		 */
		public static int bg_alpha = 153;
		public static String youpeng= "mirono";
		public static String youku= "youku";
		public static String iqiyi = "iqiyi";
		public static String qq = "qq";
	}
