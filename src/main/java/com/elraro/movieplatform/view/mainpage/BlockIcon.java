/*
 * Builds the tile for local icons. After the base constructor it pins the title to the bottom-left
 * and fills the views through update, which can be called again with new data. The icon is read
 * from the app's assets by file name and drawn centered over a solid background color from the
 * data, with a fallback for each.
 */
package com.elraro.movieplatform.view.mainpage;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.mainpage.BlockArgs.BlockType;

import java.io.IOException;
import java.io.InputStream;

public class BlockIcon extends Block {

	public BlockIcon(Context context, ListData data, BlockType layoutType,
			float blockX, float blockY) {
		super(context, data, layoutType, blockX, blockY);

		LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams(-1, -2);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -2, Gravity.LEFT
				| Gravity.BOTTOM);

		// At div 1 this gives 20 px of vertical padding and 40 px on each side.
		int padding = (int) (20 / div);
		titleText.setPadding(padding * 2, padding, padding * 2, padding);
		addView(titleText, titleParams);
		update(data);
		ChangeFonts.changeViewFonts(this);

	}

	/**
	 * Null data leaves the current content unchanged.
	 */
	public void update(ListData data) {
		if (data == null) {
			return;
		}

		this.data = data;
		CommonMethods.fillInText(titleText, data.getTitle()); // title

		// A missing or empty icon name, and an asset that fails to open or decode, both end in the
		// icon_default drawable.
		if (data.getIcon() == null || data.getIcon().length() <= 0) {
			image.setImageResource(R.drawable.icon_default);
		} else {
			Bitmap bm = getImageFromAssets(data.getIcon());
			if (bm != null) {
				image.setImageBitmap(bm);
			} else {
				image.setImageResource(R.drawable.icon_default);
			}

		}

		// This default stays when the data has no color or its trimmed value cannot be parsed; the
		// parse exception is swallowed.
		int color = Color.parseColor("#3594d6");
		if (data.getColor() != null && data.getColor().length() > 0) {
			try {
				color = Color.parseColor(data.getColor().trim());
			} catch (Exception e) {

			}
		}
		image.setBackgroundColor(color);

	}

	/**
	 * Returns null when the asset cannot be opened, in which case the IOException is printed, or
	 * when BitmapFactory cannot decode it.
	 */
	private Bitmap getImageFromAssets(String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();

		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

}
