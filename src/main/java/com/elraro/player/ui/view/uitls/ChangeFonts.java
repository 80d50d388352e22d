/*
 * Keeps one Typeface loaded from the app's assets in a static field and applies it to a whole view
 * tree. setCurrentFont must succeed before changeViewFonts has any effect, and every caller shares
 * the chosen font.
 */
package com.elraro.player.ui.view.uitls;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.framework.skysdk.ipc.SkyContext;

import java.io.IOException;

/**
 * 播放器界面的字体,从应用的 assets 读取。
 */
public class ChangeFonts {

	public static final String NOMAL_FONT = "HiraginoSansGBW3.ttf";
	public static final String CHILD_FONT = "child.ttf";

	/**
	 * Shared by all callers; null means no font is chosen, and changeViewFonts then does nothing.
	 */
	private static Typeface currentFont = null;

	/**
	 * 选用 assets 里的字体文件,文件不存在时返回 false,之后 changeViewFonts 不改字体。
	 */
	public static boolean setCurrentFont(String fontFile) {
		AssetManager assets = SkyContext.context.getAssets();
		try {
			// Opening and closing the asset only checks that it exists. A missing file raises
			// IOException here, before createFromAsset is reached.
			assets.open(fontFile).close();
		} catch (IOException e) {
			// Clears any font set earlier, so a failed choice also switches changeViewFonts off.
			currentFont = null;
			return false;
		}
		currentFont = Typeface.createFromAsset(assets, fontFile);
		return true;
	}

	/**
	 * 把 view 及其子 View 里的文字设为当前字体。
	 */
	public static void changeViewFonts(View view) {
		if (currentFont == null) {
			return;
		}
		// instanceof also covers TextView subclasses such as EditText and Button; views of any
		// other kind are left alone.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(currentFont);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeViewFonts(group.getChildAt(i));
			}
		}
	}
}
