/*
 * Builds one tile of a metro-style grid: a loading placeholder under a poster with optional left
 * and right tag images, a title with an optional highlighted range, and a hidden "remove collect"
 * overlay. setViewText and updateViewData fill the tile, and setViewText also records the item
 * that voice matching later uses. A click, a touch release or a matching voice string hands the
 * item to UIDataApi.click, unless the overlay is showing; in that case it hides the overlay and
 * deletes the item through SkyCollectBrowser. Focus changes run focused or unFocused, which scale
 * the tile, restyle the title and, after a short delay, blur the bottom of the poster into a
 * cached backdrop. showMenuLayout shares the overlay state with the parent collect layout through
 * its cancel-all button and the key handling in onKeyDown.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.SkyCollectBrowser;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.data.VoiceHash;
import com.elraro.movieplatform.util.Blur;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.children.NameTextView;
import com.elraro.movieplatform.view.page.SkyPageCollectLayout;
import com.elraro.movieplatform.view.page.SkyPageContentLayout;
import com.elraro.movieplatform.view.page.SkyPageFlipper;

import java.util.Map;

/**
 * @ClassName: BaseItemView
 * @Description:  the basic view for metro
 */ 
public class BaseItemView extends MetroView {
    /**
     * Static, so one value is shared by every item; any touch on any item sets it to true.
     */
    public static boolean isTouchImte = false;
	/**
	 *  the content layout of the view
	 */
	public FrameLayout content_layout;
	public FrameLayout focusLayout;
	/**
	 *  the menu layout of the view
	 */
	public FrameLayout menuLayout;
	/**
	 *  the style layout of the view
	 */
	public FrameLayout styleLayout;
	public FrameLayout styleLayout_1;
	/**
	 *  the text of menu
	 */
	public AlwaysMarqueeTextView menuText;
	/**
	 *  the image for the Metro
	 */
	public ImageView item_img;
	/**
	 * Title drawn over the bottom of the poster; focused and unFocused swap its layout params to
	 * widen or narrow it.
	 */
	public NameTextView title;
    /**
     * Shows mBlurBitmap, the blurred bottom strip of the poster, behind the title while the item
     * is focused.
     */
    private BaseItemBlurView blurView;
    public ImageView tipLeft_view;
    public ImageView tipRight_view;
    /**
     * May be null; every use checks it first, so an item with no parent never drives the
     * cancel-all button.
     */
    private SkyPageCollectLayout parentView;
    
	private Context mContext;
	private FrameLayout.LayoutParams text_params;
    /**
     * Item last passed to setViewText; setBaseItemVoice matches its title and sends it on.
     */
    private ListData quaryData = null;
    
	public boolean flag = false;

	/**
	 * Cached blur result; once set, focused shows it at once instead of scheduling a new blur,
	 * until setItemBlurNull clears it.
	 */
	private Bitmap mBlurBitmap = null;
	/**
	 * True while the remove overlay is visible; it switches click, touch and voice input from
	 * opening the item to deleting it from the collection.
	 */
	private boolean isShowMenuLayout = false;
	private boolean hasShadow = false;
	/**
	 * Unscaled design sizes of the poster; realW also sets the focused title width, e.g. 252 gives
	 * 236 before resolution scaling.
	 */
	private int realW;
	private int realH;
	/**
	 * Mirrors the last onFocusChange value so the delayed blur message can tell whether focus has
	 * already moved on.
	 */
	private boolean hasFocused = false;
	public BaseItemView(Context context,SkyPageCollectLayout parentView,int width, int height,int _realW, int _realH) {
		super(context, width, height);
		mContext = context;
		this.parentView = parentView;
		this.realW = _realW;
		this.realH = _realH;
        // The loading placeholder is added before the content, so views added to this item later,
        // such as focusLayout, draw on top of it.
        initLoadingView(MoviePlatformActivity.getResolutionValue(_realW),MoviePlatformActivity.getResolutionValue(_realH));
		initContentView(_realW,_realH);
		setFocusable(true);
		initAnim();
		ChangeFonts.changeViewFonts(BaseItemView.this);
		
		content_layout.setOnHoverListener(new OnHoverListener() {// 用来处理鼠标的悬停事件
			
			@Override
			public boolean onHover(View v, MotionEvent event) {
				// Hover enter only reports the view id to the listener, while hover exit restyles
				// the item as unfocused directly; neither changes real focus.
				int what =event.getAction();
				switch (what) {
				case MotionEvent.ACTION_HOVER_ENTER:
					Log.v("ljp", "ACTION_HOVER_ENTER  id == " + v.getId());
					if(mouseHoverChangeListener != null){
						mouseHoverChangeListener.hoverChangedByMouse(v.getId());
					}
					break;
				case MotionEvent.ACTION_HOVER_EXIT: // 鼠标移出该item的时候恢复正常状态
					unFocused(); // 去焦点
					Log.v("ljp", "ACTION_HOVER_EXIT   id == " + v.getId());
					break;

				default:
					break;
				}

				// Returning true consumes every hover event, including the default cases.
				return true;
			}
		});
	}
	
	/**
	 *
	 * Add Loading Layout
	 */
	public void initLoadingView(int rw,int rh){
		// Background and light layers share one size and bottom-centre gravity, so the light
		// drawable is stacked exactly over the background.
		FrameLayout loadingContent = new FrameLayout(getContext());;
        FrameLayout loadingLayout = new FrameLayout(getContext());;
		loadingLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_bg));
        FrameLayout loadingLightLayout = new FrameLayout(getContext());;
        loadingLightLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_light));

        FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(rw, rh);
        loading_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        loadingContent.addView(loadingLayout, loading_p);
        loadingContent.addView(loadingLightLayout, loading_p);
        
        ImageView loadingIcon = new ImageView(getContext());
        loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.loading_icon));
        // The icon has a fixed design size of 161x203, scaled for the screen and centred
        // regardless of rw and rh.
        FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
                MoviePlatformActivity.getResolutionValue(161),
                MoviePlatformActivity.getResolutionValue(203));
        loading_icon_p.gravity = Gravity.CENTER;
        loadingContent.addView(loadingIcon,loading_icon_p);

        FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(rw,rh);
        loading_content_p.gravity = Gravity.CENTER;
        addView(loadingContent, loading_content_p);
	}

	private OnItemFocusChangListener itemFocusListener;
	private OnMouseHoverChangeListener mouseHoverChangeListener;

	public interface OnItemFocusChangListener {
		public void itemFocusEvent(int id);
	}
	
	public void setOnItemFocusChangListener(OnItemFocusChangListener listener){
		this.itemFocusListener = listener;
	}
	public interface OnMouseFocusChangeListener{// 用来处理用户由键盘获得焦点，然后根据焦点值通过鼠标是否获得了焦点
		public void focuseChangedByMouse(int id);
	}
	public interface OnMouseHoverChangeListener {
		public void hoverChangedByMouse(int id);
	}
	
	/**
	 * Works only when the string equals the stored title exactly, and it needs setViewText to have
	 * stored an item first.
	 */
	public void setBaseItemVoice(String voiceString){
	    
	    // Same choice as a click: open the item when no overlay is shown, otherwise hide the
	    // overlay and remove the item from the collection.
	    if(voiceString.equals(quaryData.getTitle())){
			if(!isShowMenuLayout){
				if(!SkyPageContentLayout.isDetailList) {
					// Inside a detail list the last clicked id is left unchanged.
					MetroLayout.lastOnClickId = this.getId ();
				}
				requestFocus();
				UIDataApi.getInstance().click(mContext, quaryData);
			}else{
				 showMenuLayout(false);
				 resetCancelState();
				 SkyCollectBrowser.getInstance().delCollect(quaryData);
			}
		}
	}
	
	/**
	 * True only while the overlay is shown and a parent exists; onKeyDown uses it to decide
	 * whether Menu, Back and Up act on the cancel-all button.
	 */
	private boolean isKeyCanUp = false;

	public void setViewClickEvent(final ListData data, final int index,final int pageCount,final int currentPage) {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
     // Any click is ignored while the flipper marks keys as not effective.
     if(SkyPageFlipper.isKeyEffective){
				if (!isShowMenuLayout) {
					Log.v("movieplatform_lgx", "item onclick   id == " + getId());
					Log.v("movieplatform_lgx", "item onclick   index == " + index);
					Log.v("movieplatform_lgx", "item onclick   pageCount == " + pageCount);
					Log.v("movieplatform_lgx", "item onclick   currentPage == " + currentPage);
					if(!SkyPageContentLayout.isDetailList) {
						MetroLayout.lastOnClickId = BaseItemView.this.getId ();	
					}
					
					// The click path passes index and paging data, while the touch path below uses
					// the shorter call with the item alone.
					UIDataApi.getInstance().click(mContext, data, index, pageCount, currentPage);
				} else {
					showMenuLayout(false);
					resetCancelState();
					SkyCollectBrowser.getInstance().delCollect(data);
				}
				
			}
			}
		});
		
		// Returning true consumes every touch event, so a touch does not also produce the click
		// listener above; only ACTION_UP acts.
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    isTouchImte = true;
			    if(SkyPageFlipper.isKeyEffective && event.getAction() == MotionEvent.ACTION_UP){
				if (!isShowMenuLayout) {
					Log.v("movieplatform_lgx", "item onclick   id == " + getId());
					if(!SkyPageContentLayout.isDetailList) {
						MetroLayout.lastOnClickId = BaseItemView.this.getId ();	
					}
					UIDataApi.getInstance().click(mContext, data);
				} else {
					showMenuLayout(false);
					resetCancelState();
					SkyCollectBrowser.getInstance().delCollect(data);
				}
			  }
				return true;
			}
		}); 
	}

    public void setMouseHoverChangeListener(OnMouseHoverChangeListener listener) {
        this.mouseHoverChangeListener = listener;
    }
    
	private void initContentView(int width, int height) {

		// Children of content_layout stack in insertion order: poster, blur strip, the two style
		// bars, title, tag icons, and the remove overlay added last so it covers everything.
		content_layout = new FrameLayout(mContext);
		focusLayout = new FrameLayout(mContext);
		item_img = new ImageView(mContext);
		item_img.setScaleType(ScaleType.CENTER_CROP);
		title = new NameTextView(mContext);
		title.setM_bDrawSideLine(false);
		title.setText("");
		title.setTextColor(0xFFFFFFFF);
		title.setTextSize(MoviePlatformActivity.getTextDpiValue(35));
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		menuText = new AlwaysMarqueeTextView(mContext);
		menuText.setTextColor(0xFFFFFFFF);
		menuText.setTextSize(MoviePlatformActivity.getTextDpiValue(42));
		menuText.setGravity(Gravity.CENTER_HORIZONTAL);

		FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(width),MoviePlatformActivity.getResolutionValue(height));
		img_params.gravity = Gravity.CENTER;
		content_layout.addView(item_img, img_params);

		blurView = new BaseItemBlurView(mContext);
		// Fixed 252x123 design size anchored to the bottom, the region the handler later fills
		// with the blurred poster.
		FrameLayout.LayoutParams blur_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(252),MoviePlatformActivity.getResolutionValue(123));
		blur_params.gravity = Gravity.BOTTOM;
		content_layout.addView(blurView, blur_params);

		FrameLayout.LayoutParams style_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		style_params.gravity = Gravity.BOTTOM;
		styleLayout = new FrameLayout(mContext);
		styleLayout.setBackgroundResource(R.drawable.item_style_bg);
		content_layout.addView(styleLayout, style_params);
		
		styleLayout_1 = new FrameLayout(mContext);
		styleLayout_1.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_item_title_focus));
		// Shown only while focused, replacing the look of styleLayout under the title.
		styleLayout_1.setVisibility(View.INVISIBLE);
		content_layout.addView(styleLayout_1, style_params);

		FrameLayout.LayoutParams menu_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(width),MoviePlatformActivity.getResolutionValue(height));
		menu_params.gravity = Gravity.BOTTOM;
		menuLayout = new FrameLayout(mContext);
		menuLayout.setBackgroundColor(UIArgs.cover70);
		menuLayout.setVisibility(View.INVISIBLE);
		// The remove text is two thirds of the tile width, e.g. 252 gives 168 before scaling, and
		// is centred in the overlay.
		FrameLayout.LayoutParams menu_text_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(width * 2 / 3),FrameLayout.LayoutParams.WRAP_CONTENT);
		menu_text_params.gravity = Gravity.CENTER;
		menuText.setText(mContext.getResources().getString(R.string.remove_collect));
		menuLayout.addView(menuText, menu_text_params);

		text_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(175),FrameLayout.LayoutParams.WRAP_CONTENT);
		text_params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		text_params.bottomMargin = MoviePlatformActivity.getResolutionValue(8);
		title.setLayoutParams(text_params);
		content_layout.addView(title);

		tipLeft_view = new ImageView(mContext);
		tipLeft_view.setScaleType(ScaleType.FIT_START);
		FrameLayout.LayoutParams tipLeft_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(73),MoviePlatformActivity.getResolutionValue(73));
		tipLeft_params.gravity = Gravity.TOP|Gravity.LEFT;
		content_layout.addView(tipLeft_view, tipLeft_params);

		tipRight_view = new ImageView(mContext);
		tipRight_view.setScaleType(ScaleType.FIT_START);
		FrameLayout.LayoutParams tipRight_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(73),MoviePlatformActivity.getResolutionValue(73));
		tipRight_params.gravity = Gravity.TOP|Gravity.RIGHT;
		content_layout.addView(tipRight_view, tipRight_params);

		content_layout.addView(menuLayout, menu_params);
		setViewContent(content_layout,width,height);
		
		FrameLayout.LayoutParams focus_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		focus_params.gravity = Gravity.CENTER;
		addView(focusLayout, focus_params);
		// Drawn above the content; focused and unFocused swap its background between the focus
		// frame and this shadow.
		focusLayout.setBackgroundResource(R.drawable.list_item_shadow);
	}

	/**
	 *  Show menuLayout
	 */
	public void showMenuLayout(boolean isShow) {
		// The flag changes even without a parent, but the cancel-all button and isKeyCanUp are
		// only updated when a parent exists.
		isShowMenuLayout = isShow;
		if (isShow) {
			SkyLogger.d("Sui", "menuLayout set visible");
			menuLayout.setVisibility(View.VISIBLE);
			if (parentView != null) {
				SkyLogger.d("Sui", "isKeyCanUP set true");
				parentView.setCancelAllBtnShow(true);
				isKeyCanUp = true;
			}
		} else {
			// Hiding uses GONE, although the overlay starts out INVISIBLE.
			menuLayout.setVisibility(View.GONE);
			if (parentView != null) {
				parentView.setCancelAllBtnShow(false);
				isKeyCanUp = false;
			}
		}
	}
	
	/**
	 *  reset cancel_btn show state 
	 */
	public void resetCancelState() {
		// Clears the cancel-all button without touching the overlay or isKeyCanUp's pairing flag
		// isShowMenuLayout.
		if (parentView != null) {
			parentView.setCancelAllBtnShow(false);
			isKeyCanUp = false;
		}
	}
	
	/**
	 *  judge whether it can pull up the top cancel_btn
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SkyLogger.d("Sui", "onKeyDown:" + keyCode + "  isKeyCanUp:" + isKeyCanUp);
		// These keys never consume the event; the result always comes from the superclass, so
		// normal focus movement still follows.
		if (isKeyCanUp) {
			if (parentView != null) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (isShowMenuLayout) {
						parentView.setCancelAllBtnShow(true);
					}
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					parentView.setCancelAllBtnShow(false);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// D-pad Up hands this item to the parent so it can move to the cancel-all
					// button.
					parentView.deleteAllBtnRequest(this);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean getMenuLayoutState() {
		return isShowMenuLayout;
	}

	private void initAnim() {

	}

	/**
	 *  set name of view 
	 * @param  filmname
	 *            name to set
	 */
	public void setViewText(ListData filmname) {

		if (filmname != null) {
			if (filmname.getTitle() != null) {
				Log.v("uiviewservice _ local", "filmName = " + filmname.getTitle().toString());
				// getHlPosition().end is taken as the last highlighted index, so +1 gives
				// setSpan's exclusive end; e.g. start 2 and end 4 colour characters 2, 3 and 4.
				SpannableString name = new SpannableString(filmname.getTitle().toString());
				CharacterStyle span = new ForegroundColorSpan(0xFF44B3FF);
				if(filmname.getHlPosition() != null){
					int start = filmname.getHlPosition().start;
					int end = filmname.getHlPosition().end+1;
					Log.v("movieplatform_lgx", "start ==   "+start);
					Log.v("movieplatform_lgx", "end ==   "+end);
					Log.v("movieplatform_lgx", "name ==   "+name);
					name.setSpan(span, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				title.setText(name);
				// Each title shown is also registered with VoiceHash so spoken input can match it
				// through setBaseItemVoice.
				quaryData = filmname;
			     VoiceHash.putHashString(quaryData.getTitle());
				Log.i("ccapi", "hash size31:"+VoiceHash.getHashList().size());
			}
		} else {
			// With no item the poster, title and both tags are cleared; with an item but no title
			// nothing changes.
			item_img.setImageBitmap(null);
			title.setText("");
			tipLeft_view.setImageBitmap(null);
	        tipRight_view.setImageBitmap(null);
		}

	}
	

    public void updateViewData(ListData data) {
	if(data !=null){
	String url = data.getIcon();
	
	// A null or empty icon leaves the current poster and tags untouched.
	if (url != null && !url.equals("")) {
		item_img.setImageBitmap(null);
		item_img.setScaleType(ScaleType.CENTER_CROP);
	    tipLeft_view.setImageBitmap(null);
        tipRight_view.setImageBitmap(null);
		// Only URLs starting with "http", in any letter case, are loaded; any other non-empty
		// value leaves the poster cleared.
		if (url.toLowerCase().startsWith("http")) {
			Animation pictrueAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_10_100);
			ImageLoader.loadDrawabel(url, mContext, item_img, -1,pictrueAnimation);
		}
		
	    Map<String, String> tipsType = data.getTagImage();
        // Tags were cleared just above, so a key that is absent leaves that tag empty.
        if (tipsType != null) {
            // Key "0" is the left tag and "1" the right one. Each key that is present loads its
            // own tag.
            if (tipsType.containsKey("0")) {
                String url_left = tipsType.get("0");
                Log.v("movie_platform", "url_left:" + url_left);
                if (url_left != null) {
                    ImageLoader.loadDrawabel(url_left, mContext, tipLeft_view, -1, null);
                } else {
                	tipLeft_view.setImageBitmap(null);
                }
            }
            if (tipsType.containsKey("1")) {
                String url_right = tipsType.get("1");
                Log.v("movie_platform", "url_right:" + url_right);
                if (url_right != null) {
                    ImageLoader.loadDrawabel(url_right, mContext, tipRight_view, -1, null);
                } else {
                    tipRight_view.setImageBitmap(null);
                }
            }
        } else {
            tipLeft_view.setImageBitmap(null);
            tipRight_view.setImageBitmap(null);
        }
	
	} else {
	    // Null data only makes the poster background transparent and keeps any image already set.
	    item_img.setBackgroundColor(Color.TRANSPARENT);
	}
      }
    }

	public void setThemeValue(boolean has) {
		this.hasShadow = has;
	}

	/**
	 *  View lost focus
	 */
	public void unFocused() {
		clearAnimation();
		// Returns to normal size over 110 ms, slightly slower than the 80 ms grow in focused.
		animate().scaleX(1.00f).scaleY(1.00f).setDuration(110).start();
		text_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(175),FrameLayout.LayoutParams.WRAP_CONTENT);
		text_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		text_params.bottomMargin = MoviePlatformActivity.getResolutionValue(8);
		title.setLayoutParams(text_params);
		// In child style the blur is never scheduled or shown, so only the other styles cancel the
		// pending blur and hide the strip.
		if(!MyApplication.getInstance().isChildStyle()){
		    handler.removeMessages(0);
			title.getPaint().setFakeBoldText(false);
			blurView.setVisibility(View.INVISIBLE);
		}
		
        styleLayout_1.setVisibility(View.INVISIBLE);
		focusLayout.setBackgroundResource(R.drawable.list_item_shadow);
		title.setSelected(false);
		title.setM_bDrawSideLine(false);
	}

	/**
	 *  View get focus
	 */
	public void focused() {
		clearAnimation();
		animate().scaleX(1.12f).scaleY(1.12f).setDuration(80).start();
		// The focused title spans nearly the whole tile, 8 design units in from each side, instead
		// of the fixed 175 used when unfocused.
		text_params = new FrameLayout.LayoutParams(MoviePlatformActivity.getResolutionValue(realW - 16),FrameLayout.LayoutParams.WRAP_CONTENT);
		text_params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		text_params.bottomMargin = MoviePlatformActivity.getResolutionValue(8);
		title.setLayoutParams(text_params);
		if(!MyApplication.getInstance().isChildStyle()) {
			title.getPaint().setFakeBoldText(true);
			// Without a cached blur, the first call schedules message 0 after 120 ms; a second
			// call while it is still pending removes it instead.
			if(mBlurBitmap == null){
			    if(!handler.hasMessages(0)){
			        handler.sendEmptyMessageDelayed(0, 120);
			    }else{
			        handler.removeMessages(0);
			    }
			}else{
			    blurView.setVisibility(View.VISIBLE);
			}
		}
			styleLayout_1.setVisibility(View.VISIBLE);
			focusLayout.setBackground(MyApplication.getInstance().getSkinDrawable(R.drawable.list_post_item_focus));
		title.setSelected(true);
		// Moves the scaled tile above its siblings so the 1.12 growth is not covered by
		// neighbours.
		bringToFront();
		if (hasShadow) {
			title.setM_bDrawSideLine(true);
		} else {
			title.setM_bDrawSideLine(false);
		}

	}
	
	// Builds the blurred title background from the poster once the item still has focus
	Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if(msg.what == 0){
	            // If focus left during the 120 ms delay, no blur is built and the strip stays
	            // hidden.
	            if(hasFocused){
	                // The poster's drawing cache is enabled only long enough to copy it, then
	                // destroyed so the view holds no extra bitmap.
	                item_img.setDrawingCacheEnabled(true);
	                if(item_img.getDrawingCache() != null){
	                    mBlurBitmap = blur(item_img.getDrawingCache(),blurView);
	                }
	                item_img.setDrawingCacheEnabled(false);
	                item_img.destroyDrawingCache();
	                if(mBlurBitmap != null){
	                    blurView.setDisBitmap(mBlurBitmap);
	                }
	                // The strip is shown even when no bitmap could be captured.
	                blurView.setVisibility(View.VISIBLE);
	            }
	        }
	    }
	};
	
	public void setItemBlurNull(){
		if (mBlurBitmap != null) {
			// The cached bitmap is recycled here, so the next focused call must schedule a new
			// blur.
			mBlurBitmap.recycle();
		}
	    mBlurBitmap = null;
	    blurView.setImageBitmap(null);
	}

	private Bitmap blur(Bitmap bkg, View view) {
	    float radius = 10;
		// With a factor of 1 the overlay has exactly the blur view's measured size, and the
		// translate and scale below only shift by its offset.
		float scaleFactor = 1;
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifting by the blur view's left and top offsets places the part of the poster behind
		// that view at the overlay's origin, e.g. a top of 200 draws poster row 200 at row 0.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		// The radius of 10 is passed to Blur.fastblur, whose result is returned directly as the
		// cached bitmap.
		Bitmap scaledBitmap = Blur.fastblur(view.getContext(), overlay, (int) radius);
		return scaledBitmap;
	}

    public void onFocusChange(View v,boolean hasFocus) {
        // Notify the outer interface
        hasFocused = hasFocus;
        if(hasFocus){
        	Log.v("uiviewservice_search", "onFocusChange focus id == "+v.getId());	
            focused(); 
            if(itemFocusListener != null){
            	// The outer listener hears only about gains of focus, never losses.
            	itemFocusListener.itemFocusEvent(v.getId());
            }
        }else {
        	Log.v("uiviewservice_search", "onFocusChange unfocus id == "+v.getId());
            unFocused();
        }

     }

}
