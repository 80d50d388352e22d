/*
 * Builds one channel tile: a wide poster layout when type is "big", and an icon-over-title layout
 * for any other type. The constructor stores the inner size and type, then initView builds the
 * content frame, hands it to the superclass through setViewContent and lays a focus frame over it.
 * setItemData later fills the image from a ListData and wires the click handler, also setting the
 * title in the small layout. focused and unFocused swap only the focus frame's drawable on top of
 * the superclass behaviour.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;

public class ChanelItemView extends QIYMetroView {
	private Context mContext;
	public FrameLayout focusLayout;
	public FrameLayout content_layout;
	private LinearLayout iconLayout;
	private int realW;
	private int realH;
	String type;
	public static String TYPE_BIG = "big";
	public static String TYPE_SMALL = "small";

	public ImageView big_poster_imgView, small_icon_imgView;
	public AlwaysMarqueeTextView titleView;

	public ChanelItemView(Context context, int w, int h, String type) {
		// The outer size is the inner size plus 120 scaled pixels each way, which leaves room for
		// the shadow and focus frame; realW and realH keep the inner size for the content and
		// image loading.
		super(context, MoviePlatformActivity.getResolutionValue(120) + w,
				MoviePlatformActivity.getResolutionValue(120) + h);
		// These fields must be set before initView, which reads all four; fonts change afterwards
		// so the title view built there is included.
		this.realW = w;
		this.realH = h;
		this.mContext = context;
		this.type = type;
		initView();
		ChangeFonts.changeViewFonts(this);
	}

	public String getItemType() {
		return type;
	}

	/**
	 * Uses a 1.08 scale with a 200 ms grow and a 300 ms shrink, each running scaleX and scaleY
	 * together.
	 */
	private void initAnim() {
		scaleSize = 1.08f;
		focusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", new float[] {
				1.0f, scaleSize });
		focusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", new float[] {
				1.0f, scaleSize });
		focusAnimSet.setDuration(200);
		focusAnimSet.play(focusAnimatorX).with(focusAnimatorY);

		unfocusAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", new float[] {
				scaleSize, 1.0f });
		unfocusAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", new float[] {
				scaleSize, 1.0f });
		unfocusAnimSet.setDuration(300);
		unfocusAnimSet.play(unfocusAnimatorX).with(unfocusAnimatorY);
	}

	/**
	 * Null data is ignored, and type must be non-null because it is compared with equals. The big
	 * branch loads only the 350x170 poster and never sets a title, since title stays null there;
	 * the small branch loads the 170x170 icon and sets the title when present. A null URL skips
	 * the load and leaves the image view as it was.
	 */
	public void setItemData(ListData data) {
		if (data != null) {
			setItemClickEvent(mContext, data);
			String url = null, title = null;
			if (type.equals(TYPE_BIG)) {
				url = data.getIcon_350_170();
				if (url != null)
					HomePageImgLoader.from().loadDrawabel(url, big_poster_imgView, R.drawable.chanel_more_item, true, realW, realH);
			} else {
				url = data.getIcon_170_170();
				title = data.getTitle();
				if (url != null)
					HomePageImgLoader.from().loadDrawabel(url, small_icon_imgView, R.drawable.chanel_more_item, true, realW, realH);
			}
			if (title != null)
				titleView.setText(title);
		}
	}

    /**
     * The flag only selects between the two label strings; the icon background is the same
     * resource either way.
     */
    public void setMoreItemText(boolean isShow){
        if (isShow){
            small_icon_imgView.setBackgroundResource(R.drawable.channel_more_show);
            titleView.setText(R.string.iqy_more_item_show);
        }else{
            small_icon_imgView.setBackgroundResource(R.drawable.channel_more_show);
            titleView.setText(R.string.iqy_more_item_hind);
        }
        postInvalidate();
    }


	private void initView() {
		content_layout = new FrameLayout(mContext);
		focusLayout = new FrameLayout(mContext);
		titleView = new AlwaysMarqueeTextView(mContext);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(28));
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);

		// Only the big layout gets the full-size poster, added first so the icon column added
		// later draws over it.
		if (type.equals(TYPE_BIG)) {
			big_poster_imgView = new ImageView(mContext);
			big_poster_imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams poster_img_params = new FrameLayout.LayoutParams(
					realW, realH);
			content_layout.addView(big_poster_imgView, poster_img_params);
		}

		// The icon and title column is built for both layouts: right-aligned 35 scaled pixels in
		// for big, centred otherwise.
		small_icon_imgView = new ImageView(mContext);
		small_icon_imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams small_icon_params = new LinearLayout.LayoutParams(
				MoviePlatformActivity.getResolutionValue(107),
				MoviePlatformActivity.getResolutionValue(87));
		small_icon_imgView.setLayoutParams(small_icon_params);

		iconLayout = new LinearLayout(mContext);
		iconLayout.setOrientation(LinearLayout.VERTICAL);
		iconLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams iconLayout_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (type.equals(TYPE_BIG)) {
			iconLayout_params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			iconLayout_params.rightMargin = MoviePlatformActivity.getResolutionValue(35);
		}else{
			iconLayout_params.gravity = Gravity.CENTER;
		}

		content_layout.addView(iconLayout, iconLayout_params);
		iconLayout.addView(small_icon_imgView);
		iconLayout.addView(titleView);

		setViewContent(content_layout, realW, realH);

		// -1 is MATCH_PARENT, so the focus frame fills this view; it is added after setViewContent
		// so it draws above the children added before it.
		FrameLayout.LayoutParams focus_params = new FrameLayout.LayoutParams(-1,-1);
		focus_params.gravity = Gravity.CENTER;
		addView(focusLayout,focus_params);
		focusLayout.setBackgroundResource(R.drawable.home_item_shadow);
	}

	public void setContentBg(int resid){
		content_layout.setBackgroundResource(resid);
	}


	@Override
	public void focused() {
		super.focused();
		focusLayout.setBackgroundResource(R.drawable.home_item_focus);
	}

	@Override
	public void unFocused() {
		super.unFocused();
		focusLayout.setBackgroundResource(R.drawable.home_item_shadow);
	}
}
