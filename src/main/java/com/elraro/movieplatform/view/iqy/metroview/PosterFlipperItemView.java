/*
 * Builds a large home-page poster tile in one of three forms chosen at construction: a ViewFlipper
 * cycling FlipperItemView pages, a single image of the given size, or a single image 470 scaled
 * pixels tall when isOutSide is false. initView stacks the focus frame, the image or flipper, a
 * hidden shadow strip, a hidden title and a dot row, and setFlippItemData or setNomalItemData then
 * fills them. While the flipper runs, its in-animation listener shows or hides each incoming
 * page's shadow and title according to hasFocus and moves the bright dot. focused and unFocused
 * resize and restyle the focus frame.
 */
package com.elraro.movieplatform.view.iqy.metroview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbetia.util.SkyScreenParams;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;

import java.util.ArrayList;
import java.util.List;

public class PosterFlipperItemView extends QIYMetroView{
	private Context mContext;
	private ViewFlipper postFlipper;
	private ImageView not_flipp_imagView;
	private FrameLayout styleLayout, titleLayout, focuseLayout;
	private LinearLayout bottomLayout;
	private int realW;
	private int realH;
	private TextView titleView;

	/**
	 * Height in scaled pixels of the focus frame, the shadow strip and the inside image; it does
	 * not depend on the h passed in.
	 */
	private int filpperTypeHigh = MoviePlatformActivity.getResolutionValue(470);
	private boolean isFlipperType = false, isImgOutSide = false;
	/**
	 * Starts true, so pages that flip in before the first unFocused show their shadow and title.
	 */
	private boolean hasFocus = true;
	private FrameLayout.LayoutParams focus_p;

	private Animation anim_item_in, anim_item_out;

	private List<ImageView> dotViews;

	public PosterFlipperItemView(Context context, int w, int h, boolean isFlipper, boolean isOutSide) {
		// Adds 124 scaled pixels of width and 62 of height to the content; the 62 matches the
		// bottom margin that lifts each image layer off the bottom edge.
		super(context,
				MoviePlatformActivity.getResolutionValue(124) + w,
				MoviePlatformActivity.getResolutionValue(62) + h);
		this.realW = w;
		this.realH = h;
		initLoadingView(realW, filpperTypeHigh, R.drawable.loading_icon, true);
		this.mContext = context;
        // Both flags must be set before initView, which picks the layout from them.
        this.isFlipperType = isFlipper;
		this.isImgOutSide = isOutSide;
		initView();
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * Same 1.08 scale, 200 ms grow and 300 ms shrink as the channel tile.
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

	@SuppressLint("RtlHardcoded")
	private void initView(){
		focuseLayout = new FrameLayout(mContext);

		// The initial focus frame is the content plus 120 scaled pixels each way, bottom-centred
		// with no margin.
		focus_p = new FrameLayout.LayoutParams(
				realW + MoviePlatformActivity.getResolutionValue(120),
				filpperTypeHigh + MoviePlatformActivity.getResolutionValue(120));
		focus_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		focuseLayout.setLayoutParams(focus_p);
		addView(focuseLayout);
		focuseLayout.setBackgroundResource(R.drawable.home_item_shadow);

		if (isImgOutSide){
			// A flipper exists only when both flags are true; with isFlipper true and isOutSide
			// false, postFlipper stays null, and the flipper calls below check for that.
			if (isFlipperType){
				postFlipper = new ViewFlipper(mContext);
				// Pages fade in over 200 ms and out over 300 ms and change every 6000 ms. Only the
				// in-animation carries animListener, so page-state updates run once per flip.
				anim_item_in = new AlphaAnimation(0.0f, 1.0f);
				anim_item_out = new AlphaAnimation(1.0f, 0.0f);
				anim_item_in.setDuration(200);
				anim_item_out.setDuration(300);
				postFlipper.setInAnimation(anim_item_in);
				postFlipper.setOutAnimation(anim_item_out);
				postFlipper.setFlipInterval(6000);

				FrameLayout.LayoutParams flipp_p = new FrameLayout.LayoutParams(
						realW,
						realH);
				flipp_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				flipp_p.bottomMargin = MoviePlatformActivity.getResolutionValue(62);
				addView(postFlipper,flipp_p);
				anim_item_in.setAnimationListener(animListener);
			}else{
				not_flipp_imagView = new ImageView(mContext);
				not_flipp_imagView.setScaleType(ImageView.ScaleType.FIT_END);
				FrameLayout.LayoutParams img_p = new FrameLayout.LayoutParams(
					realW,
					realH);
				img_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				img_p.bottomMargin = MoviePlatformActivity.getResolutionValue(62);
				addView(not_flipp_imagView,img_p);
			}

		}else{
			// Inside mode: the image takes the fixed 470 height instead of h.
			not_flipp_imagView = new ImageView(mContext);
			not_flipp_imagView.setScaleType(ImageView.ScaleType.FIT_END);
			FrameLayout.LayoutParams img_p = new FrameLayout.LayoutParams(
					realW,
					filpperTypeHigh);
			img_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			img_p.bottomMargin = MoviePlatformActivity.getResolutionValue(62);
			addView(not_flipp_imagView,img_p);
		}


		// The shadow strip and title start hidden; focused reveals them only for non-flipper
		// tiles, since flipper pages carry their own.
		FrameLayout.LayoutParams style_params = new FrameLayout.LayoutParams(
				realW,
				filpperTypeHigh);
		style_params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		styleLayout  = new FrameLayout(mContext);
		style_params.bottomMargin = MoviePlatformActivity.getResolutionValue(62);
		styleLayout.setBackgroundResource(R.drawable.home_item_title_shadow_470);
		addView(styleLayout, style_params);
		styleLayout.setVisibility(View.GONE);

		//title
		titleLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				realW,
				LayoutParams.WRAP_CONTENT);
		title_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		title_p.bottomMargin = MoviePlatformActivity.getResolutionValue(60);
		addView(titleLayout , title_p);

        titleView = new TextView(mContext);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(MoviePlatformActivity.getTextDpiValue(30));
        FrameLayout.LayoutParams text_p = new FrameLayout.LayoutParams(
                realW,
                LayoutParams.WRAP_CONTENT);
        text_p.gravity = Gravity.LEFT | Gravity.BOTTOM;
        text_p.bottomMargin = MoviePlatformActivity.getResolutionValue(10);
        text_p.leftMargin = MoviePlatformActivity.getResolutionValue(20);
        titleLayout.addView(titleView, text_p);
		titleLayout.setVisibility(View.INVISIBLE);

		// Holds the page dots at the bottom-right, 70 scaled pixels in from both edges; it stays
		// empty until initDotViews runs.
		bottomLayout  = new LinearLayout(mContext);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams bottom_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bottom_p.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		bottom_p.rightMargin = MoviePlatformActivity.getResolutionValue(70);
		bottom_p.bottomMargin = MoviePlatformActivity.getResolutionValue(70);
        addView(bottomLayout,bottom_p);
	}

     /**
      * Rebuilds the dot row from scratch, removing earlier dots first so repeated calls do not
      * stack rows. The current dot is fully opaque and the others use alpha 51 of 255, about 20
      * percent. Only dots after the first get the 10-pixel left margin, so the row starts flush.
      * Example: 3 pages with current 1 gives dim, bright, dim. A current outside 0 to count-1
      * leaves every dot dim, and a count of zero leaves the row empty.
      */
     public void initDotViews(int totlePageCount, int current){
        if (dotViews != null) {
			dotViews.clear();
			bottomLayout.removeAllViews();
		}
		dotViews = new ArrayList<ImageView>();

		LinearLayout.LayoutParams dot_p = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dot_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(10);
		for (int i = 0; i < totlePageCount; i++) {
			ImageView dotView = new ImageView(mContext);
			dotView.setImageResource(R.drawable.page_dot);
            if (i != current)
                dotView.setImageAlpha(51);
            if (i != 0)
                dotView.setLayoutParams(dot_p);

			dotViews.add(dotView);
			bottomLayout.addView(dotView);
		}
    }

    /**
     * Applies the same alpha rule as initDotViews to the existing dots; it does nothing before
     * initDotViews or when there are no dots.
     */
    private void refreshDotState(int current){
        if (dotViews != null && dotViews.size() > 0) {
			for (int i = 0; i < dotViews.size(); i++) {
				ImageView view = dotViews.get(i);
                if (i != current)
                    view.setImageAlpha(51);
                else
                    view.setImageAlpha(255);
			}
        }
    }

	/**
	 * The image goes into not_flipp_imagView, which exists only in the non-flipper layouts. With
	 * data, a click and a touch-down each forward the same ListData to HomeDataApi, and the touch
	 * listener consumes the down event itself.
	 */
	public void setNomalItemData(final ListData data, String url){
		HomePageImgLoader.from().loadDrawabel(url, not_flipp_imagView, -1, true, realW, realH);
		if(data != null){
			if(data.getTitle() != null)
				titleView.setText(data.getTitle());

			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    Log.v("channel", "title ==  " + data.getTitle());
					HomeDataApi.getInstance().clickQHomeRecommendData(mContext, data);

				}
			});
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						HomeDataApi.getInstance().clickQHomeRecommendData(mContext, data);
						return true;
					}
					return false;
				}
			});

		}
	}


    /**
     * Ignores data: the click goes to whichever FlipperItemView is showing, which forwards its own
     * stored ListData, so one listener serves every page. Touch-down is turned into performClick,
     * so touch follows the same path as a click.
     */
    @Override
    protected void setItemClickEvent(Context context, final ListData data) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postFlipper != null && postFlipper.getCurrentView() != null){
                    ((FlipperItemView)postFlipper.getCurrentView()).setClickEvent();
                }
            }
        });
		// Fires the click on ACTION_DOWN and consumes it before the view's own touch handling sees it.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.performClick();
					return true;
				}
				return false;
			}
		});
    }

	/**
	 * Does nothing unless the tile was built as a flipper, and ignores a null list. Each page is
	 * tagged with its index, which onAnimationEnd reads to choose the dot to brighten.
	 * setItemClickEvent runs once per page, but each call replaces the listeners, and those
	 * listeners act on the current page anyway. Flipping starts only with two or more pages and is
	 * posted to the view's queue, so it runs after this call returns.
	 */
	public void setFlippItemData(List<ListData> flipps){
		if(isFlipperType){
            if (flipps != null){
                int size = flipps.size();
                initDotViews(size, 0);
                for (int i = 0; i < size; i++) {
                    FlipperItemView item = new FlipperItemView(mContext, realW, realH);
                    if (postFlipper != null)
                        postFlipper.addView(item);
                    item.setItemValue(flipps.get(i));
                    item.setTag(i);
                    setItemClickEvent(mContext, flipps.get(i));

                }
                if (size > 1 && postFlipper != null) {
                    postFlipper.post(new Runnable() {
                        @Override
                        public void run() {
                            postFlipper.startFlipping();
                        }
                    });

                }
            }
		}
	}

    /**
     * true stops automatic flipping and false restarts it; a tile with no flipper ignores both.
     */
    public void setFlipperAnim(boolean stop){
        if (postFlipper != null) {
            if (stop)
                postFlipper.stopFlipping();
            else
				postFlipper.startFlipping();
        }
    }
	/**
	 * Runs when a page starts fading in. Children 1 and 2 of a FlipperItemView are its shadow
	 * strip and title: they are hidden when the tile lacks focus and shown when it has focus, so
	 * an unfocused tile cycles bare images.
	 */
	Animation.AnimationListener animListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			if (!hasFocus) {
				if(postFlipper != null && postFlipper.getCurrentView() != null)
					if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(2) != null)
						((FrameLayout) postFlipper.getCurrentView()).getChildAt(2).setVisibility(
								View.INVISIBLE);

				if(postFlipper != null && postFlipper.getCurrentView() != null)
					if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(1) != null)
						((FrameLayout) postFlipper.getCurrentView()).getChildAt(1).setVisibility(
								View.INVISIBLE);
			} else {
				if(postFlipper != null && postFlipper.getCurrentView() != null)
					if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(2) != null)
						((FrameLayout) postFlipper.getCurrentView()).getChildAt(2).setVisibility(View.VISIBLE);

				if(postFlipper != null && postFlipper.getCurrentView() != null)
					if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(1) != null)
						((FrameLayout) postFlipper.getCurrentView()).getChildAt(1).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		// Expects every page to carry the Integer index tag set in setFlippItemData.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (postFlipper != null && postFlipper.getCurrentView() != null){
				int cur = (Integer) postFlipper.getCurrentView().getTag();
				refreshDotState(cur);
			}
		}
	};

	/**
	 * The focus frame grows to the content plus 124 scaled pixels each way with no bottom margin,
	 * 4 pixels larger than when unfocused. Non-flipper tiles reveal their title and shadow, and
	 * the current flipper page's shadow and title are shown to match what animListener does for
	 * later pages.
	 */
	@Override
	public void focused() {
		super.focused();
		hasFocus = true;
		focus_p = new FrameLayout.LayoutParams(
				realW + MoviePlatformActivity.getResolutionValue(124),
				filpperTypeHigh + MoviePlatformActivity.getResolutionValue(124));
		focus_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		focuseLayout.setLayoutParams(focus_p);
		if (!isFlipperType) {
			titleLayout.setVisibility(View.VISIBLE);
			styleLayout.setVisibility(View.VISIBLE);
		}
		focuseLayout.setBackgroundResource(R.drawable.home_item_focus);
		if(postFlipper != null && postFlipper.getCurrentView() != null)
			if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(2) != null)
				((FrameLayout) postFlipper.getCurrentView()).getChildAt(2).setVisibility(View.VISIBLE);
		if(postFlipper != null && postFlipper.getCurrentView() != null)
			if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(1) != null)
				((FrameLayout) postFlipper.getCurrentView()).getChildAt(1).setVisibility(View.VISIBLE);
	}

	@Override
	public void unFocused() {
		super.unFocused();
		hasFocus = false;
		focus_p = new FrameLayout.LayoutParams(
				realW + MoviePlatformActivity.getResolutionValue(120),
				filpperTypeHigh + MoviePlatformActivity.getResolutionValue(120));
		focus_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		focus_p.bottomMargin = MoviePlatformActivity.getResolutionValue(2);
		focuseLayout.setLayoutParams(focus_p);
		if (!isFlipperType) {
			titleLayout.setVisibility(View.INVISIBLE);
			styleLayout.setVisibility(View.GONE);
		}
		focuseLayout.setBackgroundResource(R.drawable.home_item_shadow);

		if(postFlipper != null && postFlipper.getCurrentView() != null)
			if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(2) != null)
				((FrameLayout) postFlipper.getCurrentView()).getChildAt(2).setVisibility(
						View.INVISIBLE);

		if(postFlipper != null && postFlipper.getCurrentView() != null)
			if(((FrameLayout) postFlipper.getCurrentView()).getChildAt(1) != null)
				((FrameLayout) postFlipper.getCurrentView()).getChildAt(1).setVisibility(
						View.INVISIBLE);
	}
}
