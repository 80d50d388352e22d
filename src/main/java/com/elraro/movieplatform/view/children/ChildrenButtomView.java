/*
 * Lays out and drives a horizontal row of ChildrenButtomItemView tiles inside an inflated layout
 * that also holds left and right arrow images. update copies the caller's list, lets updateView
 * grow or shrink the tile set to the new size, then rebinds every tile with its id, tag, colour
 * index, listeners, scale and data. Tiles are reused across updates: new ones are appended and
 * surplus ones removed from the end. Each tile's focus listener scales the focused tile up and the
 * one losing focus back down, and, when there are more than eight items, shows or hides the arrows
 * using preIndex, isLeftOk and isRightOk.
 */
package com.elraro.movieplatform.view.children;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.data.HomeDataApi;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.util.HomePageImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildrenButtomView extends RelativeLayout {

    private static final String TAG = "ChildrenButtomView";

    /**
     * Design pixel values are divided by this to get screen pixels; it is copied once when the
     * class loads.
     */
    private static float dp = MoviePlatformActivity.resolutionDiv;
    /**
     * The number of tiles currently built, which updateView compares against. Each instance keeps
     * its own count, and every constructor resets it to 0.
     */
    private int dataSize = 0;
    private ImageView leftIV, rightIV;
    private FrameLayout mainFL;
    private Context context;
    private int pointY;
    private int itemSpace, itemWidth;
    private HomePageImgLoader homePageLoader;
    private List<ChildrenButtomItemView> itemViewList;
    private int itemHeight;
    /**
     * Grow animators keyed by tile id, so a tile losing focus can cancel its own still-running
     * grow animation.
     */
    private HashMap<Integer, ObjectAnimator> objectMap;

    /**
     * Id of the last focused tile plus the arrow flags; the focus listener compares against these
     * to tell the direction of a move, and updateView resets all three.
     */
    private int preIndex = 0;
    private boolean isRightOk = false, isLeftOk = false;

    public ChildrenButtomView(Context context) {

        super(context);
        this.context = context;

        initValues();
        initView();
    }

    public ChildrenButtomView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

        initValues();
        initView();
    }

    public ChildrenButtomView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;

        initValues();
        initView();
    }

    @SuppressLint("UseSparseArrays")
    private void initValues() {

        homePageLoader = HomePageImgLoader.from();
        objectMap = new HashMap<Integer, ObjectAnimator>();

        pointY = (int) (20 / dp);
        // itemSpace is negative, so with dp = 1 each tile starts 246 - 44 = 202 px after the
        // previous one and overlaps it by 44 px.
        itemSpace = (int) (-44 / dp);
        itemWidth = (int) (246 / dp);
        itemHeight = (int) (288 / dp);
        itemViewList = new ArrayList<ChildrenButtomItemView>();
        itemViewList.clear();
        dataSize = 0;
    }

    private void initView() {

        // Inflating with attachToRoot true adds main_buttom under this view and returns this view,
        // so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.main_buttom, this, true);

        leftIV = (ImageView) view.findViewById(R.id.main_buttom_left);
        leftIV.setImageResource(R.drawable.child_buttom_left);
        leftIV.setVisibility(View.INVISIBLE);

        rightIV = (ImageView) view.findViewById(R.id.main_buttom_right);
        rightIV.setImageResource(R.drawable.child_buttom_right);
        rightIV.setVisibility(View.INVISIBLE);

        mainFL = (FrameLayout) view.findViewById(R.id.main_buttom_main_view);
        // mainFL must start empty, because updateView relies on its child positions matching
        // itemViewList indices when it removes by index.
        mainFL.removeAllViews();
    }

    private void updateView(int listSize) {

        Log.d(TAG, "updateView newSize:" + listSize + "   orgSize:" + dataSize);

        // Every rebuild restarts arrow tracking as if focus were on the first tile.
        preIndex = 0;
        isRightOk = false;
        isLeftOk = false;

        // More than eight items shows only the right arrow at first; with eight or fewer neither
        // arrow shows.
        if (listSize > 8) {

            leftIV.setVisibility(View.INVISIBLE);
            rightIV.setVisibility(View.VISIBLE);
        } else {
            leftIV.setVisibility(View.INVISIBLE);
            rightIV.setVisibility(View.INVISIBLE);
        }

        // An empty list drops every tile, and with dataSize then 0 the next non-empty update
        // builds all tiles from index 0.
        if (listSize == 0) {

            mainFL.removeAllViews();
            itemViewList.clear();

        } else if (listSize > 0) {

            int pointX = 0;
            //add
            if (listSize > dataSize) {

                // New tiles continue where the existing ones end: growing from 3 to 5 tiles with
                // dp = 1 places tile 3 at 3 * 202 = 606 px and tile 4 at 808 px.
                pointX = dataSize * (itemWidth + itemSpace);
                for (int i = dataSize; i < listSize; i++) {
                    Log.d(TAG, "add item-->" + i);

                    ChildrenButtomItemView itemView = new ChildrenButtomItemView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    params.leftMargin = pointX;
                    params.topMargin = pointY;
                    itemView.setLayoutParams(params);
                    itemView.setFocusable(true);
                    // Tiles rest at 0.9 scale, which the focus listener treats as the unfocused
                    // size.
                    itemView.setScaleX(0.9f);
                    itemView.setScaleY(0.9f);
                    mainFL.addView(itemView);
                    itemViewList.add(itemView);
                    ChangeFonts.changeViewFonts(itemView);

                    pointX = pointX + itemWidth + itemSpace;
                }
            } else if (listSize < dataSize) {
                //remove
                for (int i = dataSize - 1; i > listSize - 1; i--) {
                    Log.d(TAG, "remove item-->" + i);

                    // Removing from the end keeps index i pointing at the same tile in mainFL and
                    // in itemViewList, and leaves lower indices unchanged.
                    mainFL.removeViewAt(i);
                    itemViewList.remove(i);
                }
            }
        }

        // Recorded after the rebuild so the next call adds or removes relative to this size.
        dataSize = listSize;
    }

    /**
     * Synchronized on this view; the copy keeps this pass on the same size that updateView used,
     * which itemViewList.get(i) below depends on, even if the caller's list changes meanwhile.
     */
    public synchronized void update(List<ListData> newList) {

        List<ListData> newListClone = new ArrayList<ListData>();
        newListClone.clear();
        newListClone.addAll(newList);

        updateView(newListClone.size());

        Log.d(TAG, "update updateDatas:" + newListClone.size() + "   orgSize:" + itemViewList.size());

        for (int i = 0; i < newListClone.size(); i++) {

            final ChildrenButtomItemView buttomItemView = itemViewList.get(i);
            // Listeners are cleared first because tiles are reused: a tile that was last before a
            // grow would otherwise keep blocking DPAD_RIGHT.
            buttomItemView.setOnFocusChangeListener(null);
            buttomItemView.setOnKeyListener(null);
            buttomItemView.setId(i);
            buttomItemView.setBackgroundIndex(i);
            // The tag carries this update's list size into the focus listener, which reads it back
            // from the view.
            buttomItemView.setTag(Integer.valueOf(newListClone.size()));
            buttomItemView.setDefaultBackground();

            // The first tile swallows DPAD_LEFT and the last swallows DPAD_RIGHT, so focus cannot
            // leave the row sideways at its ends; with a single item only the first branch runs,
            // so only left is blocked.
            if (i == 0) {

                buttomItemView.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? true : false;
                    }
                });
            } else if (i == newListClone.size() - 1) {

                buttomItemView.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? true : false;
                    }
                });
            }

            buttomItemView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    ChildrenButtomItemView itemView = (ChildrenButtomItemView) v;
                    int newListCloneSize = (Integer) v.getTag();

                    if (hasFocus) {

                        if (newListCloneSize > 8) {

                            // Moving right from tile 7 onto tile 8 shows the left arrow; reaching
                            // tile 0 hides it again.
                            if (v.getId() == 8 && preIndex == v.getId() - 1 && !isLeftOk) {

                                leftIV.setVisibility(View.VISIBLE);
                                isLeftOk = true;
                            }
                            if (v.getId() == 0 && isLeftOk) {

                                leftIV.setVisibility(View.INVISIBLE);
                                isLeftOk = false;
                            }

                            // With 12 items: stepping from 10 to 11 hides the right arrow and sets
                            // isRightOk; stepping left from 4 to 3 (12 - 9) shows it again and
                            // clears the flag.
                            if (v.getId() == (newListCloneSize - (8 + 1)) && (v.getId() == preIndex - 1) && isRightOk) {

                                isRightOk = false;
                                rightIV.setVisibility(View.VISIBLE);
                            }
                            if (v.getId() == (newListCloneSize - 1) && (preIndex == v.getId() - 1) && !isRightOk) {

                                isRightOk = true;
                                rightIV.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Stored on every focus gain so the next gain can tell whether focus came
                        // from the neighbouring tile.
                        preIndex = v.getId();

                        // Snapping to 0.9 first makes the grow always start from the resting size.
                        if (itemView.getScaleX() != 0.9f) {

                            itemView.setScaleX(0.9f);
                            itemView.setScaleY(0.9f);
                        }

                        ObjectAnimator animator = AnimUtil.getScaleValueAnimator(
                                itemView, 200, 0.9f, 1f);
                        animator.start();

                        // Kept so the focus-loss branch can find and cancel this animator; a later
                        // gain on the same id replaces it.
                        objectMap.put(itemView.getId(), animator);

                    } else {

                        // If the grow is still running it is cancelled and the tile snapped to
                        // 0.9, so no shrink plays; animators that already finished stay in the
                        // map.
                        if (objectMap.get(itemView.getId()) != null) {

                            if (objectMap.get(itemView.getId()).isRunning()) {

                                objectMap.get(itemView.getId()).cancel();
                                objectMap.remove(itemView.getId());

                                if (itemView.getScaleX() != 0.9f) {

                                    itemView.setScaleX(0.9f);
                                    itemView.setScaleY(0.9f);
                                }
                            }
                        }

                        // Only a tile that fully reached 1.0 plays the shrink animator; any other
                        // scale is snapped to 0.9.
                        if (itemView.getScaleX() == 1.0f) {

                            ObjectAnimator anim = AnimUtil.getScaleValueAnimator(
                                    itemView, 100, 1f, 0.9f);
                            anim.start();

                        } else {

                            if (itemView.getScaleX() != 0.9f) {

                                itemView.setScaleX(0.9f);
                                itemView.setScaleY(0.9f);
                            }
                        }
                    }
                }
            });

            buttomItemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    ChildrenButtomItemView itemView = (ChildrenButtomItemView) v;
                    // The click passes the tile's bound ListData to HomeDataApi; setMyData sets it
                    // further down in this loop.
                    HomeDataApi.getInstance().clickListData(context, itemView.getMyData());
                }
            });

            // Reused tiles may still be scaled from earlier focus, so each rebind returns them to
            // 0.9.
            if (buttomItemView.getScaleX() != 0.9f) {

                buttomItemView.setScaleX(0.9f);
                buttomItemView.setScaleY(0.9f);
            }

            // setBackgroundIndex(i) ran above, so setName below applies colour i % 8.
            buttomItemView.setMyData(newListClone.get(i));
            buttomItemView.setIconBitmap(homePageLoader, newListClone.get(i).getChildIcon());
            buttomItemView.setName(newListClone.get(i).getTitle());
        }
    }
}
