/*
 * Builds one focusable tile of the main page grid as a FrameLayout, with a loading placeholder
 * under an image and a title. createBlock picks the subclass from the data's icon type. The
 * constructor sizes the tile from its BlockType using the pixel constants in BlockArgs, shrinks it
 * to scaleValue, and wires up focus and click handling. On focus the tile grows back to full
 * scale, moves above its siblings and starts its title marquee. Through the FlipPageListener it
 * also updates the page-flip arrows from its position within the parent Page2A2B. Subclasses add
 * titleText to the hierarchy and fill the views in their own update methods.
 */
package com.elraro.movieplatform.view.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.media.base.MediaNode;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.mainpage.BlockArgs.BlockType;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;

public abstract class Block extends FrameLayout {
	/**
	 * Both divisors are copied once, when Block is first loaded, so later changes to the
	 * activity's values do not reach these fields.
	 */
	protected static float div = MoviePlatformActivity.resolutionDiv;
	protected static float dipDiv = MoviePlatformActivity.dipDiv;
	/**
	 * Resting scale of an unfocused tile, and focus animates it to 1. setBlockSize enlarges the
	 * layout by 1/scaleValue, so at this scale the tile shows close to its nude size.
	 */
	protected static float scaleValue = 0.89f;

	protected int titleTextSize = (int) (39 / dipDiv);

	protected AlwaysMarqueeTextView titleText;
	protected ImageView image;

	protected Context context;
	protected ListData data;

	protected float nudeWidth;// 无阴影的宽度
	protected float nudeHeight;// 无阴影时高度
	protected float blockWidth;// 包含阴影的宽度
	protected float blockHeight;// 包含阴影的高度

	protected FlipPageListener listener;
	/*
	 * 单位化坐标，单位长宽
	 */
	public float unitWidth, unitHeight;
	/**
	 * Grid position in the same units as unitWidth and unitHeight. The focus handler compares
	 * blockX + unitWidth with the parent's block count to detect the last column.
	 */
	public float blockX, blockY;

	/*
	 * Block layout type
	 */
	protected BlockType layoutType;

	protected Block(Context context, ListData data, BlockType layoutType,
			float blockX, float blockY) {
		super(context);
		this.context = context;
		this.layoutType = layoutType;
		this.blockX = blockX;
		this.blockY = blockY;

		setFocusable(true);
		setPadding(UIArgs.shadowWidth, UIArgs.shadowWidth, UIArgs.shadowWidth,
				UIArgs.shadowWidth);
		// Added before the image so that the image, drawn later, covers the placeholder.
		initLoadingView(layoutType);
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setBackgroundResource(R.drawable.item_focus_bg);
					animate().scaleX(1f).scaleY(1f).setDuration(100);
					bringToFront();
					Log.i("test_focus", "Block hasFocus, tag = " + v.getTag());

					if (listener != null) {
						// The parent must be a Page2A2B whenever a listener is set, or this cast
						// throws.
						Page2A2B parentPage = ((Page2A2B) getParent());
						int pageIndex = parentPage.getPageIndex();
						// The call with true sets the arrow tied to the first column: it is
						// visible only at blockX 0 when an earlier page exists.
						if (Block.this.blockX == 0 && pageIndex > 0) {
							listener.setArrowImageVisible(true, true);
						} else {
							listener.setArrowImageVisible(true, false);
						}

						// For example, a tile at blockX 1.5 with unitWidth 0.5 on a page of 2
						// units is last, so the other arrow shows unless this is the final page.
						if (Block.this.blockX + unitWidth == parentPage.getBlockCount()
								&& pageIndex < EntrancePage.page2A2BCount - 1) {
							listener.setArrowImageVisible(false, true);
						} else {
							listener.setArrowImageVisible(false, false);
						}
					}
				} else {
					setBackgroundDrawable(null);
					animate().scaleX(scaleValue).scaleY(scaleValue)
							.setDuration(100);
				}
				// A TextView with MARQUEE ellipsize scrolls only while selected, so the title
				// scrolls only on the focused tile.
				titleText.setSelected(hasFocus);
				titleText.invalidate();
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Block.this.data != null) {
					HomeDataApi.getInstance().clickVHomeRecommendData(Block.this.context,
							Block.this.data);
				}
			}
		});

		image = new ImageView(context);
		addView(image, new FrameLayout.LayoutParams(-1, -1));
		titleText = new AlwaysMarqueeTextView(context, titleTextSize, Color
				.parseColor("#ffffff"));
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee indefinitely.
		titleText.setMarqueeRepeatLimit(-1);

		// With null data the tile keeps only its placeholder. No size, scale or fonts are applied,
		// and clicks do nothing because data stays null.
		if (data == null) {
			return;
		}

		this.data = data;

		setBlockSize();
		setScaleX(scaleValue);
		setScaleY(scaleValue);
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * An HTTP icon type yields a BlockPoster, which loads a remote poster; every other type yields
	 * a BlockIcon, which reads its icon from the app's assets.
	 */
	public static Block createBlock(Context context, ListData data,
			BlockType layoutType, float blockX, float blockY) {
		return data.getIconType() == MediaNode.IconType.HTTP ? new BlockPoster(context,
				data, layoutType, blockX, blockY) : new BlockIcon(context,
				data, layoutType, blockX, blockY);
	}

	public void initLoadingView(BlockType layoutType) {
		FrameLayout loadingContent = new FrameLayout(getContext());

		FrameLayout loadingLayout = new FrameLayout(getContext());
		loadingLayout.setBackgroundResource(R.drawable.loading_bg);

		FrameLayout loadingLightLayout = new FrameLayout(getContext());
		loadingLightLayout.setBackgroundResource(R.drawable.loading_light);

		LayoutParams loading_p = new LayoutParams(-1, -1);
		loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		loadingContent.addView(loadingLayout, loading_p);
		loadingContent.addView(loadingLightLayout, loading_p);

		ImageView loadingIcon = new ImageView(getContext());
		// BLOCK_A_1_3 is the shortest tile, so it gets the smaller loading icon.
		if (layoutType == BlockType.BLOCK_A_1_3) {
			loadingIcon.setBackgroundResource(R.drawable.loading_icon_small);
		} else {
			loadingIcon.setBackgroundResource(R.drawable.loading_icon);
		}
		LayoutParams loading_icon_p = new LayoutParams(-2, -2);
		loading_icon_p.gravity = Gravity.CENTER;

		loadingContent.addView(loadingIcon, loading_icon_p);
		LayoutParams loading_content_p = new LayoutParams(-1, -1);
		addView(loadingContent, loading_content_p);
	}

	protected TextView newTextView(int textSize, int textColor) {
		TextView text = new TextView(context);
		text.setTextSize(textSize);
		text.setTextColor(textColor);
		text.setSingleLine();
		return text;
	}

	/**
	 * Every BlockType value is handled. For example, at div 1 BLOCK_2A gets nudeWidth 381*2+10 =
	 * 772 and nudeHeight 615-198-10 = 407, spanning 2 units wide and 0.667 high.
	 */
	protected void setBlockSize() {

		if (layoutType == BlockType.BLOCK_A_1
				|| layoutType == BlockType.BLOCK_A_1_3
				|| layoutType == BlockType.BLOCK_A_2_3) {
			nudeWidth = BlockArgs.widthA;
			unitWidth = 1f;

			if (layoutType == BlockType.BLOCK_A_1) {
				nudeHeight = BlockArgs.height;
				unitHeight = 1f;
			} else if (layoutType == BlockType.BLOCK_A_1_3) {
				nudeHeight = BlockArgs.heightA_1_3;
				unitHeight = 0.333f;
			} else if (layoutType == BlockType.BLOCK_A_2_3) {
				nudeHeight = BlockArgs.heightA_1_3 * 2 + BlockArgs.spacing;
				unitHeight = 0.667f;
			}

		} else if (layoutType == BlockType.BLOCK_2A) {
			nudeWidth = BlockArgs.widthA * 2 + BlockArgs.spacing;
			nudeHeight = BlockArgs.height - BlockArgs.heightA_1_3
					- BlockArgs.spacing;
			unitWidth = 2f;
			unitHeight = 0.667f;
		} else if (layoutType == BlockType.BLOCK_B_1_2
				|| layoutType == BlockType.BLOCK_B_1_4) {
			// This is integer arithmetic: with height 615 and spacing 10, (615-10)/2 truncates
			// 302.5 to 302.
			nudeHeight = (BlockArgs.height - BlockArgs.spacing) / 2;
			if (layoutType == BlockType.BLOCK_B_1_2) {
				nudeWidth = BlockArgs.widthB;
				unitWidth = 1f;
				unitHeight = 1f / 2;
			} else {
				nudeWidth = (BlockArgs.widthB - BlockArgs.spacing) / 2;
				unitWidth = 1f / 2;
				unitHeight = 1f / 2;
			}
		}
		// For example, nudeWidth 381 gives 381/0.89 ≈ 428.1 plus twice UIArgs.shadowWidth, then
		// truncated to int for the layout params.
		blockWidth = nudeWidth / scaleValue + UIArgs.shadowWidth * 2;
		blockHeight = nudeHeight / scaleValue + UIArgs.shadowWidth * 2;

		setLayoutParams(new ViewGroup.LayoutParams((int) blockWidth, (int) blockHeight));
	}

	/**
	 * Maps selection onto focus, so selecting a tile triggers the same highlight, scaling and
	 * arrow updates as moving focus to it.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			requestFocus();
		} else {
			clearFocus();
		}
	}

	public float getNudeWidth() {
		return nudeWidth;
	}

	public float getNudeHeight() {
		return nudeHeight;
	}

	public float getBlockWidth() {
		return blockWidth;
	}

	public float getBlockHeight() {
		return blockHeight;
	}

	public void setFlipPageListener(FlipPageListener listener) {
		this.listener = listener;
	}

}
