/*
 * Builds and fills the detail screen for one live item: a poster with corner tip images, a title,
 * a four-line description, a live status line, a play button, a button that opens the full
 * description in a dialog, and a row of related items along the bottom. The constructor reads the
 * theme to choose children mode and builds the view tree once, and refreshCenterLayout then moves
 * the shared title, text and button views into the poster layout. A caller sets the expected id
 * with setDataId and then passes detail data to update, which drops data for any other id, shows a
 * failure message when there is no url, and otherwise fills text, images, status and related
 * items. Play clicks start the stream through OnlineLiveLoader and are guarded by an isPlay flag
 * that update and setInitPlaySatae clear, while key listeners move D-pad focus between the buttons
 * and the related row.
 */
package com.elraro.movieplatform.view.detailview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;
import com.obbetia.webSDK.webservice.live.LiveDetailObject;
import com.obbetia.webSDK.webservice.live.LiveObject;
import com.elraro.media.api.Log;
import com.elraro.movieplatform.DetailInfoActivity;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.application.MyApplication;
import com.elraro.movieplatform.data.UIDataApi;
import com.elraro.movieplatform.loader.browser.OnlineLiveLoader;
import com.elraro.movieplatform.theme.ThemeConfig;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.ImageLoader;
import com.elraro.movieplatform.view.CommonMethods;
import com.elraro.movieplatform.view.UIArgs;
import com.elraro.movieplatform.view.metroview.AlwaysMarqueeTextView;
import com.elraro.movieplatform.view.page.SkyLivePageContentLayout;

/**
 * Implements the episodes listener so that its itemOnClick callback gives focus back to the play
 * button.
 */
public class LiveUIView extends FrameLayout implements EpisodesView.OnItemOnKeyListener {

	/**
	 * Scale divisors read once when the class loads. Layout sizes below are design pixels divided
	 * by div, and text sizes are divided by dipDiv. With div at 1.5, a design width of 366 becomes
	 * (int)(366 / 1.5) = 244 pixels.
	 */
	private static float div = MoviePlatformActivity.resolutionDiv;
	private static float dipDiv = MoviePlatformActivity.dipDiv;

	/**
	 * Computed once at class load from dipDiv, so later changes to dipDiv do not reach it. The
	 * visible description and its hidden measuring copy both use it, so they wrap the same way.
	 */
	private static int detailTextSize = (int) (30 / dipDiv);
	/**
	 * Message code that mHandler checks, in a branch that does nothing. Codes 2 and 3 are sent as
	 * plain literals.
	 */
	private static final int REFRESH_COLLECTION_STATUS = 0;

	/**
	 * View ids that btnClickListener and btnTouchListener switch on to tell the more button and
	 * the play button apart.
	 */
	private final int DETAIL_TEXT_ID = 4;
	private final int PLAY_BTN_ID = 1;
	private final int LIKE_BTN_ID = 3;

	private IconButton playButton;

	/**
	 * Chooses the poster layout in refreshCenterLayout. True gives the tall poster with the
	 * details beside it, and false gives the wide poster with a shorter text block.
	 */
	private boolean isVertical = true;
	private ImageView detailImageView, posterImage, tipLeft_view, tipRight_view;

	private TextView detailInfoText, detailInfoText1, moreInfo, live_state;
	private LinearLayout detailLayout, liveLayout, titleLayout,
			btnLayout, dividerLayout, dlgLayout;
	private FrameLayout centerLayout;

	/**
	 * Shared params for the title row and the button row. The same instance is passed to several
	 * addView calls.
	 */
	LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private FrameLayout posterLayout, posterLayout_bg, posterBg_V, posterBg_H,
			posterimaged_V, posterimaged_H;
	/**
	 * Poster sizes in pixels for the two layouts. With div at 1.5, the tall poster is 244 by 344
	 * pixels.
	 */
	private int posterVerticalWidth = (int) (366 / div),
			posterHorizontalWidth = (int) (570 / div),
			posterHorizontalHeight = (int) (399 / div),
			posterVerticalHeight = (int) (516 / div);
	private AlwaysMarqueeTextView titleText;
	public TextView noRecommendTipText;
	public SkyLivePageContentLayout recommendLayout;

	private LiveDetailObject data;
	/**
	 * Static, so each new LiveUIView rewrites it from the theme, and every instance sees the value
	 * written last.
	 */
	public static boolean isChildren = false;

	private Dialog dlg;
	private PlotInfoView plotInfoView;

	/**
	 * Id the view currently expects. update ignores any data whose base_info.id differs from it.
	 */
	private String crtDataId;
	private Context context;
	/**
	 * Set after playLive is called, so further play clicks do nothing until update or
	 * setInitPlaySatae clears it.
	 */
	private boolean isPlay;
	/** The children set aside while the failure text shows; null otherwise. */
	private View[] setAside;

	/**
	 * Sets children mode before building the tree, because createView picks the background and the
	 * tip text color from it. Only the exact value "true" turns it on, and a missing key turns it
	 * off.
	 */
	public LiveUIView(Context context) {
		super(context);

		String type = ThemeConfig
				.getConfigValue(ThemeConfig.ThemeKey.DETAIL_IS_CHILD);
		if (type != null) {
			if (type.equals("true")) {
				isChildren = true;
			} else {
				isChildren = false;
			}
		} else {
			isChildren = false;
		}

		this.context = context;
		createView();
		// Fonts are applied after createView so that they reach every child it added.
		ChangeFonts.changeViewFonts(this);
	}

	/**
	 * Builds the whole tree once. Children of this frame are added in this order: the optional
	 * children background, the related row, the upper column, the no-related tip, then the four
	 * poster frames, and FrameLayout draws later children above earlier ones. titleLayout,
	 * detailInfoText, liveLayout, btnLayout and moreInfo are created here but are placed only by
	 * refreshCenterLayout, which therefore runs last.
	 */
	@SuppressLint("NewApi")
	private void createView() {
		if (isChildren) {
			FrameLayout detailbg = new FrameLayout(context);
			detailbg.setBackground(this.getResources().getDrawable(
					R.drawable.child_bg));
			this.addView(detailbg);
		}

		// The related row starts hidden. update shows it only when there are related items and
		// shows noRecommendTipText otherwise.
		recommendLayout = new SkyLivePageContentLayout(context,
				(int) (1950 / div), (int) (535 / div), 204, 294, 1, 7, 50, true);
		recommendLayout.setItemTextSize(30);
		recommendLayout.setBottomMenuVisible(false);
		recommendLayout.setTopTitleVisible(false);
		recommendLayout.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams recommendParams = new FrameLayout.LayoutParams(
				(int) (1950 / div), (int) (555 / div), Gravity.BOTTOM);
		// The negative left margin shifts the 1950-wide row left, past the frame's edge.
		recommendParams.leftMargin = (int) (-63 / div);
		this.addView(recommendLayout, recommendParams);

		LinearLayout upLayout = new LinearLayout(context);
		upLayout.setOrientation(LinearLayout.VERTICAL);

		posterBg_V = new FrameLayout(context);
		posterBg_H = new FrameLayout(context);
		posterimaged_V = new FrameLayout(context);
		posterimaged_H = new FrameLayout(context);

		this.addView(upLayout, new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		upLayout.setPadding((int) (100 / div), (int) (24 / div),
				(int) (100 / div), 0);
		upLayout.setGravity(Gravity.LEFT);

		centerLayout = new FrameLayout(context);

		// The height is the tall poster plus 90 design pixels. With div at 1.5, that is 344 + 60 =
		// 404.
		upLayout.addView(centerLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, posterVerticalHeight
						+ (int) (90 / div)));

		posterLayout = new FrameLayout(context);

		posterLayout_bg = new FrameLayout(context);
		posterLayout.addView(posterLayout_bg, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

		posterImage = new ImageView(context);
		posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		posterLayout.addView(posterImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

		FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		centerParams.gravity = Gravity.CENTER;

		// left top
		tipLeft_view = new ImageView(context);
		tipLeft_view.setScaleType(ImageView.ScaleType.FIT_START);
		FrameLayout.LayoutParams tipLeft_params = new FrameLayout.LayoutParams(
				(int) MoviePlatformActivity.getResolutionValue(107),
				(int) MoviePlatformActivity.getResolutionValue(107));
		tipLeft_params.gravity = Gravity.LEFT | Gravity.TOP;
		posterLayout.addView(tipLeft_view, tipLeft_params);

		// right top
		tipRight_view = new ImageView(context);
		tipRight_view.setScaleType(ImageView.ScaleType.FIT_START);
		FrameLayout.LayoutParams tipRight_params = new FrameLayout.LayoutParams(
				(int) MoviePlatformActivity.getResolutionValue(107),
				(int) MoviePlatformActivity.getResolutionValue(107));
		tipRight_params.gravity = Gravity.RIGHT | Gravity.TOP;
		posterLayout.addView(tipRight_view, tipRight_params);

		int detailBorder = (int) (20 / div);

		// The title padding is the 27-pixel inset minus the 20-pixel border. With div at 1.5, this
		// is 18 - 13 = 5.
		int textPadding = (int) (27 / div) - detailBorder;

		LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
				(int) (1338 / div),
				posterVerticalHeight);
		detailParams.leftMargin = (int) (15 / div);

		titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleLayout.setPadding(textPadding, 0, textPadding,
				(int) (15 / div));

		titleText = new AlwaysMarqueeTextView(context);
		titleText.getPaint().setFakeBoldText(true);
		CommonMethods.setTextProperty(titleText, (int) (72 / dipDiv),
				Color.parseColor("#F6F6F6"), 0, -(int) (10 / dipDiv), 0, 0);
		titleText.setGravity(Gravity.LEFT | Gravity.TOP);

		titleLayout.addView(titleText, LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (80 / div));

		// The visible description is cut to four lines with an ellipsis. A separate hidden copy,
		// built in update, decides whether the full text needs the more button.
		detailInfoText = newTextView(detailTextSize, Color.WHITE, false);
		detailInfoText.setPadding((int) (8 / div), (int) (17 / div), 0, 0);

		detailInfoText.setTextColor(Color.WHITE);
		SkyScreenParams.getInstence(context).settextAlpha(detailInfoText, 178,
				"ffffff");

		detailInfoText.setLines(4);
		detailInfoText.setEllipsize(TextUtils.TruncateAt.END);
		detailInfoText.setLineSpacing((int) (8 / div), 1);

		liveLayout = new LinearLayout(context);
		live_state = new TextView(context);
		liveLayout.addView(live_state);

		btnLayout = new LinearLayout(context);
		moreInfo = new TextView(context);
		moreInfo.setId(DETAIL_TEXT_ID);
		moreInfo.setText("更多详情");
		moreInfo.setTextSize((int) (34 / dipDiv));
		moreInfo.setTextColor(Color.WHITE);
		moreInfo.setAlpha(0.6f);
		moreInfo.setFocusable(true);
		moreInfo.setBackgroundResource(R.drawable.detail_btn_unfocus);
		moreInfo.setGravity(Gravity.CENTER);
		moreInfo.setClickable(true);
		// Stays hidden until mHandler finds that the description runs longer than four lines.
		moreInfo.setVisibility(View.INVISIBLE);
		moreInfo.setPadding((int) (40 / div), 0, (int) (40 / div), 0);

		// Focus swaps the background drawable and raises the alpha from 0.6 to 1.
		moreInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView text = (TextView) v;
				if (hasFocus) {
					text.setBackgroundResource(R.drawable.detail_btn_focus);
					moreInfo.setAlpha(1.0f);

				} else {
					text.setBackgroundResource(R.drawable.detail_btn_unfocus);
					moreInfo.setAlpha(0.6f);
				}
				// Changing the background resource can replace the padding with the drawable's own
				// padding, so the horizontal padding is set again after every swap.
				v.setPadding((int) (40 / div), 0, (int) (40 / div), 0);

			}
		});

		moreInfo.setOnClickListener(btnClickListener);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) (82 / div));
		btnParams.rightMargin = (int) (20 / div);

		// The id and listeners send play presses to btnClickListener. setLiveSatae later sets the
		// button's text and icon from the live status.
		playButton = new IconButton(context, R.drawable.play_center,
				R.drawable.play_circle, R.string.live, true);
		playButton.setId(PLAY_BTN_ID);
		playButton.setOnClickListener(btnClickListener);
		playButton.setOnTouchListener(btnTouchListener);
		btnLayout.addView(playButton, btnParams);

		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		countParams.leftMargin = (int) (18 / div);
		countParams.rightMargin = (int) (18 / div);

		dividerLayout = new LinearLayout(context);
		// Hidden until update has data, and clearData hides it again.
		dividerLayout.setVisibility(View.INVISIBLE);
		dividerLayout.setPadding(0, (int) (13 / div), 0, 0);
		upLayout.addView(dividerLayout);

		TextView dividerText = newTextView((int) (32 / dipDiv),
				Color.parseColor("#ffffff"));
		dividerText.setText(R.string.live_like);
		dividerLayout.addView(dividerText,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		ImageView dividerImage = new ImageView(context);
		dividerImage.setBackground(MyApplication.getInstance().getSkinDrawable(
				R.drawable.divider_right_tail));
		LinearLayout.LayoutParams diviLay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		diviLay.gravity = Gravity.CENTER_VERTICAL;

		dividerLayout.addView(dividerImage, diviLay);

		// 无推荐时提示
		if (!isChildren) {
			noRecommendTipText = newTextView((int) (54 / dipDiv),
					UIArgs.DetailColorGray);
		} else {
			noRecommendTipText = newTextView((int) (54 / dipDiv), Color.WHITE);
		}
		noRecommendTipText.setGravity(Gravity.CENTER);
		noRecommendTipText.setText(R.string.no_recommend_data);
		noRecommendTipText.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams rcmdTipParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, (int) (435 / div),
				Gravity.BOTTOM);
		this.addView(noRecommendTipText, rcmdTipParams);

		// One dialog is reused every time the full description is shown. btnClickListener fills
		// dlgLayout before each show.
		dlg = new Dialog(context, R.style.dialog);
		WindowManager.LayoutParams dlgParams = dlg.getWindow().getAttributes();
		dlgParams.dimAmount = 0.8f;
		dlgParams.width = (int) (1920 / div);
		dlgParams.height = (int) (1080 / div);
		dlg.getWindow().setAttributes(dlgParams);
		dlgLayout = new LinearLayout(context);

		// Back, Enter and D-pad center all close the dialog and are consumed. Other keys pass
		// through to the default handling.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				boolean ret = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					ret = true;
					dlg.dismiss();
					break;

				default:
					break;
				}

				return ret;
			}
		});

		dlg.setContentView(dlgLayout);

		this.addView(posterBg_V);
		this.addView(posterimaged_V);
		this.addView(posterBg_H);
		this.addView(posterimaged_H);

		// Must come after moreInfo, posterLayout and the text rows exist, because
		// refreshCenterLayout moves them into place.
		refreshCenterLayout();
	}

	/**
	 * Clears centerLayout and adds back the poster, the more button and a detail column for the
	 * current isVertical value, then shows the matching pair of poster frames and hides the other
	 * pair. Views that already have a parent are detached first, so update can call this again and
	 * rebuild the same views in place without addView throwing.
	 */
	@SuppressLint("NewApi")
	private void refreshCenterLayout() {
		centerLayout.removeAllViews();

		int textPadding = (int) (18 / div);

		if (isVertical) {
			posterBg_H.setVisibility(View.INVISIBLE);
			posterBg_V.setVisibility(View.VISIBLE);
			posterBg_V.setBackground(MyApplication.getInstance()
					.getSkinDrawable(R.drawable.postimage));
			FrameLayout.LayoutParams btnParam_d = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, (int) (82 / div));
			btnParam_d.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			btnParam_d.bottomMargin = (int) (12 / div);
			centerLayout.addView(moreInfo, btnParam_d);
			initLoadingView(posterVerticalWidth, posterVerticalHeight,
					R.drawable.loading_icon);

			centerLayout.setPadding(0, (int) (72 / div), 0, 0);
			centerLayout.addView(posterLayout,
					new LinearLayout.LayoutParams(posterVerticalWidth,
							posterVerticalHeight, 3));

			// A new image view on each pass, which update and setGone hand to ImageLoader together
			// with posterImage.
			detailImageView = new ImageView(context);

			// The detailLayout field is replaced on every call, so setGone and setView act on the
			// newest column.
			detailLayout = new LinearLayout(context);
			detailLayout.setPadding((int) (20 / div), (int) (10 / div),
					(int) (20 / div), 0);
			detailLayout.setOrientation(LinearLayout.VERTICAL);
			centerLayout.addView(detailLayout, new FrameLayout.LayoutParams(
					(int) (1338 / div),
					posterVerticalHeight + (int) (20 / div), Gravity.RIGHT));

			addViewToLayout(detailLayout, titleLayout, wideParams);

			addViewToLayout(detailLayout, detailInfoText,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			addViewToLayout(detailLayout, liveLayout,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			liveLayout.setPadding(0, (int) (57 / div), 0, 0);

			addViewToLayout(detailLayout, btnLayout, wideParams);
			btnLayout.setPadding(0, (int) (43 / div), 0, 0);

			// Background frame for the tall poster, 472 by 622 design pixels, placed 47 pixels
			// from the left and 43 from the top of this frame.
			FrameLayout.LayoutParams posterBgLayout_V = new FrameLayout.LayoutParams(
					(int) (472 / div), (int) (622 / div));
			posterBgLayout_V.leftMargin = (int) (47 / div);
			posterBgLayout_V.topMargin = (int) (43 / div);
			posterBg_V.setLayoutParams(posterBgLayout_V);

			posterimaged_H.setVisibility(View.INVISIBLE);
			posterimaged_V.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ls.topMargin = (int) (50 / div);
			ls.leftMargin = (int) (130 / div);
			posterimaged_V.setLayoutParams(ls);
			posterimaged_V.setBackground(MyApplication.getInstance()
					.getSkinDrawable(R.drawable.postimaged));
		} else {
			posterBg_V.setVisibility(View.INVISIBLE);
			posterBg_H.setVisibility(View.VISIBLE);
			posterBg_H.setBackground(MyApplication.getInstance()
					.getSkinDrawable(R.drawable.postimage));

			FrameLayout.LayoutParams btnParam_d = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, (int) (82 / div));
			btnParam_d.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			btnParam_d.bottomMargin = (int) (12 / div);
			centerLayout.addView(moreInfo, btnParam_d);

			centerLayout.setPadding(0, (int) (15 / div), (int) (10 / div),
					(int) (10 / div));

			initLoadingView(posterHorizontalWidth, posterHorizontalHeight,
					R.drawable.loading_icon);

			FrameLayout.LayoutParams posterParams = new FrameLayout.LayoutParams(
					posterHorizontalWidth, posterHorizontalHeight, Gravity.LEFT
							| Gravity.TOP);
			centerLayout.addView(posterLayout, posterParams);

			LinearLayout detailLayout = new LinearLayout(context);
			detailLayout.setPadding((int) (15 / div), 0, (int) (15 / div), 0);
			detailLayout.setOrientation(LinearLayout.VERTICAL);
			centerLayout.addView(detailLayout,
					new FrameLayout.LayoutParams((int) (1104 / div),
							LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP));

			addViewToLayout(detailLayout, titleLayout, wideParams);

			btnLayout.setPadding(0, (int) (18 / div), textPadding, 0);

			if (detailInfoText.getParent() != null) {
				ViewGroup parent = (ViewGroup) detailInfoText.getParent();
				parent.removeView(detailInfoText);
			}
			// In the wide layout the description gets a fixed height of 140 design pixels instead
			// of wrapping to its content.
			LinearLayout.LayoutParams wideParamss = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (140 / div));
			addViewToLayout(detailLayout, detailInfoText, wideParamss);

			addViewToLayout(detailLayout, btnLayout, wideParams);

			// Background frame for the wide poster, 676 by 505 design pixels, placed lower than
			// the tall one at a top margin of 84.
			FrameLayout.LayoutParams posterBgLayout_H = new FrameLayout.LayoutParams(
					(int) (676 / div), (int) (505 / div));
			posterBgLayout_H.leftMargin = (int) (47 / div);
			posterBgLayout_H.topMargin = (int) (84 / div);
			posterBg_H.setLayoutParams(posterBgLayout_H);

			posterimaged_V.setVisibility(View.INVISIBLE);
			posterimaged_H.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams ls = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ls.topMargin = (int) (65 / div);
			ls.leftMargin = (int) (242 / div);
			posterimaged_H.setLayoutParams(ls);
			posterimaged_H.setBackground(MyApplication.getInstance()
					.getSkinDrawable(R.drawable.postimaged));
		}
	}

	/**
	 * Hides the detail column, the more button and the related row, and calls ImageLoader with an
	 * empty url for the poster views. It relies on refreshCenterLayout having already set
	 * detailLayout.
	 */
	public void setGone() {
		moreInfo.setVisibility(View.INVISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
		recommendLayout.setVisibility(View.INVISIBLE);
		ImageLoader.loadDetialDrawabel("", context, detailImageView,
				posterImage, -1, false);
	}

	/**
	 * Undoes only the detail-column part of setGone. The more button and the related row come back
	 * through update.
	 */
	public void setView() {
		detailLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the placeholder under the poster image with a loading stack: a background layer, a
	 * light layer and a centered icon, sized realW by realH. posterImage is added after
	 * posterLayout_bg in posterLayout, so it draws above this placeholder.
	 */
	@SuppressLint("NewApi")
	public void initLoadingView(int realW, int realH, int dr) {

		posterLayout_bg.removeAllViews();
		FrameLayout loadingContent = new FrameLayout(getContext());
		FrameLayout loadingLayout = new FrameLayout(getContext());
		loadingLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_bg));
		FrameLayout loadingLightLayout = new FrameLayout(getContext());
		loadingLightLayout.setBackground(MyApplication.getInstance()
				.getSkinDrawable(R.drawable.loading_light));

		// One params object is shared by the background and light layers, so both fill the same
		// bottom-centered box.
		LayoutParams loading_p = new FrameLayout.LayoutParams(realW, realH);
		loading_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		loadingContent.addView(loadingLayout, loading_p);
		loadingContent.addView(loadingLightLayout, loading_p);

		ImageView loadingIcon = new ImageView(getContext());
		loadingIcon.setBackground(MyApplication.getInstance().getSkinDrawable(
				dr));

		LayoutParams loading_icon_p = new FrameLayout.LayoutParams(
				(int) MoviePlatformActivity.getResolutionValue(231),
				(int) MoviePlatformActivity.getResolutionValue(290));
		loading_icon_p.gravity = Gravity.CENTER;
		loadingContent.addView(loadingIcon, loading_icon_p);

		LayoutParams loading_content_p = new FrameLayout.LayoutParams(realW,
				realH);
		loading_content_p.gravity = Gravity.CENTER;
		posterLayout_bg.addView(loadingContent, loading_content_p);
	}

	/**
	 * Detaches the view from its current parent before adding it, so the shared views can move
	 * between layouts. Without this, addView would throw for a child that already has a parent.
	 */
	private void addViewToLayout(ViewGroup layout, View view,
			android.view.ViewGroup.LayoutParams params) {
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}

		layout.addView(view, params);
	}

	/**
	 * On touch-down it only focuses the view and, for play, sets DetailInfoActivity.state. It
	 * returns true for every event, which consumes the touch, so the view's own click handling
	 * does not run from touches.
	 */
	private OnTouchListener btnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.i("tttt", "onclicks");
				v.requestFocus();
				switch (v.getId()) {
				case PLAY_BTN_ID:
					DetailInfoActivity.state = true;

					break;

				default:
					break;
				}
			}
			return true;
		}
	};

	/**
	 * Dispatches by view id. For play, unless isPlay is already set, status 1 shows a toast and
	 * stops, and any other status starts the stream and sets isPlay. For more, it builds a new
	 * PlotInfoView with the description, makes it the dialog's only content and shows the dialog.
	 */
	private OnClickListener btnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i("tttt", "onclick");
			v.requestFocus();
			switch (v.getId()) {
			case PLAY_BTN_ID:
				context.getResources();
				android.util.Log.i("ccapi",
						"movieId is >>>" + LiveUIView.this.data.base_info.id);
				DetailInfoActivity.state = true;
				if (!isPlay) {
					// The break below leaves the switch before playLive, so isPlay stays false for
					// a live item with status 1.
					if (data.base_info.live_status == 1) {
						UIDataApi
								.getInstance()
								.showToast(
										getContext().getString(
												R.string.live_toast));
						break;
					}
					OnlineLiveLoader.getInstance().playLive(
							LiveUIView.this.data.base_info);
					isPlay = true;
				}

				break;

			case DETAIL_TEXT_ID:

				plotInfoView = new PlotInfoView(context);
				dlgLayout.removeAllViews();
				dlgLayout.addView(plotInfoView);
				plotInfoView.update(data.base_info.description);
				dlg.show();
				break;

			default:
				break;
			}
		}
	};

	private boolean isCollect = false;

	/**
	 * Handles messages on the looper of the thread that built the view. Code 2 shows the no-member
	 * toast. Code 3 checks the hidden full-text copy against the four visible lines, shows the
	 * more button outside children mode when the text runs longer, and then gives focus to play.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				UIDataApi.getInstance().showToast(
						getResources().getString(R.string.nomember));
			} else if (msg.what == 3) {
				// detailInfoText1 has no line limit, so its line count tells whether the four-line
				// visible copy was cut. A description that wraps to 6 lines at the 1298-pixel
				// width gives 6 > 4, so the button shows.
				if (detailInfoText1.getLineCount() > 4) {
					if (!isChildren)
						moreInfo.setVisibility(View.VISIBLE);
				} else {
					moreInfo.setVisibility(View.INVISIBLE);
				}
				playButton.requestFocus();
			} else if (msg.what == REFRESH_COLLECTION_STATUS) {

			}
		}
	};

	/**
	 * Creates a plain text view. The two-argument form below makes it single-line.
	 */
	private TextView newTextView(int textSize, int textColor,
			boolean singleLine) {
		TextView text = new TextView(context);
		text.setTextSize(textSize);
		text.setTextColor(textColor);
		text.setSingleLine(singleLine);
		return text;
	}

	private TextView newTextView(int textSize, int textColor) {
		return newTextView(textSize, textColor, true);
	}

	/**
	 * Applies detail data for the id last set by setDataId. Null data, or data for another id, is
	 * dropped, so late responses for an earlier item are ignored. When a url is present, base_info
	 * must hold at least one image, because the first image is read without a size check.
	 */
	public void update(LiveDetailObject data) {

		if (data == null)
			return;

		Log.i("testtt", "Updating crtDataId = " + crtDataId
				+ ", update data id = " + data.base_info.url);

		if (!crtDataId.equals(data.base_info.id))
			return;

		this.data = data;

		// A new item resets the play guard, so the first click starts the stream again.
		isPlay = false;

		tipLeft_view.setImageBitmap(null);
		tipRight_view.setImageBitmap(null);

		if (data.base_info.url == null || data.base_info.url.trim().length() <= 0) {
			// With no playable url, the view's children are set aside for a centered error text and
			// nothing below runs. The next update with a url puts them back.
			if (setAside == null) {
				setAside = new View[getChildCount()];
				for (int i = 0; i < setAside.length; i++)
					setAside[i] = getChildAt(i);
			}
			removeAllViews();

			TextView textV = new TextView(context);
			textV.setText("获取详情信息失败");
			textV.setTextSize((float) 70 / dipDiv);
			textV.setGravity(Gravity.CENTER);
			textV.setTextColor(Color.WHITE);

			addView(textV);
			return;
		}

		// Puts the set-aside children back in their old order, which keeps the drawing order from
		// createView.
		if (setAside != null) {
			removeAllViews();
			for (View child : setAside)
				addView(child);
			setAside = null;
		}

		// Rebuilds the center layout before any text is filled, so the views being filled are
		// already in place.
		refreshCenterLayout();
		playButton.setVisibility(View.VISIBLE);
		detailInfoText.setVisibility(View.VISIBLE);

		if (data.base_info.images.get(0).url != null) {
			ImageLoader.loadDetialDrawabel(data.base_info.images.get(0).url,
					context, detailImageView, posterImage, -1, false);

		}

		fillTextData(titleText, data.base_info.title);

		// Selecting the title starts its marquee. The call is posted so it runs on a later pass of
		// the message queue rather than during update.
		titleText.post(new Runnable() {

			@Override
			public void run() {
				titleText.setSelected(true);
			}
		});

		setLiveSatae();

		if (data.base_info.description == null
				|| data.base_info.description.trim().length() <= 0) {
			detailInfoText.setText("");
			moreInfo.setVisibility(View.INVISIBLE);
		} else {
			String info = context.getString(R.string.live_info) + "："
					+ data.base_info.description;

			// Each update builds a fresh measuring copy instead of reusing the old one, and first
			// removes the old copy from this frame.
			if (detailInfoText1 != null) {
				this.removeView(detailInfoText1);
			}

			detailInfoText1 = newTextView(detailTextSize,
					UIArgs.DetailColorGray, false);
			detailInfoText1.setLineSpacing((int) (8 / div), 1);
			detailInfoText1.setVisibility(View.INVISIBLE);
			// Added to this frame at 1298 design pixels wide and set invisible. An invisible view
			// still takes part in layout, so its line count reflects the real wrap width.
			this.addView(detailInfoText1, new FrameLayout.LayoutParams(
					(int) (1298 / div), FrameLayout.LayoutParams.WRAP_CONTENT));

			fillTextData(detailInfoText1, info);
			fillTextData(detailInfoText, info);
			// Queued rather than handled now, so the line-count check runs after update returns.
			mHandler.sendEmptyMessage(3);
		}

		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dividerParams.topMargin = (int) (110 / div);

		dividerLayout.setVisibility(View.VISIBLE);

		// Down and Left move focus to the first related item when the row is visible. These keys
		// and Up are consumed even when the row is hidden, so focus stays on play. Other keys and
		// key-up events fall through.
		playButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						if (recommendLayout != null
								&& recommendLayout.getVisibility() == View.VISIBLE) {
							recommendLayout.setCurrentPageFocusItem(0);
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return true;
					}
				}

				return false;
			}
		});

		// Only Down is handled, in the same way as on play. Other directions keep the default
		// focus movement.
		moreInfo.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (recommendLayout != null
								&& recommendLayout.getVisibility() == View.VISIBLE) {
							recommendLayout.setCurrentPageFocusItem(0);
						}
						return true;
					}
				}
				return false;
			}
		});
		// 推荐
		if (data.relation_resources != null
				&& data.relation_resources.size() > 0) {
			noRecommendTipText.setVisibility(View.INVISIBLE);
			recommendLayout.setVisibility(View.VISIBLE);

			// Copies the list into an array, which goes to both setData and refreshCurrentPageData
			// of the related row.
			LiveObject[] datas = new LiveObject[data.relation_resources.size()];
			for (int i = 0; i < data.relation_resources.size(); i++) {
				datas[i] = data.relation_resources.get(i);
			}

			recommendLayout.setData(datas);
			recommendLayout.refreshCurrentPageData(datas, 0,
					data.relation_resources.size(), -1);
		} else {
			recommendLayout.setVisibility(View.INVISIBLE);
			noRecommendTipText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets live_state to msg with only the first occurrence of hight_msg colored. A null
	 * hight_msg, or one not found in msg, leaves the text plain. For msg "ab12cd" and hight_msg
	 * "12", the span covers indices 2 to 4.
	 */
	private void setTitleKeyWordsLight(String msg, String hight_msg, int color) {
		SpannableString name = new SpannableString(msg);
		CharacterStyle span = new ForegroundColorSpan(color);

		if (hight_msg != null && msg.contains(hight_msg)) {
			int start = msg.indexOf(hight_msg);
			int end = start + hight_msg.length();
			name.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		live_state.setText(name);
	}

	/**
	 * Maps the live status to the play button. Statuses 1 and 2 stop the icon loading state and
	 * show the center icon with different text, status 3 sets the live icon, and any other status
	 * leaves the button unchanged. It then styles the status line and fills it from live_tips,
	 * with highlight_tips colored.
	 */
	public void setLiveSatae() {
		if (data.base_info.live_status == 1) {
			playButton.setText(R.string.live_no);
			playButton.stopIconLoading();
			playButton.setIcon(R.drawable.play_center);
		}
		if (data.base_info.live_status == 2) {
			playButton.setText(R.string.live);
			playButton.stopIconLoading();
			playButton.setIcon(R.drawable.play_center);
		}

		if (data.base_info.live_status == 3) {
			playButton.setText(R.string.live_back);
			playButton.setAllIcon(R.drawable.live);
		}

		CommonMethods.setTextProperty(live_state, (int) (36 / dipDiv),
				Color.parseColor("#FFFFFF"), 0, 0, 0, 0);

		setTitleKeyWordsLight(data.base_info.live_tips,
				data.base_info.highlight_tips, Color.parseColor("#FF942A"));
	}

	/**
	 * Pulls focus back to play when neither button has focus and play can take it. It always
	 * reports the key as handled.
	 */
	public boolean onKeyDown() {
		if (!playButton.isFocused() && !moreInfo.isFocused()) {
			if (playButton.isFocusable()) {
				playButton.requestFocus();
			}
		}
		return true;
	}

	/**
	 * Empty or blank text clears the view. With hideWhenEmpty set, it also hides the view when the
	 * text is empty and shows it again when there is content. The two-argument form never changes
	 * visibility.
	 */
	private void fillTextData(TextView text, String str, boolean hideWhenEmpty) {
		if (str == null || str.trim().length() <= 0) {
			text.setText("");
			if (hideWhenEmpty)
				text.setVisibility(View.INVISIBLE);
		} else {
			if (hideWhenEmpty)
				text.setVisibility(View.VISIBLE);
			text.setText(str);
		}
	}

	private void fillTextData(TextView text, String str) {
		fillTextData(text, str, false);
	}

	/**
	 * Empties the images and the description and hides the divider and the more button. data,
	 * crtDataId and the play guard are kept.
	 */
	public void clearData() {
		posterImage.setImageDrawable(null);
		tipLeft_view.setImageBitmap(null);
		tipRight_view.setImageBitmap(null);

		dividerLayout.setVisibility(View.INVISIBLE);
		detailInfoText.setText("");
		moreInfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Lets the next play click call playLive again.
	 */
	public void setInitPlaySatae() {
		isPlay = false;
	}

	/**
	 * Only records the flag.
	 */
	public void refreshCollectStatus(boolean collected) {
		isCollect = collected;
	}

	/**
	 * Unlike update, it takes the data without checking crtDataId and refreshes only the button
	 * and the status line.
	 */
	public void refreshPlayStatus(LiveDetailObject data) {
		this.data = data;
		setLiveSatae();
	}

	public void setDetailVoiced(String name) {

	}

	/**
	 * Sends focus back to play when an episode item reports a click.
	 */
	@Override
	public void itemOnClick() {
		playButton.requestFocus();
	}

	/**
	 * Must be called before update with the id that the coming data will carry, because update
	 * compares it with base_info.id.
	 */
	public void setDataId(String id) {
		Log.i("testtt", "Setting crtDataid : " + id);
		crtDataId = id;
	}
}
