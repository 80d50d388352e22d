/*
 * Builds the tile for posters fetched over HTTP. The poster is stretched over the whole block, and
 * a bottom-aligned column with its own background carries the marquee title and a row holding a
 * tag and a subtitle. The constructor builds this layout after the base class has sized the tile,
 * then calls update. update sets the title, hands an http icon URL to HomePageImgLoader together
 * with defaultPoster, and shows the subtitle row only when a subtitle exists.
 */
package com.elraro.movieplatform.view.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.mainpage.BlockArgs.BlockType;

public class BlockPoster extends Block {

	private int smallTextSize = (int) (24 / MoviePlatformActivity.dipDiv);

	private Context mContext;

	private LinearLayout subTitleLayout;
	private TextView tagText, subTitleText;
	private int defaultPoster = -1;

	public BlockPoster(Context context, ListData data, BlockType layoutType,
			float blockX, float blockY) {
		super(context, data, layoutType, blockX, blockY);
		mContext = context;
		LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams(-1, -2);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setBackgroundResource(R.drawable.item_style_bg);
		titleLayout.setPadding((int) (21 / div), 0, (int) (21 / div),
				(int) (10 / div));
		titleLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// Added after the image, so the title column draws over the lower edge of the poster.
		addView(titleLayout, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

		titleLayout.addView(titleText, wideParams);

		tagText = newTextView(smallTextSize, Color.parseColor("#ffffff"));
		tagText.setBackgroundResource(R.drawable.tag_bg);
		tagText.setPadding((int) (2 / div), 0, (int) (2 / div), 0);
		subTitleText = newTextView(smallTextSize, Color.parseColor("#ffffff"));
		subTitleText.setEllipsize(TextUtils.TruncateAt.END);

		subTitleLayout = new LinearLayout(context);
		subTitleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The tag is fixed at 33/div px tall and sized to its text. The subtitle takes the
		// remaining width and ends with an ellipsis when it is too long.
		LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, (int) (33 / div));
		tagParams.rightMargin = (int) (8 / div);
		subTitleLayout.addView(tagText, tagParams);
		subTitleLayout.addView(subTitleText, wideParams);

		titleLayout.addView(subTitleLayout, wideParams);

		// FIT_XY fills the block exactly and ignores the poster's aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Log.i("gggg", "-------------------layoutType = " + layoutType);
		if (layoutType == BlockType.BLOCK_A_1
				|| layoutType == BlockType.BLOCK_B_1_4) {
			defaultPoster = -1;
		} else {
			defaultPoster = -1;
		}
		update(data);
		ChangeFonts.changeViewFonts(this);
	}

	public void update(ListData data) {

		CommonMethods.fillInText(titleText, data.getTitle()); // title

		Log.i("block_test", "icon type = " + data.getIconType());
		if (data.getIcon() == null) {
			Log.i("block_test", "icon == null");
		} else {
			Log.i("block_test", "icon url = " + data.getIcon());
		}

		if (defaultPoster == -1) {
			Log.i("gggg", "defaultPoster = horizontal, title = "
					+ data.getTitle());
		} else {
			Log.i("gggg", "defaultPoster = vertical, title = "
					+ data.getTitle());
		}

		// Only icons starting with http, in any letter case, are loaded. Otherwise the image view
		// keeps whatever it already shows.
		if (data.getIcon() != null && data.getIcon().length() > 0
				&& data.getIcon().toLowerCase().startsWith("http")) {
			HomePageImgLoader.from().loadDrawabel(data.getIcon(), image,
					defaultPoster, false, 0, 0);
		}

		// A blank or whitespace-only subtitle hides the whole row, tag included, so the tag never
		// appears without a subtitle.
		if (data.getSubTitle() == null
				|| data.getSubTitle().trim().length() == 0) {
			subTitleLayout.setVisibility(View.GONE);
		} else {
			subTitleLayout.setVisibility(View.VISIBLE);
			CommonMethods.fillInText(subTitleText, data.getSubTitle());
			CommonMethods.fillInText(tagText, data.getVideoTag(), true);
		}
	}

}
