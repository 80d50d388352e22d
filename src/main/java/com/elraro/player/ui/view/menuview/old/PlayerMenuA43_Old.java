/*
 * Builds and drives a left-side player menu of up to four stacked rows: one episode row, shown by
 * either episodeView or episodeView_zongyi, and up to three option rows built as QingXDLayout,
 * each present only when its title in A43_MenuData is non-empty. refureshFilerItem, which
 * showFilter calls, rebuilds every child view, sizes a separate focus frame for the first row and
 * queues the episode content on mHandler. Key callbacks from the rows then move focus: they
 * restyle the old and new rows, store the focused row index in the static CurrentlayoutId, slide
 * menuLayout, the title and the rows to fixed y targets, and resize the frame. animListener sets
 * inAnim while these slides run, and focus moves are ignored while it is set. Every pixel constant
 * is divided by dp and every text size by sp.
 */
package com.elraro.player.ui.view.menuview.old;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.commen.ui.R;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.ui.view.data.A43_MenuData;
import com.elraro.player.ui.view.uitls.ChangeFonts;
import com.elraro.player.ui.view.uitls.SkyUIViewServiceBase;

import java.util.ArrayList;
import java.util.List;

public class PlayerMenuA43_Old extends FrameLayout implements
		EpisodesView.OnItemOnKeyListener {

	/**
	 * The plain episode row; it reports keys to this class through itemOnClick, and it is null
	 * when the first row is episodeView_zongyi or when there is no episode row.
	 */
	private EpisodesView episodeView;
	/**
	 * One option row each for title1, title2 and title3; all three share the qingXD key listener
	 * and disListener.
	 */
	private QingXDLayout qingxdLayout, touweiLayout, displayLayout;
	/**
	 * Focus frame added behind menuLayout; its size is recomputed whenever focus changes to a row
	 * of a different kind or size.
	 */
	private FrameLayout focuseBg;
	private SkyFilterLayout filterLayout;
	/**
	 * Titles of the rows that exist, in the same order as itemList; only its first entry is read,
	 * to choose which row gets the initial frame.
	 */
	private List<String> topList;
	/**
	 * Row views in display order; an index into this list is the row index used by
	 * CurrentlayoutId, filterLayout.updateLineLayout and the per-row y targets, and the episode
	 * row, when present, is index 0.
	 */
	private List<View> itemList;
	/**
	 * Index in itemList of the focused row. It is static, so every instance shares it, and
	 * refureshFilerItem resets it to 0.
	 */
	public static int CurrentlayoutId = 0;
	private TextView menuV, dotV;
	private A43_MenuData menuData;
	private FrameLayout menuLayout;
	/**
	 * Duration in milliseconds of the row slides; static and public, so a change applies to every
	 * later slide in every instance.
	 */
	public static int scrollDuration = 50;
	/**
	 * titleId reported by an episode view when focus left it; handed back to
	 * episodeView.setDownFocuse when focus returns to row 0.
	 */
	private int CurrentFilterIndex;
	/**
	 * True between the start and end of a slide, as set by animListener; while true, key events
	 * from the rows do not move focus.
	 */
	private boolean inAnim;

	/**
	 * Divisors from SkyUIViewServiceBase for pixel sizes (dp) and text sizes (sp). Constants are
	 * laid out on a 1920 by 1080 grid, as menuLayout's own size shows; with dp at 1.5, 1920
	 * becomes 1280.
	 */
	private float dp = 1, sp = 1;
	/**
	 * Frame size for the plain episode row, computed in refureshFilerItem and
	 * refrushEpisodeViewContent; mHandler also passes width to episodeView, reading it when the
	 * message is handled.
	 */
	private int width, hight;
	private Context mContext;
	/**
	 * Receives dis() when a row reports back or dismiss; it is called without a null check, so
	 * setDismisListener must run before any such key.
	 */
	public OnDismisListener mListener;

	private int menuVtop;
	/**
	 * Page labels built by refreshEpisodeViewTitle; its size is the page count that picks the
	 * frame width for the episode row.
	 */
	private List<String> titless;
	/**
	 * Remainder left by the latest getPageCount call.
	 */
	private int lastPageCount;
	private EpisodesView_zongyi episodeView_zongyi;
	/**
	 * Title of the first existing row; compared with each title to pick the row that gets the
	 * initial frame.
	 */
	private String CurrentFilterItem;

	// 如果缺省定位在集选项上，进行第一次的聚个数数据回显。
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each what code maps to one update, all read from the A43_MenuData in obj: 0 fills
			// episodeView_zongyi, 1 sets page titles and content on episodeView, 2 refreshes
			// episodeView content, and any other code refreshes episodeView_zongyi. The views are
			// touched only when the message is handled on this handler's looper, so a send from
			// refureshFilerItem on that thread runs after the rows are attached.
			A43_MenuData menu = (A43_MenuData) msg.obj;
			if (msg.what == 0) {
				// Page count for this view is the total divided by 4, rounded up; a total of 10
				// gives 3 pages.
				episodeView_zongyi.updateContent(menu.getDataList(),
						menu.getCurrentIndex(),
						getPageCount(menu.getTotalCount(), 4),
						menu.getCurrentPage());
			} else if (msg.what == 1) {
				episodeView.updateTitle(titless, menu.getCurrentPage());
				episodeView.updateContent(menu.getDataList(),
						menu.getCurrentIndex(), width);
			} else if (msg.what == 2) {
				episodeView.refrushContents(menu.getDataList(), width);
			} else {
				episodeView_zongyi.refrushContent(menu.getDataList());
			}
		}
	};

	/**
	 * Handles focus moves from option rows. layoutId is the row that had focus; "UP" sends focus
	 * to layoutId + 1 and any other type to layoutId - 1, because row 0 always gets the largest y
	 * target and higher indexes sit higher. The new index is used with itemList.get, so a row must
	 * only report a move that stays inside itemList.
	 */
	QingXDLayout.OnQingXDKeyListener qingXD = new QingXDLayout.OnQingXDKeyListener() {

		public void qingXDOnClick(int layoutId, String type) {
			if (!inAnim) {
				SkyLogger.i("ccapi", "current item id is:" + layoutId
						+ ",type is :" + type);
				// 去掉原来选中项的选择背景与选中字体的变化
				ViewGroup preView = (ViewGroup) itemList.get(layoutId);
				// One 50 ms fade-in set, used both on the row losing focus and on the row or
				// episode view gaining it.
				AnimationSet animsets = new AnimationSet(false);
				AlphaAnimation alphOutAnimations = new AlphaAnimation(0.0f, 1.0f);
				alphOutAnimations.setFillAfter(true);
				alphOutAnimations.setDuration(50);
				animsets.addAnimation(alphOutAnimations);
				// Restore the unfocused look of the row that had focus: child 1 hidden, child 0,
				// its title TextView, shown at 45/sp with alpha 0.8.
				if (preView != null) {
					preView.setBackgroundResource(R.drawable.left_unfocuse);
					preView.getChildAt(1).setVisibility(View.INVISIBLE);
					preView.getChildAt(0).setVisibility(View.VISIBLE);
					preView.getChildAt(0).startAnimation(animsets);
					TextView tV = (TextView) preView.getChildAt(0);
					tV.setVisibility(View.VISIBLE);
					tV.setTextColor(Color.WHITE);
					tV.setAlpha(0.8f);
					tV.setTextSize((int) (45 / sp));
				}
				// Targets from this first block can be replaced by the later block for the same
				// view, since a later animate() target for the same property replaces the earlier
				// one. For 3 rows and layoutId 0, menuLayout is first sent to 320, then to 180 by
				// the CurrentlayoutId 1 branch below.
				if ("UP".equals(type)) {
					CurrentlayoutId = layoutId + 1;
					// 运动效果重设
					if (itemList.size() < 4) {
						// 如果总数只有3,不需第二层的箭头，再层面的背景变化，之类定义往下移动
						menuLayout.animate().x(0).y((int) (320 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						menuV.animate().x((int) (183 / dp))
								.y((int) (210 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
					} else {
						if (CurrentlayoutId == 2) {
							// 运动效果重设
							menuV.animate().x((int) (183 / dp))
									.y((int) (210.0f / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuLayout.animate().x(0).y((int) (190 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						} else if (CurrentlayoutId == 3) {
							menuLayout.animate().x(0).y((int) (335 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuV.animate().x((int) (183 / dp))
									.y((int) (210.0f / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						}
					}
					if (CurrentlayoutId == 1) {
						if (itemList.size() < 3) {
							menuV.animate().x((int) (183 / dp))
									.y((int) (380 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuLayout.animate().x(0).y((int) (150 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							// Two rows with focus on row 1: the title drops to 380, row 0 goes to
							// 220 and row 1 to 35.
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (220 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (35 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							// Three or four rows with focus on row 1: rows 0 to 2 go to 365, 179
							// and 45, while row 3, if any, keeps its last target.
							menuV.animate().x((int) (183 / dp))
									.y((int) (200 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuLayout.animate().x(0).y((int) (180 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (365 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (179 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (45 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}
					} else if (CurrentlayoutId == 2) {
						// Focus on row 2: 3 rows end with menuLayout at 330 and rows at 375, 225,
						// 36; 4 rows keep menuLayout at 190 from the block above and place rows at
						// 520, 365, 180, 43.
						if (itemList.size() < 4) {
							menuLayout.animate().x(0).y((int) (330 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuV.animate().x((int) (183 / dp))
									.y((int) (200 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (375 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (225 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (36 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (520 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (365 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (180 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 3) {
									itemList.get(3).animate().x(0)
											.y((int) (43 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}
					} else if (CurrentlayoutId == 3) {
						// Row 3 exists only with 4 rows; menuLayout keeps the 335 target set
						// above.
						for (int i = 0; i < itemList.size(); i++) {
							if (i == 0) {
								itemList.get(0).animate().x(0)
										.y((int) (520 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 1) {
								itemList.get(1).animate().x(0)
										.y((int) (378 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 2) {
								itemList.get(2).animate().x(0)
										.y((int) (220 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 3) {
								itemList.get(3).animate().x(0)
										.y((int) (36 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							}
						}
					}
				} else {
					// Moving down: menuLayout and the title are placed first, then each row.
					CurrentlayoutId = layoutId - 1;
					if (CurrentlayoutId == 2) {
						menuV.animate().x((int) (183 / dp))
								.y((int) (210.0f / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						menuLayout.animate().x(0).y((int) (190 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
					} else if (CurrentlayoutId == 1) {
						if (itemList.size() < 4) {
							menuV.animate().x((int) (183 / dp))
									.y((int) (200 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuLayout.animate().x(0).y((int) (185 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						} else {
							// With 4 rows and focus on row 1, menuLayout returns to 0.
							menuLayout.animate().x(0).y(0)
									.setDuration(scrollDuration)
									.setListener(animListener);
						}
					} else {
						// Reached when focus goes to row 0; with fewer than 4 rows menuLayout
						// returns to 0, and with 4 rows it keeps its last target.
						if (itemList.size() < 4) {
							menuLayout.animate().x(0).y(0)
									.setDuration(scrollDuration)
									.setListener(animListener);
						}
					}
					if (CurrentlayoutId == 2) {
						if (itemList.size() < 4) {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (375 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (225 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (46 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (520 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (375 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (180 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 3) {
									itemList.get(3).animate().x(0)
											.y((int) (43 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}
					} else if (CurrentlayoutId == 1) {
						if (itemList.size() < 4) {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (365 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (179 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (45 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (560 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (372 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (186 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 3) {
									itemList.get(3).animate().x(0)
											.y((int) (42 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}
					} else if (CurrentlayoutId == 0) {
						if (itemList.size() < 3) {
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (188 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (45 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							// The ellipsis is shown again on returning to row 0 only when there
							// are more than 3 rows; leaving the episode row with 4 rows hides it.
							if (itemList.size() > 3) {
								dotV.setVisibility(View.VISIBLE);
							} else {
								dotV.setVisibility(View.GONE);
							}
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									// Row 0 uses a 30 ms slide here while the others use
									// scrollDuration; with 4 rows, row 3 goes to -129, above its
									// parent's top edge.
									itemList.get(0).animate().x(0)
											.y((int) (370 / dp))
											.setDuration(30)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (186 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (45 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 3) {
									itemList.get(3).animate().x(0)
											.y(-(int) (129 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}
					}
				}
				// filterLayout is told the new row index after every move.
				filterLayout.updateLineLayout(CurrentlayoutId);
				// Focus back on an episode row: restore its focus and give the frame that view's
				// size. episodeView is tested first, so it wins if both references are set.
				if (CurrentlayoutId == 0
						&& (episodeView != null || episodeView_zongyi != null)) {
					// 回到集数视图
					if (episodeView != null) {
						// CurrentFilterIndex is the titleId saved when focus left episodeView.
						episodeView.setDownFocuse(CurrentFilterIndex);
						episodeView.getChildAt(1).startAnimation(animsets);
						episodeView.getChildAt(1).setVisibility(View.VISIBLE);
						// Reuses width and hight from the last refureshFilerItem or
						// refrushEpisodeViewContent.
						android.widget.FrameLayout.LayoutParams bgParams = new LayoutParams(
								width, hight);
						bgParams.topMargin = (int) (670 / dp);
						bgParams.leftMargin = (int) (190 / dp);
						updateViewLayout(focuseBg, bgParams);
					} else {
						episodeView_zongyi.setDownFocuse();
						episodeView_zongyi.getChildAt(1).startAnimation(
								animsets);
						episodeView_zongyi.getChildAt(1).setVisibility(
								View.VISIBLE);
						// episodeView_zongyi always gets a fixed 1618 by 348 frame.
						android.widget.FrameLayout.LayoutParams bgParams = new LayoutParams(
								(int) (1618 / dp), (int) (348 / dp));
						bgParams.topMargin = (int) (670 / dp);
						bgParams.leftMargin = (int) (190 / dp);
						updateViewLayout(focuseBg, bgParams);
					}
				} else {
					// Any other target is an option row: hide its title line, show its item layout
					// with the title text at 50/sp and alpha 1, and size the frame to it.
					QingXDLayout curView = (QingXDLayout) itemList
							.get(CurrentlayoutId);
					// 给当前焦点项的背景变复合背景
					if (curView != null) {
						animsets.addAnimation(alphOutAnimations);
						curView.getChildAt(1).startAnimation(animsets);
						curView.getChildAt(0).setVisibility(View.GONE);
						curView.getChildAt(1).setVisibility(View.VISIBLE);
						TextView tV = (TextView) curView.getItemLsyout()
								.getChildAt(0);
						tV.setAlpha(1.0f);
						tV.setTextColor(Color.WHITE);
						tV.setTextSize((int) (50 / sp));
						curView.setCurrentFouse();
						Log.i("ccapi",
								">>>" + curView.getItemLsyout().getChildCount());
						curView.getItemLsyout().setBackgroundResource(
								R.drawable.left_unfocuse);
						android.widget.FrameLayout.LayoutParams bgParams;
						// Frame width: more than 3 items use a fixed 1570; otherwise text width
						// plus 145 plus 335 per item, each constant divided by dp first. With dp
						// 1, text width 200 and 2 items the frame is 200 + 145 + 670 = 1015 wide,
						// and it is always 128 high.
						if (curView.getItemSize() > 3) {
							bgParams = new LayoutParams((int) (1570 / dp),
									(int) (128 / dp));
						} else {
							bgParams = new LayoutParams(
									curView.getTextWidth() + (int) (145 / dp)
											+ (curView.getItemSize())
											* ((int) (335 / dp)), (int) (128 / dp));
						}
						bgParams.topMargin = (int) (670 / dp);
						bgParams.leftMargin = (int) (190 / dp);
						updateViewLayout(focuseBg, bgParams);
					}
				}
			}
		}
	};

	/**
	 * Passes a dismiss from any option row straight to mListener.
	 */
	private QingXDLayout.OnQingXDDismissListener disListener = new QingXDLayout.OnQingXDDismissListener() {

		public void qingXDdismiss() {
			mListener.dis();
		}
	};
	/**
	 * Key handler for episodeView_zongyi; the same steps as itemOnClick, applied to this view,
	 * whose child 1 is made INVISIBLE rather than GONE.
	 */
	EpisodesView_zongyi.OnItemOnKeyListener zongyi_Listner = new EpisodesView_zongyi.OnItemOnKeyListener() {

		public void itemOnClick(int type, int titleId) {
			// type 1 dismisses; any other type moves focus to row type + 1 if it exists and no
			// slide is running.
			if (type == 1) {
				mListener.dis();

			} else {
				// itemList.size() > type + 1 keeps the target row inside the list; with only the
				// episode row, focus cannot leave it.
				if (!inAnim && itemList.size() > type + 1) {
					CurrentFilterIndex = titleId;
					// 取消episodeView的当前选中的选中效果设定
					episodeView_zongyi
							.setBackgroundResource(R.drawable.left_unfocuse);
					episodeView_zongyi.getChildAt(0).setVisibility(
							View.VISIBLE);
					TextView teVs = (TextView) episodeView_zongyi.getChildAt(0);
					teVs.setTextColor(Color.WHITE);
					teVs.setTextSize((int) (45 / sp));
					teVs.setAlpha(0.8f);
					episodeView_zongyi.getChildAt(1).setVisibility(
							View.INVISIBLE);
					QingXDLayout view = (QingXDLayout) itemList.get(type + 1);
					// CurrentlayoutId is fixed at 1, which matches the highlighted row type + 1
					// only when type is 0.
					CurrentlayoutId = 1;
					// 移动效果变化
					if (itemList.size() < 4) {
						menuLayout.animate().x(0).y((int) (180 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						if (itemList.size() > 2) {
							menuV.animate().x((int) (183 / dp))
									.y((int) (200 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							menuLayout.animate().x(0).y((int) (180 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 0) {
									itemList.get(0).animate().x(0)
											.y((int) (365 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (179 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								} else if (i == 2) {
									itemList.get(2).animate().x(0)
											.y((int) (45 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						} else {
							menuV.animate().x((int) (185 / dp))
									.y((int) (370 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
							int posY = (int) (220 / dp);
							episodeView_zongyi.animate().x(0).y(posY)
									.setDuration(scrollDuration)
									.setListener(animListener);
							for (int i = 0; i < itemList.size(); i++) {
								if (i == 1) {
									itemList.get(1).animate().x(0)
											.y((int) (40 / dp))
											.setDuration(scrollDuration)
											.setListener(animListener);
								}
							}
						}

					} else {
						int posY = (int) (550 / dp);
						episodeView_zongyi.animate().x(0).y(posY)
								.setDuration(scrollDuration)
								.setListener(animListener);
						dotV.setVisibility(View.GONE);
						for (int i = 0; i < itemList.size(); i++) {
							if (i == 1) {
								itemList.get(1).animate().x(0)
										.y((int) (365 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 2) {
								itemList.get(2).animate().x(0)
										.y((int) (186 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 3) {
								itemList.get(3).animate().x(0)
										.y((int) (42 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							}
						}
					}

					filterLayout.updateLineLayout(type + 1);
					// Highlight row type + 1 and size the frame with the same width rule as the
					// qingXD handler.
					if (view != null) {
						AnimationSet animsets = new AnimationSet(false);
						AlphaAnimation alphOutAnimations = new AlphaAnimation(
								0.0f, 1.0f);
						alphOutAnimations.setFillAfter(true);
						alphOutAnimations.setDuration(50);
						animsets.addAnimation(alphOutAnimations);
						view.getChildAt(1).startAnimation(animsets);
						view.getChildAt(1).setVisibility(View.VISIBLE);
						view.getChildAt(0).setVisibility(View.INVISIBLE);
						TextView tVs = (TextView) view.getItemLsyout()
								.getChildAt(0);
						tVs.setTextColor(Color.WHITE);
						tVs.setTextSize((int) (50 / sp));
						tVs.setAlpha(1.0f);
						view.getItemLsyout().setVisibility(View.VISIBLE);
						view.setCurrentFouse();
						android.widget.FrameLayout.LayoutParams bgParams;
						if (view.getItemSize() > 3) {
							bgParams = new LayoutParams((int) (1570 / dp),
									(int) (128 / dp));
						} else {
							bgParams = new LayoutParams(
									view.getTextWidth() + (int) (145 / dp)
											+ (view.getItemSize())
											* ((int) (335 / dp)),
									(int) (128 / dp));
						}
						bgParams.topMargin = (int) (670 / dp);
						bgParams.leftMargin = (int) (190 / dp);
						updateViewLayout(focuseBg, bgParams);
						view.getItemLsyout().setBackgroundResource(
								R.drawable.left_unfocuse);
					}
				}
			}
		}
	};
	/**
	 * Attached to every slide; start sets inAnim and end clears it, which is what lets the next
	 * key event move focus.
	 */
	private Animator.AnimatorListener animListener = new Animator.AnimatorListener() {

		public void onAnimationCancel(Animator arg0) {

		}

		public void onAnimationEnd(Animator arg0) {
			inAnim = false;
		}

		public void onAnimationRepeat(Animator arg0) {

		}

		public void onAnimationStart(Animator arg0) {

			inAnim = true;
		}

	};

	/**
	 * Reads the size divisors once; refureshFilerItem must run before any key handler or refresh,
	 * since it creates the rows, frame and lists those use.
	 */
	public PlayerMenuA43_Old(Context context) {
		super(context);
		dp = SkyUIViewServiceBase.getResolutionDiv(context);
		sp = SkyUIViewServiceBase.getDpiDiv(context);
		mContext = context;
	}

	/**
	 * 
	 * @param listener
	 *            在List按钮上定义返回回调
	 */
	public void setDismisListener(OnDismisListener listener) {
		// Stores the listener that dis() is sent to.
		this.mListener = listener;
	}

	/**
	 * 
	 * 菜单生成
	 */
	public void refureshFilerItem(A43_MenuData menu) {
		// Rebuild from scratch: every child is dropped and focus resets to row 0.
		removeAllViews();
		CurrentlayoutId = 0;
		// i counts the non-empty titles, which equals the number of rows built below. It sets
		// menuLayout's top padding (200 for 3 or 4 rows, else 380), shows the ellipsis for 4 rows
		// and gives the frame a top margin of 520 for one row, else 670.
		int i = 0;
		if (menu.getTitle() != null && !menu.getTitle().equals("")) {
			i++;
		}
		if (menu.getTitle1() != null && !menu.getTitle1().equals("")) {
			i++;
		}
		if (menu.getTitle2() != null && !menu.getTitle2().equals("")) {
			i++;
		}
		if (menu.getTitle3() != null && !menu.getTitle3().equals("")) {
			i++;
		}
		menuLayout = new FrameLayout(mContext);
		ChangeFonts.setCurrentFont(ChangeFonts.NOMAL_FONT);
		ImageView bgImg = new ImageView(mContext);
		bgImg.setBackgroundResource(R.drawable.playbg);
		FrameLayout.LayoutParams imgL = new FrameLayout.LayoutParams(
				(int) (600 / dp), (int) (1080 / dp));
		imgL.gravity = Gravity.LEFT;
		// The 600 by 1080 background is added first, so it is drawn below the frame and the menu.
		addView(bgImg, imgL);
		// 菜单的左边距是183，上边距随菜单项个数为200或380
		if (i > 2) {
			menuVtop = (int) (200 / dp);
			menuLayout.setPadding((int) (183 / dp), menuVtop, 0, 0);
		} else {
			menuVtop = (int) (380 / dp);
			menuLayout.setPadding((int) (183 / dp), menuVtop, 0, 0);
		}
		filterLayout = new SkyFilterLayout(mContext);
		filterLayout.setPadding((int) (17 / dp), (int) (100 / dp), 0, 0);
		menuLayout.addView(filterLayout);
		menuV = new TextView(mContext);
		menuV.setText("菜单");
		menuV.getPaint().setFakeBoldText(true);
		menuV.setAlpha(0.8f);
		menuV.setTextSize(70 / sp);
		menuLayout.addView(menuV);
		dotV = new TextView(mContext);
		dotV.setText("...");
		dotV.setAlpha(0.8f);
		dotV.setVisibility(View.GONE);
		dotV.setTextSize((60 / sp));
		dotV.setPadding((int) (183 / dp), (int) (45 / dp), 0, 0);
		menuLayout.addView(dotV);
		// With 4 rows the ellipsis starts visible.
		if (i > 3) {
			dotV.setVisibility(View.VISIBLE);
		}
		// Rows are added in title order, so itemList and topList stay aligned and the episode row,
		// when present, is index 0.
		itemList = new ArrayList<View>();
		topList = new ArrayList<String>();
		/* 设定集数可选项 */
		if (menu.getTitle() != null && !menu.getTitle().equals("")) {
			// getZongYi picks which episode view builds row 0.
			if (menu.getZongYi()) {
				episodeView_zongyi = new EpisodesView_zongyi(mContext,
						menu.getTitle());
				episodeView_zongyi.setVisibility(View.VISIBLE);
				episodeView_zongyi.setOnItemOnKeyListener(zongyi_Listner);
				itemList.add(episodeView_zongyi);
				// Cleared so later null checks go to episodeView_zongyi.
				episodeView = null;
			} else {
				episodeView = new EpisodesView(mContext);
				episodeView.setOnItemOnKeyListener(this);
				episodeView.setVisibility(View.VISIBLE);
				itemList.add(episodeView);
			}
			topList.add(menu.getTitle());
		}

		/* 设定清晰度可选项 */
		if (menu.getTitle1() != null && !menu.getTitle1().equals("")) {
			qingxdLayout = new QingXDLayout(mContext);
			qingxdLayout.setqingXDOnKeyListener(qingXD);
			qingxdLayout.setVisibility(View.VISIBLE);
			qingxdLayout.setqingXDDismissListener(disListener);
			// Items and selection are set only when a list is given; the item layout starts hidden
			// so only the row title shows until the row gets focus.
			if (menu.getList1() != null) {
				qingxdLayout.refureshView(menu.getList1(), menu.getTitle1());
				qingxdLayout.setCurrentState(menu.getCurrent_list1_index());
			}
			qingxdLayout.getItemLsyout().setVisibility(View.GONE);
			topList.add(menu.getTitle1());
			itemList.add(qingxdLayout);
		}
		/* 设定投未可选项 */
		if (menu.getTitle2() != null && !menu.getTitle2().equals("")) {
			touweiLayout = new QingXDLayout(mContext);
			touweiLayout.setqingXDOnKeyListener(qingXD);
			touweiLayout.setqingXDDismissListener(disListener);
			touweiLayout.setVisibility(View.VISIBLE);
			if (menu.getList2() != null) {
				touweiLayout.refureshView(menu.getList2(), menu.getTitle2());
				touweiLayout.setCurrentState(menu.getCurrent_list2_index());
			}
			touweiLayout.getItemLsyout().setVisibility(View.GONE);
			topList.add(menu.getTitle2());
			itemList.add(touweiLayout);
		}
		if (menu.getTitle3() != null && !menu.getTitle3().equals("")) {
			displayLayout = new QingXDLayout(mContext);
			displayLayout.setqingXDOnKeyListener(qingXD);
			displayLayout.setqingXDDismissListener(disListener);
			displayLayout.setVisibility(View.VISIBLE);
			if (menu.getList3() != null) {
				displayLayout.refureshView(menu.getList3(), menu.getTitle3());
				displayLayout.setCurrentState(menu.getCurrent_list3_index());
			}
			displayLayout.getItemLsyout().setVisibility(View.GONE);
			topList.add(menu.getTitle3());
			itemList.add(displayLayout);
		}
		filterLayout.setItemViewValue(itemList);
		// At least one title must be non-empty, since topList.get(0) is read here.
		CurrentFilterItem = topList.get(0);
		// 当前选中项的四周真边框
		focuseBg = new FrameLayout(mContext);
		focuseBg.setBackgroundResource(R.drawable.leftfocuse_old);
		android.widget.FrameLayout.LayoutParams bgParams = null;

		// The first existing row gets the initial frame. For an episode row, content goes through
		// mHandler; for an option row, its items are shown and the frame sized to them right away.
		if (menu.getTitle() != null && menu.getTitle().equals(CurrentFilterItem)) {
			if (menu.getZongYi()) {
				Message msg = new Message();
				msg.obj = menu;
				msg.what = 0;
				mHandler.sendMessage(msg);
				bgParams = new LayoutParams((int) (1618 / dp), (int) (348 / dp));
			} else {
				refreshEpisodeViewTitle(menu.getTotalCount());

				// Episode frame: more than 10 entries use 1588 by 348. Otherwise the page count in
				// titless sets a minimum width, and past it each entry adds 155 to 105. With 2
				// pages and 5 entries the width is 105 + 5 * 155 = 880 and the height 240; page
				// counts outside 2 to 5 use 1588.
				if (menu.getDataList().size() > 10) {
					width = (int) (1588 / dp);
					hight = (int) (348 / dp);
				} else {
					if (titless.size() == 2) {
						if (menu.getDataList().size() < 4) {
							width = (int) (700 / dp);
						} else {
							width = (int) (105 / dp) + (menu.getDataList()
									.size()) * (int) (155 / dp);
						}

					} else if (titless.size() == 3) {
						if (menu.getDataList().size() < 6) {
							width = (int) (900 / dp);
						} else {
							width = (int) (105 / dp) + (menu.getDataList()
									.size()) * (int) (155 / dp);
						}
					} else if (titless.size() == 4) {
						if (menu.getDataList().size() < 8) {
							width = (int) (1100 / dp);
						} else {
							width = (int) (105 / dp) + (menu.getDataList()
									.size()) * (int) (155 / dp);
						}
					} else if (titless.size() == 5) {
						if (menu.getDataList().size() < 9) {
							width = (int) (1300 / dp);
						} else {
							width = (int) (105 / dp) + (menu.getDataList()
									.size()) * (int) (155 / dp);
						}
					} else {
						width = (int) (1588 / dp);
					}

					hight = (int) (240 / dp);
				}
				Message msg = new Message();

				msg.obj = menu;
				msg.what = 1;
				mHandler.sendMessage(msg);

				bgParams = new LayoutParams(width, hight);
			}
		} else {
			if (menu.getTitle1() != null
					&& menu.getTitle1().equals(CurrentFilterItem)) {
				if (qingxdLayout != null) {
					focuseBg.setBackgroundResource(R.drawable.leftfocuse_old);

					// Initial width for the title1 row: 1550 when its list has more than 3
					// entries, else 275 plus 335 per item.
					if (menu.getList1() != null && menu.getList1().size() > 3) {
						bgParams = new LayoutParams((int) (1550 / dp),
								(int) (128 / dp));
					} else {
						bgParams = new LayoutParams((int) (275 / dp)
								+ ((qingxdLayout.getItemSize()) * (int) (335 / dp))
								+ 0, (int) (128 / dp));
					}
					qingxdLayout.setCurrentFouse();
					qingxdLayout.getChildAt(0).setVisibility(View.GONE);
					qingxdLayout.getItemLsyout().setVisibility(View.VISIBLE);
					TextView v = (TextView) qingxdLayout.getItemLsyout()
							.getChildAt(0);
					v.setTextSize(50 / sp);
					v.setTextColor(Color.WHITE);
					v.setAlpha(1.0f);
				}
				// The episode references are cleared because an option row is first only when
				// there is no episode row.
				episodeView = null;
				episodeView_zongyi = null;
			} else if (menu.getTitle2() != null
					&& CurrentFilterItem.equals(menu.getTitle2())) {
				// touwei聚焦无背景色回显设计
				if (touweiLayout != null) {
					focuseBg.setBackgroundResource(R.drawable.leftfocuse_old);
					// The title2 row uses 480 plus 305 per item, with no cap; the title3 row below
					// uses 380 plus 305 per item.
					bgParams = new LayoutParams((int) (480 / dp)
							+ ((touweiLayout.getItemSize()) * (int) (305 / dp))
							+ 0, (int) (128 / dp));
					touweiLayout.setCurrentFouse();
					touweiLayout.getChildAt(0).setVisibility(View.GONE);
					touweiLayout.getItemLsyout().setVisibility(View.VISIBLE);
					TextView v = (TextView) touweiLayout.getItemLsyout()
							.getChildAt(0);
					v.setTextSize(50 / sp);
					v.setTextColor(Color.WHITE);
					v.setAlpha(1.0f);

				}
				episodeView = null;
				episodeView_zongyi = null;
			} else if (menu.getTitle3() != null
					&& CurrentFilterItem.equals(menu.getTitle3())) {
				// 显示比例聚焦无背景色回显设计
				if (displayLayout != null) {
					focuseBg.setBackgroundResource(R.drawable.leftfocuse_old);
					bgParams = new LayoutParams((int) (380 / dp)
							+ ((displayLayout.getItemSize()) * (int) (305 / dp))
							+ 0, (int) (128 / dp));
					displayLayout.setCurrentFouse();
					displayLayout.getChildAt(0).setVisibility(View.GONE);
					displayLayout.getItemLsyout().setVisibility(View.VISIBLE);
					TextView v = (TextView) displayLayout.getItemLsyout()
							.getChildAt(0);
					v.setTextSize(50 / sp);
					v.setTextColor(Color.WHITE);
					v.setAlpha(1.0f);
				}
				episodeView = null;
				episodeView_zongyi = null;
			}
		}
		if (i == 1) {
			bgParams.topMargin = (int) (520 / dp);
		} else {
			bgParams.topMargin = (int) (670 / dp);
		}
		bgParams.leftMargin = (int) (190 / dp);
		// The frame is added before menuLayout, so the menu draws over it.
		addView(focuseBg, bgParams);
		addView(menuLayout, new LayoutParams((int) (1920 / dp),
				(int) (1080 / dp)));
		ChangeFonts.changeViewFonts(menuLayout);
	}

	/**
	 * 
	 * @param totalCount
	 *            总数据个数
	 */
	public void refreshEpisodeViewTitle(int totalCount) {
		// Builds one label per page of MAX_EPISODE_COUNT (20) entries; 45 entries give 3 labels,
		// 第1页 to 第3页, and 0 entries give none.
		int page = getPageCount(totalCount, MAX_EPISODE_COUNT);
		titless = new ArrayList<String>();
		for (int i = 0; i < page; i++) {
			titless.add("第" + (i + 1) + "页");
		}
	}

	/**
	 * Ceiling division of all by count, also storing the remainder in lastPageCount. 45 and 20
	 * give 2 remainder 5, so 3; 40 gives exactly 2; 0 gives 0. count must not be 0.
	 */
	private int getPageCount(int all, int count) {
		int total = all / count;
		lastPageCount = all % count;
		if (lastPageCount > 0) {
			total += 1;
		}
		return total;
	}

	private final int MAX_EPISODE_COUNT = 20;

	/**
	 * 
	 * @param menu
	 *            请求新的数据刷新集数数据时调用
	 */
	public void refrushEpisodeViewContent(A43_MenuData menu) {

		// Call after refureshFilerItem when new episode data arrives. For episodeView the frame
		// width is recomputed with the same rule as refureshFilerItem and the content refreshed
		// with code 2; for episodeView_zongyi only the content is refreshed, with code 3. titless
		// is not rebuilt here, so the page count from the last refreshEpisodeViewTitle still picks
		// the width.
		if (episodeView != null) {
			if (menu.getDataList().size() > 10) {
				width = (int) (1588 / dp);
				hight = (int) (348 / dp);
			} else {
				if (titless.size() == 2) {
					if (menu.getDataList().size() < 4) {
						width = (int) (700 / dp);
					} else {
						width = (int) (105 / dp) + (menu.getDataList().size())
								* (int) (155 / dp);
					}

				} else if (titless.size() == 3) {
					if (menu.getDataList().size() < 6) {
						width = (int) (900 / dp);
					} else {
						width = (int) (105 / dp) + (menu.getDataList().size())
								* (int) (155 / dp);
					}
				} else if (titless.size() == 4) {
					if (menu.getDataList().size() < 8) {
						width = (int) (1100 / dp);
					} else {
						width = (int) (105 / dp) + (menu.getDataList().size())
								* (int) (155 / dp);
					}
				} else if (titless.size() == 5) {
					if (menu.getDataList().size() < 9) {
						width = (int) (1300 / dp);
					} else {
						width = (int) (105 / dp) + (menu.getDataList().size())
								* (int) (155 / dp);
					}
				} else {
					width = (int) (1588 / dp);
				}

				hight = (int) (240 / dp);
			}
			Message msg = new Message();
			msg.obj = menu;
			msg.what = 2;
			mHandler.sendMessage(msg);
			android.widget.FrameLayout.LayoutParams bgParams = new LayoutParams(
					width, hight);
			bgParams.topMargin = (int) (670 / dp);
			bgParams.leftMargin = (int) (190 / dp);
			updateViewLayout(focuseBg, bgParams);
		} else if (episodeView_zongyi != null) {
			Message msg = new Message();
			msg.obj = menu;
			msg.what = 3;
			mHandler.sendMessage(msg);
		}
		focuseBg.setBackgroundResource(R.drawable.leftfocuse_old);
	}

	/**
	 * 
	 * 显示选择框代码方法
	 */
	public void showFilter(A43_MenuData data) {
		// Keeps the data and rebuilds the whole menu from it.
		this.menuData = data;
		refureshFilerItem(menuData);
	}

	/**
	 * 
	 * 隐藏选择框代码方法
	 */
	public void hindFilter() {
		// Only cancels a view animation set on this layout; the children and their property slides
		// are left as they are.
		clearAnimation();

	}

	/**
	 * Key handler for episodeView. type 1 dismisses through mListener. Any other type, when no
	 * slide runs and row type + 1 exists, saves titleId for the return to row 0, restores the
	 * episode view's unfocused look, sets CurrentlayoutId to 1, slides the rows to their row-1
	 * targets and highlights row type + 1.
	 */
	@Override
	public void itemOnClick(int type, int titleId) {
		// left back click
		if (type == 1) {
			mListener.dis();

		} else {
			if (!inAnim && itemList.size() > type + 1) {
				CurrentFilterIndex = titleId;
				// 取消episodeView的当前选中的选中效果设定
				episodeView.setBackgroundResource(R.drawable.left_unfocuse);
				episodeView.getChildAt(1).setVisibility(View.GONE);
				episodeView.getChildAt(0).setVisibility(View.VISIBLE);
				TextView teVs = (TextView) episodeView.getChildAt(0);
				teVs.setTextColor(Color.WHITE);
				teVs.setTextSize((int) (45 / sp));
				teVs.setAlpha(0.8f);
				// Row type + 1 is cast to QingXDLayout, so it must be an option row.
				QingXDLayout view = (QingXDLayout) itemList.get(type + 1);
				CurrentlayoutId = 1;
				// 移动效果变化
				if (itemList.size() < 4) {
					menuLayout.animate().x(0).y((int) (180 / dp))
							.setDuration(scrollDuration)
							.setListener(animListener);
					if (itemList.size() > 2) {
						menuV.animate().x((int) (183 / dp))
								.y((int) (200 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						menuLayout.animate().x(0).y((int) (180 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						for (int i = 0; i < itemList.size(); i++) {
							if (i == 0) {
								itemList.get(0).animate().x(0)
										.y((int) (365 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 1) {
								itemList.get(1).animate().x(0)
										.y((int) (179 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							} else if (i == 2) {
								itemList.get(2).animate().x(0)
										.y((int) (45 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							}
						}
					} else {
						menuV.animate().x((int) (185 / dp))
								.y((int) (370 / dp))
								.setDuration(scrollDuration)
								.setListener(animListener);
						int posY = (int) (220 / dp);
						episodeView.animate().x(0).y(posY)
								.setDuration(scrollDuration)
								.setListener(animListener);
						for (int i = 0; i < itemList.size(); i++) {
							if (i == 1) {
								itemList.get(1).animate().x(0)
										.y((int) (40 / dp))
										.setDuration(scrollDuration)
										.setListener(animListener);
							}
						}
					}

				} else {
					int posY = (int) (550 / dp);
					episodeView.animate().x(0).y(posY)
							.setDuration(scrollDuration)
							.setListener(animListener);
					dotV.setVisibility(View.GONE);
					for (int i = 0; i < itemList.size(); i++) {
						if (i == 1) {
							itemList.get(1).animate().x(0)
									.y((int) (365 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						} else if (i == 2) {
							itemList.get(2).animate().x(0)
									.y((int) (186 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						} else if (i == 3) {
							itemList.get(3).animate().x(0)
									.y((int) (42 / dp))
									.setDuration(scrollDuration)
									.setListener(animListener);
						}
					}
				}

				filterLayout.updateLineLayout(type + 1);
				if (view != null) {
					// 从集数重想上下移动时
					AnimationSet animsets = new AnimationSet(false);
					AlphaAnimation alphOutAnimations = new AlphaAnimation(0.0f,
							1.0f);
					alphOutAnimations.setFillAfter(true);
					alphOutAnimations.setDuration(50);
					animsets.addAnimation(alphOutAnimations);

					view.getChildAt(1).startAnimation(animsets);
					view.getChildAt(1).setVisibility(View.VISIBLE);
					view.getChildAt(0).setVisibility(View.INVISIBLE);
					TextView tVs = (TextView) view.getItemLsyout().getChildAt(0);
					tVs.setTextColor(Color.WHITE);
					tVs.setTextSize((int) (50 / sp));
					tVs.setAlpha(1.0f);
					view.getItemLsyout().setVisibility(View.VISIBLE);
					view.setCurrentFouse();
					android.widget.FrameLayout.LayoutParams bgParams;
					// Same frame width rule as the qingXD handler: 1570 above 3 items, else text
					// width plus 145 plus 335 per item.
					if (view.getItemSize() > 3) {
						bgParams = new LayoutParams((int) (1570 / dp),
								(int) (128 / dp));
					} else {
						bgParams = new LayoutParams(
								view.getTextWidth() + (int) (145 / dp)
										+ (view.getItemSize())
										* ((int) (335 / dp)), (int) (128 / dp));
					}
					view.getItemLsyout().setBackgroundResource(
							R.drawable.left_unfocuse);
					bgParams.topMargin = (int) (670 / dp);
					bgParams.leftMargin = (int) (190 / dp);
					updateViewLayout(focuseBg, bgParams);
				}
			}
		}
	}

	/**
	 * Implemented by the owner to close the menu; dis() is called when a row reports back or
	 * dismiss.
	 */
	public interface OnDismisListener {
		public void dis();
	}
}
