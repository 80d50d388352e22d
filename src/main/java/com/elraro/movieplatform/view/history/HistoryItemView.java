/*
 * Shows one watch-history entry as a focusable tile: poster, title, progress badge, play overlay
 * and delete overlay stacked in a padded FrameLayout, with a larger background layer over it.
 * createView builds the tile and shrinks it to scaleValue. The focus listener and setSelected swap
 * the background and show the play and progress overlays, unless the entry is deleted, while
 * animating back to full size. updateDataAndView resets state through clearLinkedDataAndView,
 * fills the texts and loads the poster from an installed app's icon (passed through the Handler)
 * or from an http(s) URL. setDelStatus and setDeleted drive the delete overlay, the parent
 * HistoryView's delete-all button and the keys onKeyDown consumes.
 */
package com.elraro.movieplatform.view.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView_special;

import java.util.Locale;

/**
 * The Container View that is used to display a post's thumbnail and its title
 * together.
 *
 */
public class HistoryItemView extends FrameLayout {

	/**
	 * Every size below is a design-pixel value divided by this divisor, so a larger divisor gives
	 * a smaller on-screen size.
	 */
	private static float dp = MoviePlatformActivity.resolutionDiv;
	/**
	 * Text sizes use this divisor instead of dp.
	 */
	private static float sp = MoviePlatformActivity.dipDiv;

	public static int postWidth = (int) (252 / dp);
	public static int postHeight = (int) (360 / dp);

	/**
	 * Applied as padding on every side of the content, so the shadow background has room around
	 * the poster.
	 */
	private static int shadowWidth = (int) (89 / MoviePlatformActivity.resolutionDiv);

	/**
	 * Scale of an unfocused tile; focus animates it to 1.0.
	 */
	private static float scaleValue = 0.895f;

	/**
	 * With both divisors at 1: 252 / 0.895 ≈ 281.56, plus 178 gives 459.56, truncated to 459; the
	 * height works out the same way, 360 / 0.895 + 178 ≈ 580. These match the 460 x 580 background
	 * layer.
	 */
	public static int itemWidth = (int) (postWidth / scaleValue + shadowWidth * 2);
	public static int itemHeight = (int) (postHeight / scaleValue + shadowWidth
			* 2);
	
	private final String TAG="HistoryItemView";
	
	private boolean delStatus = false;// 是否处于删除状态
	private boolean isDeleted = false;// 是否处于已删除状态

	private FrameLayout bgLayout;
	// Background strip behind the title
	private FrameLayout bottomImage;
	//播放标志图片
	private ImageView playImage;
	// Thumbnail Image View
	private ImageView posterImage;
	// Watch progress TextView
	private TextView progressText;
	private AlwaysMarqueeTextView_special titleText;
	// 删除按钮
	private TextView deleteText;

	/**
	 * Receives the delete-all button visibility calls and the DPAD_UP hand-off from onKeyDown.
	 */
	private HistoryView parentView;
	private Context context;

	/**
	 * Set by updateDataAndView and cleared to null by clearLinkedDataAndView.
	 */
	private ListData linkedData;
	/**
	 * Background shown while focused; both branches of setDeleted set the same id.
	 */
	private int selectedBgId = R.drawable.list_post_item_focus;

	/**
	 * Mirrors the last focus or selection change, so setDeleted can reapply the current state.
	 */
	private boolean selected = false;

	/**
	 * Create a view that will have have facilities to display a post
	 * 
	 * @param context
	 *            creation context
	 * @param inParent
	 *            history view that holds this item
	 */
	public HistoryItemView(Context context, HistoryView inParent) {
		super(context);

		this.context = context;

		parentView = inParent;
		createView();
		// Runs after createView so every child TextView already exists.
		ChangeFonts.changeViewFonts(HistoryItemView.this);
	}

	// Create the views
	private void createView() {

		this.setFocusable(true);

		// Create the FrameLayout that holds all item views
		FrameLayout bottomLayout = new FrameLayout(this.context);

		bottomLayout.setPadding(shadowWidth, shadowWidth, shadowWidth,
				shadowWidth);
		
		
		// Container for the poster and title
		FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//loading图片
		initLoadingView(bottomLayout);	
		
		// First, add the poster image view
		this.posterImage = new ImageView(this.context);
		this.posterImage.setScaleType(ScaleType.FIT_XY);
		this.posterImage.setDrawingCacheEnabled(false);
		// Children stack in the order they are added: loading layers, poster, play overlay, title
		// strip, title, progress badge, delete overlay. While the poster is empty, the loading
		// layers show through.
		bottomLayout.addView(this.posterImage, matchParams);
		
		//播放标志
		this.playImage=new ImageView(this.context);
		this.playImage.setBackgroundColor(UIArgs.cover60);
		this.playImage.setImageResource(R.drawable.history_play);
		this.playImage.setScaleType(ScaleType.CENTER_INSIDE);
		// Hidden until the tile gains focus.
		this.playImage.setVisibility(View.INVISIBLE);
		bottomLayout.addView(this.playImage, matchParams);

		// Container holding the title
		this.bottomImage = new FrameLayout(this.context);
		this.bottomImage.setBackgroundResource(R.drawable.item_style_bg);
		this.bottomImage.setVisibility(View.VISIBLE);

		// Strip 150/dp tall at the bottom; it is hidden while focused, when the title gets its own
		// focus background.
		bottomLayout
				.addView(
						this.bottomImage,
						new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(150/dp), Gravity.BOTTOM));

		// Then, add the title TextView at bottom
		this.titleText = new AlwaysMarqueeTextView_special(context, false,
				Color.parseColor("#945e00"), Color.WHITE,
				5);

		this.titleText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		CommonMethods.setTextProperty(titleText,
				(int) (36 / sp), Color.WHITE, 0, 0, 0,
				(int) (15 / dp));

		// Narrow 179/dp title while unfocused; the focus listener widens it to MATCH_PARENT and
		// restores this width on blur.
		bottomLayout.addView(this.titleText, new FrameLayout.LayoutParams(
				(int)(179/dp), LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM));
		
		//观看进度
		progressText = new AlwaysMarqueeTextView_special(context,HistoryView.isChild,
				Color.parseColor("#945e00"), Color.WHITE,
				3);
		progressText.setBackground(MyApplication.getInstance().getSkinDrawable(
				R.drawable.progress_text_bg));
		// Shown only while focused, the entry is not deleted and the text is non-empty.
		progressText.setVisibility(View.INVISIBLE);
		CommonMethods.setTextProperty(progressText,
				(int) (26 / sp), Color.WHITE,
				(int) (33 / dp), (int) (10 / dp), (int) (15 / dp), 0);
		bottomLayout
				.addView(progressText, new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						(int) (45 / dp), Gravity.RIGHT | Gravity.TOP));
		//删除按钮
		deleteText = new TextView(context);
		deleteText
				.setText(R.string.delete_record);
		deleteText.setBackgroundColor(UIArgs.cover60);
		deleteText.setGravity(Gravity.CENTER);
		deleteText.setVisibility(View.INVISIBLE);
		CommonMethods.setTextProperty(deleteText,
				(int) (40 / sp), Color.WHITE, 
				(int) (24 / dp), 0, (int) (24 / dp), (int) (20 / dp));
		// Added last, so it covers every other layer when visible.
		bottomLayout.addView(deleteText, matchParams);
		
					
		addView(bottomLayout);
		// 背景阴影部分以及整个动画所完成的部分
		bgLayout = new FrameLayout(context);
		bgLayout.setBackgroundResource(R.drawable.list_item_shadow);
		LayoutParams bgParams = new LayoutParams(
				(int) (460 / dp),
				(int) (580 / dp), Gravity.CENTER);
		// Added after the padded content, so it draws over it, centered at the full item size.
		addView(bgLayout, bgParams);
		
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cast holds because this listener is registered only on this view.
				HistoryItemView item = (HistoryItemView) v;
				if (hasFocus) {
					// A tile that gains focus while hidden is made visible again.
					if(v.getVisibility() != View.VISIBLE)v.setVisibility(View.VISIBLE);
					titleText.setFocused(HistoryView.isChild);
					titleText.setSelected(true);
					titleText.setBackground(MyApplication.getInstance()
							.getSkinDrawable(R.drawable.list_item_title_focus));
					bottomImage.setVisibility(View.GONE);
					FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams
			                  (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
					text_params.gravity = Gravity.BOTTOM;
					titleText.setLayoutParams(text_params);
					bgLayout.setBackground(MyApplication.getInstance()
							.getSkinDrawable(selectedBgId));
					// 显示播放图标
					if(!isDeleted){
						playImage.setVisibility(View.VISIBLE);
						//显示观看进度
						if (progressText.getText() != null
								&& progressText.getText().length() > 0) {
							progressText.setVisibility(View.VISIBLE);
						}
					}
					// Bottom padding drops from 15/dp to 3/dp while focused, and goes back to
					// 15/dp on blur.
					CommonMethods.setTextProperty(titleText,			
							(int) (36 / sp), Color.WHITE,
							0, 0, 0, (int) (3 / dp));
					// The same 100 ms animation runs in reverse on blur, back to scaleValue.
					item.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);

				} else {
					bgLayout.setBackgroundResource(R.drawable.list_item_shadow);
					bottomImage.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams
			                  ((int)(179/dp), LayoutParams.WRAP_CONTENT);
					text_params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
					titleText.setLayoutParams(text_params);
					titleText.setFocused(false);
					titleText.setSelected(false);
					titleText.setBackground(null);
					//隐藏播放标志
					playImage.setVisibility(View.INVISIBLE);
					progressText.setVisibility(View.INVISIBLE);
					
					CommonMethods.setTextProperty(titleText,
							(int) (36 / sp), Color.WHITE,
							0, 0, 0, (int) (15 / dp));

					item.animate().scaleX(scaleValue).scaleY(scaleValue)
							.setDuration(100);
				}
				selected = hasFocus;
			}
		});
		
		// Tiles start shrunk; only focus or setSelected(true) brings them to full size.
		setScaleX(scaleValue);
		setScaleY(scaleValue);
	}

	// 初始化Loading视图
	private void initLoadingView(FrameLayout parent) {
		// Builds the placeholder behind the poster: a background, a light layer and a centered
		// 231x290 icon.
		FrameLayout loadingContent = new FrameLayout(getContext());

		FrameLayout loadingLayout = new FrameLayout(getContext());
		loadingLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_bg));

		FrameLayout loadingLightLayout = new FrameLayout(getContext());
		loadingLightLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_light));

		FrameLayout.LayoutParams loading_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loading_p.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

		loadingContent.addView(loadingLayout, loading_p);
		loadingContent.addView(loadingLightLayout, loading_p);

		ImageView loadingIcon = new ImageView(getContext());
		loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(
				R.drawable.loading_icon));
		FrameLayout.LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
				(int) (231 / dp), (int) (290 / dp));
		loading_icon_p.gravity = Gravity.CENTER;
		loadingContent.addView(loadingIcon, loading_icon_p);

		FrameLayout.LayoutParams loading_content_p = new FrameLayout.LayoutParams(
				(int) (231 / dp), (int) (290 / dp));
		loading_content_p.gravity = Gravity.CENTER;
		parent.addView(loadingContent);
	}

	@Override
	public void setSelected(boolean isSelect) {
		// Follows the focus listener's background and overlay changes but leaves the title layout
		// alone. requestFocus normally also fires the listener, which then adjusts the title.
		super.setSelected(isSelect);
		selected = isSelect;
		if (isSelect) {
            requestFocus();
            bgLayout.setBackground(MyApplication.getInstance()
                .getSkinDrawable(selectedBgId));
            
            //显示播放图标
			if(!isDeleted){
				playImage.setVisibility(View.VISIBLE);
				//显示观看进度
				if (progressText.getText() != null
						&& progressText.getText().length() > 0) {
					progressText.setVisibility(View.VISIBLE);
				}
			} 
            animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);              
		} else {
            clearFocus();
            bgLayout.setBackgroundResource(R.drawable.list_item_shadow);
            //隐藏播放标志
			playImage.setVisibility(View.INVISIBLE);
			progressText.setVisibility(View.INVISIBLE);
			animate().scaleX(scaleValue).scaleY(scaleValue).setDuration(100);
        }
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Hiding a tile also deselects it, which clears focus and shrinks it.
		if (visibility != View.VISIBLE) {
			setSelected(false);
		}
	}
    
	/**
	 * 设置删除状态
	 * @param isDel
	 */
	public void setDelStatus(boolean isDel){
		// Entering delete mode shows the overlay, shows the parent's delete-all button and arms
		// onKeyDown; leaving it undoes all three.
		delStatus = isDel;
		if(delStatus){
			deleteText.setText(R.string.delete_record);	
			deleteText.setVisibility(View.VISIBLE);
			parentView.setDeleteAllBtnShow(true);
			isKeyCanUp=true;
		}else{			
			deleteText.setVisibility(View.INVISIBLE);
			parentView.setDeleteAllBtnShow(false);
			isKeyCanUp=false;
		}		
	}
	
	/**
	 * Hides the parent button and disarms keys but leaves delStatus and the overlay unchanged.
	 */
	public void resetDeleteState(){
		parentView.setDeleteAllBtnShow(false);
        isKeyCanUp=false;
	}
	
	private boolean isKeyCanUp=false;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		SkyLogger.d(TAG, "onKeyDown:"+keyCode+"  isKeyCanUp:"+isKeyCanUp);
		// While armed, every key is consumed: MENU re-shows the button if still in delete mode,
		// BACK hides it without clearing delStatus, and DPAD_UP hands over to the parent. Other
		// keys are swallowed with no action.
		if(isKeyCanUp){
			if(keyCode==KeyEvent.KEYCODE_MENU){
				if(delStatus){
					parentView.setDeleteAllBtnShow(true);
				}
			}else if(keyCode==KeyEvent.KEYCODE_BACK){
				//如果处于删除状态，按返回键则删除按钮隐藏，界面其他内容恢复正常状态
				parentView.setDeleteAllBtnShow(false);
			}else if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
				parentView.deleteAllBtnRequest(this);
			}
			
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public boolean getDelStatus(){
		return delStatus;
	}

	/**
	 * 设置已删除状态
	 * @param deleted
	 */
	public void setDeleted(boolean deleted) {
		// Clears delStatus but leaves isKeyCanUp and the parent button as they were.
		isDeleted = deleted;
		if(deleted){
			delStatus = false; //删除状态清0
			deleteText.setText(R.string.record_deleted);	
			deleteText.setVisibility(View.VISIBLE);
			selectedBgId = R.drawable.list_post_item_focus;		
		}else{
			deleteText.setVisibility(View.INVISIBLE);
			selectedBgId = R.drawable.list_post_item_focus;
		}
		// Reapplies the selection state so the play and progress overlays reflect the new
		// isDeleted value; when selected, this also requests focus.
		setSelected(selected);
	}
	
	public boolean isDeleted(){
		return isDeleted;
	}
	
	public void updateDataAndView(ListData data) {

		// Resets delete state and the poster before anything is filled in, so a recycled tile
		// shows nothing from its previous entry.
		clearLinkedDataAndView();
		if (data == null) {
			SkyLogger.i("HistoryItemView", "updateDataAndView null");
            // 4 is View.INVISIBLE; the tile keeps its space in the layout.
            this.setVisibility(4);
			return;
		}
       SkyLogger.i("HistoryItemView", "updateDataAndView not null");
       linkedData=data; 
	   // 0 is View.VISIBLE.
	   this.setVisibility(0);
	   CommonMethods.fillInText(this.titleText, data.getTitle() , true);
	   CommonMethods.fillInText(this.progressText,data.getHistoryPercent() , true,context.getString(R.string.watch_percent));
	   // The badge is shown right away only if this tile already has focus and there is a
	   // percentage.
	   if(this.hasFocus() && !TextUtils.isEmpty(data.getHistoryPercent())){
		   progressText.setVisibility(View.VISIBLE);
	   }else{
		   progressText.setVisibility(View.INVISIBLE);
	   }
	   // Clears the previous poster so a failed or slow load does not leave the old image behind.
	   posterImage.setImageResource(0);
	   posterImage.setBackgroundResource(0);
	   posterImage.setScaleType(ScaleType.FIT_XY);
	   SkyLogger.i("ccapi","item name is >"+data.name+",item url is >"+data.getIcon());
		if (!TextUtils.isEmpty(data.getIcon())) {		
		    if(data.getIcon().startsWith("localapp://")){		    	
		    	getLocalAppIcon(context,data.getIcon(),posterImage);
		    }else if(data.getIcon().toLowerCase(Locale.ENGLISH).startsWith("http://")
		    		|| data.getIcon().toLowerCase(Locale.ENGLISH).startsWith("https://")){
		    	ImageLoader.loadHistoryDrawabel(data.getIcon(), context, posterImage, -1);
		    }		  				
		}else{
			posterImage.setImageResource(-1);
		}
		posterImage.postInvalidate();
		// Re-applies the non-delete state after filling, which also hides the parent's delete-all
		// button.
		setDelStatus(false);
		setDeleted(false);
		postInvalidate();
	}

	/**
	 * Goes through setDelStatus(false), so the parent's delete-all button is hidden as well.
	 */
	public void clearLinkedDataAndView() {
		setDelStatus(false);
		setDeleted(false);
		linkedData = null;
		this.posterImage.setImageResource(0);
		this.posterImage.setBackgroundResource(0);
		postInvalidate();
	}

	public ListData getLinkedData() {
		return linkedData;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ItemData it = ((ItemData) msg.obj);
				it.imageView.setBackgroundResource(R.drawable.lishi);
				it.imageView.setScaleType(ScaleType.CENTER_INSIDE);
				it.imageView.setImageBitmap(it.bitmap);
				break;
			// 如果利用getLocalAppIcon获取不到应用app的图标，则使用默认图标，这里将图片的ScaleType
			// 更改回原先的设置。
			case 2:
				ItemData its = ((ItemData) msg.obj);
				// 将图片缩放方式修改回去。
				its.imageView.setScaleType(ScaleType.CENTER_CROP);				
				its.imageView.setBackgroundResource(0);				
				break;
			default:
				break;
			}
		}
	};

	private void getLocalAppIcon(Context context, String pName, ImageView img) {
		PackageManager pm = context.getPackageManager();
		
		String[] ss = pName.split("//");
		String p_name = null;
		if(ss != null && ss.length > 1) {
			p_name = ss[1];
		}
		
		try {
			Drawable icon = pm.getApplicationIcon(p_name);
			// The result goes through the Handler, so the image is set on a later pass of the
			// Handler's looper rather than inside this call.
			Message m = handler.obtainMessage();
			ItemData it = new ItemData();
			
			Bitmap bitmap = null;
			if(null != icon) {  
				// Only BitmapDrawable icons are thumbnailed; any other Drawable type takes the
				// what 2 path.
				BitmapDrawable bd = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;
				if(null != bd) {
					bitmap = createBitmapThumbnail(bd.getBitmap());
				}
			}
			
			if (null != bitmap) {
				it.setValue(bitmap, img);
				m.obj = it;
				m.what = 1;
				handler.sendMessage(m);
			} else {
				it.setValue(bitmap, img);
				m.obj = it;
				m.what = 2;
				handler.sendMessage(m);
			}

		} catch (NameNotFoundException e) {
			// If the package is not installed, no message is sent and the poster stays as
			// updateDataAndView left it.
			e.printStackTrace();
		}
	}

	/**
	 * Carries the bitmap and its target view together through Message.obj.
	 */
	class ItemData {
		public Bitmap bitmap;
		public ImageView imageView;

		public void setValue(Bitmap bm, ImageView view) {
			bitmap = bm;
			imageView = view;
		}
	}

	private static Bitmap createBitmapThumbnail(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own to 155/dp, so aspect ratio is not kept. With dp at 1, a
		// 192x96 icon gets factors of about 0.807 and 1.615 and becomes 155x155.
		float scaleWidth = (155.0f / dp) / bitmapWidth;
		float scaleHeight = (155.0f / dp) / bitmapHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
				matrix, true);
	}

}
