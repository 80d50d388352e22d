/*
 * Lays out one horizontal page of home-screen tiles as absolutely positioned Block views in a
 * FrameLayout, and routes remote-control keys between them. update walks the page data from a
 * start index and turns each item's layout id into one to four blocks. It places them through
 * addBlock at the running crtPosX/crtPosY until four column units are filled, then returns where
 * the next page should start. addBlock tags blocks with consecutive ints; the key listener uses
 * these tags to step focus, and setSelectedBlock uses them to pick the edge block to focus after a
 * page flip. Flips and downward exits are reported through OnFlipListener, while the static
 * FlipPageListener is handed to each block created after it is set.
 */
package com.elraro.movieplatform.view.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.MoviePlatformActivity;
import com.elraro.movieplatform.base.HomeItemData;
import com.elraro.movieplatform.base.HomePageData;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;
import com.elraro.movieplatform.view.mainpage.BlockArgs.BlockType;
import com.elraro.movieplatform.view.mainpage.FlipPageListener.Direction;

import java.util.List;

public class Page2A2B extends FrameLayout
{
    /**
     * Page width in column units. crtBlockCount is compared against it, so a page holds at most
     * four single-width columns, and a two-column item uses two of them.
     */
    public static final int maxBlockCount = 4;

    // 比例因子
    private static float div = MoviePlatformActivity.resolutionDiv;
    /**
     * Origin of the first block in scaled pixels; div is read once when the class loads, so with
     * div 1.5 this is 90 / 1.5 = 60. crtPosX/crtPosY restart here on each update, and the DOWN key
     * test compares a block's top with startY.
     */
    private static final int startX = (int) (90 / div);
    private static final int startY = (int) (90 / div);

    /**
     * Per-page callback for flips and down exits, unlike the static listener shared by every
     * Page2A2B.
     */
    private OnFlipListener flipListener;
    private Context context;

    // 当前Block的数量
    private int crtBlockCount = 0;
    
    /**
     * Next tag handed out by addBlock. Tags are consecutive ints in add order, which
     * findViewWithTag(tag ± 1) and setSelectedBlock rely on. addBlock advances it, and update
     * resets it to 0 when it clears the views.
     */
    private int maxBlockTag = 0;

    // 当前的X,Y位置
    private int crtPosX = startX;
    /**
     * crtPosX/crtPosY are where addBlock puts the visible area of the next block. Each layout
     * branch moves them and puts crtPosY back to startY before the next item.
     */
    private int crtPosY = startY;

    /**
     * Stays -1 until update runs. The key listener reads it to refuse a left flip on page 0 and a
     * right flip beyond page2A2BCount - 1.
     */
    private int pageIndex = -1;

    /**
     * Static, so one listener set through setFlipPageListener serves every page. addBlock attaches
     * it only to blocks created after it is set.
     */
    private static FlipPageListener listener;

    /**
     * Raised by the key listener: onLiftFlip at the left edge, onRightFlip at the right edge,
     * onDownEvent when DOWN is pressed on a block below the top row.
     */
    public interface OnFlipListener {
        public void onLiftFlip();

        public void onRightFlip();

        public void onDownEvent();
    }

    /**
     * 控制翻页
     */
    OnKeyListener itemKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int pageIndex = getPageIndex();
            // Only Blocks created by addBlock get this listener, so the cast holds and the tag is
            // always an Integer.
            Block bl = (Block) v;
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    // Left edge means blockX 0. On page 0 there is nothing to flip to, so false
                    // leaves the key to normal focus search.
                    if(bl.blockX == 0 && pageIndex > 0)
                    {
                        if(flipListener != null)
                        {
                            flipListener.onLiftFlip();
                        }
                        // Returning true consumes the key even with no listener set, so focus does
                        // not move on its own.
                        return true;
                    }else{
                        return false;
                    }
                }
                else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    // A block touches the right edge when its x plus its width in column units
                    // equals this page's column count. For example, blockX 3 and unitWidth 1 on a
                    // four-column page give 4.
                    if(((bl.blockX + bl.unitWidth) == getBlockCount()) 
                            && pageIndex <= EntrancePage.page2A2BCount - 1)
                    {
                        if(flipListener != null)
                        {
                            flipListener.onRightFlip();
                        }
                        return true;
                    }else{
                        return false;
                    }
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    Log.v("lgx_ctg","bl.getId() == " + bl.getTop());
                    // Compares the block's laid-out top with startY. Blocks placed in rows below
                    // the first report onDownEvent; other blocks return false and leave the key to
                    // normal focus search.
                    if(bl.getTop() > startY)
                    {
                        if(flipListener != null)
                        {
                            flipListener.onDownEvent();
                        }
                        return true;
                    }else{
                        return false;
                    }
                }else if(keyCode == 765 || keyCode == 738 )
                {
                    // Keys 765/738 step to the next tag, which addBlock gave to the block added
                    // right after this one. At the right edge, a flip is raised only when no such
                    // block exists.
                    int tag = (Integer) v.getTag();
                    Block tagetB = (Block) findViewWithTag(tag + 1);
                    if(((bl.blockX + bl.unitWidth) == getBlockCount()) 
                            && pageIndex <= EntrancePage.page2A2BCount - 1)
                    {
                        if(tagetB != null)
                        {
                            tagetB.requestFocus();
                        }else{
                            if(flipListener != null)
                            {
                                flipListener.onRightFlip();
                            }
                        }
                        return true;
                    }else{
                        if(tagetB != null)
                        {
                            tagetB.requestFocus();
                        }
                        // False after moving focus leaves the event unconsumed, so it still
                        // reaches further key handling.
                        return false;
                    }
                }else if(keyCode == 764 || keyCode == 732)
                {
                    int tag = (Integer) v.getTag();
                    // Mirror of the branch above: steps to the block added just before. At the
                    // left edge, it flips only when tag - 1 finds nothing.
                    Block tagetB = (Block) findViewWithTag(tag - 1);
                    if(bl.blockX == 0 && pageIndex > 0)
                    {
                        if(tagetB != null)
                        {
                            tagetB.requestFocus();
                        }else{
                            if(flipListener != null)
                            {
                                flipListener.onLiftFlip();
                            }
                        }
                        return true;
                    }else{
                        if(tagetB != null)
                        {
                            tagetB.requestFocus();
                        }
                        return false;
                    }
                }
            }
            return false;
        }
    };

    public Page2A2B(Context context) {
        super(context);
        this.context = context;
        // Runs before any children exist; update calls it again once the headers and blocks are
        // added.
        ChangeFonts.changeViewFonts(this);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.flipListener = listener;
    }
    
    /**
     * 更新2A2B页面的UI
     * 
     * @param pageIndex  页面的index
     * @param hpData     页面对应的数据
     * @param startIndex 2A2B页面的第一个item的startIndex
     * @return 返回最后一个item的index的下一个
     */
    public int update(int pageIndex, HomePageData hpData, int startIndex) {
        // Stored first so the key listener sees the new page index.
        this.pageIndex = pageIndex;
        if (getChildCount() != 0)
        {
            // Drops the headers and blocks of a previous update. The counters below restart with
            // it, so tags begin at 0 again.
            removeAllViews();
        }
        crtBlockCount = 0;
        maxBlockTag = 0;
        crtPosX = startX;
        crtPosY = startY;
        int returnIndex;
        // Stops once four column units are used or the data ends. returnIndex is the first item
        // not consumed: skipped items count as consumed, while a two-column item that no longer
        // fits breaks out before the increment, so the next page starts with it.
        for(returnIndex = startIndex;returnIndex<hpData.getDataList().size() && crtBlockCount < maxBlockCount;returnIndex++)
        {
            HomeItemData hid = (HomeItemData) hpData.getDataList().get(returnIndex);
            String layoutId = hid.getLayoutId();
            if (layoutId == null)
            {
                continue;
            }
            if(((layoutId.equals("a_1_2")) || layoutId.equals("a_2_1")))
            {
                // a_1_2 and a_2_1 span two columns, so they fit only while at most two are used;
                // with three used they would reach five.
                if(crtBlockCount >=3)
                {
                    break;
                }
            }
            List<ListData> blockList = hid.getDataList();
            // An item with no list is skipped with no header and no columns. A list too short for
            // its layout still takes its columns, but addBlock just adds fewer blocks.
            if (blockList == null)
            {
                continue;
            }

            {// add header text
                String headText = hid.getItemTitle();
                if((headText != null) && (headText.trim().length() > 0))
                {
                    FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.LEFT);
                    textlp.leftMargin = (int) (crtPosX);
                    // crtPosY is back at startY when each item starts, so the title sits at startY
                    // / 4, above the top row, aligned with the item's first column.
                    textlp.topMargin = (int)(crtPosY / 4);
                    TextView textView = new TextView(context);
                    textView.setTextSize((int) (51.0f / MoviePlatformActivity.dipDiv));
                    textView.setTextColor(Color.parseColor("#3695d5"));
                    textView.setText(headText);
                    addView(textView, textlp);
                }
            }
            
            // Single-column items of width widthA split vertically into thirds. The y index passed
            // to addBlock is 0, 0.333 or 0.667, and crtPosY steps by one third-height plus spacing
            // per third.
            if (layoutId.equals("a1")
                    || layoutId.equals("a_1_3")
                    || layoutId.equals("a1_1_2")
                    || layoutId.equals("a1_2_1"))
            {
                if (layoutId.equals("a1"))
                {
                    addBlock(blockList, 0,BlockType.BLOCK_A_1, crtBlockCount, 0);
                }
                else if (layoutId.equals("a_1_3"))
                {
                    addBlock(blockList, 0, BlockType.BLOCK_A_1_3, crtBlockCount, 0);
                    crtPosY += BlockArgs.heightA_1_3 + BlockArgs.spacing;
                    addBlock(blockList, 1, BlockType.BLOCK_A_1_3, crtBlockCount, 0.333f);
                    crtPosY += BlockArgs.heightA_1_3 + BlockArgs.spacing;
                    addBlock(blockList, 2, BlockType.BLOCK_A_1_3, crtBlockCount, 0.667f);
                }
                else if (layoutId.equals("a1_1_2"))
                {
                    addBlock(blockList, 0, BlockType.BLOCK_A_1_3, crtBlockCount, 0);
                    crtPosY += BlockArgs.heightA_1_3 + BlockArgs.spacing;
                    addBlock(blockList, 1, BlockType.BLOCK_A_2_3, crtBlockCount, 0.333f);
                }
                else if (layoutId.equals("a1_2_1"))
                {
                    addBlock(blockList, 0, BlockType.BLOCK_A_2_3, crtBlockCount, 0);
                    // Skips the two-thirds block: two third-heights and two spacings, so the last
                    // third lines up with the other layouts.
                    crtPosY += (BlockArgs.heightA_1_3 + BlockArgs.spacing) * 2;
                    addBlock(blockList, 1, BlockType.BLOCK_A_1_3, crtBlockCount, 0.667f);
                }

                // The next column starts one widthA plus spacing to the right, and only one column
                // unit is counted.
                crtPosX += (BlockArgs.widthA + BlockArgs.spacing);
                crtPosY = startY;
                crtBlockCount++;
            }
            else// 2A
            {
                // BLOCK_2A sits at column crtBlockCount. The two third-height blocks sit in
                // columns crtBlockCount and crtBlockCount + 1, so crtPosX advances one column
                // between them and one after.
                if (layoutId.equals("a_1_2") || layoutId.equals("a_2_1"))
                {
                    if (layoutId.equals("a_1_2"))
                    {
                        addBlock(blockList, 0, BlockType.BLOCK_2A, crtBlockCount, 0);
                        crtPosY += (BlockArgs.heightA_1_3 + BlockArgs.spacing) * 2;
                        addBlock(blockList, 1, BlockType.BLOCK_A_1_3, crtBlockCount, 0.667f);
                        crtPosX += (BlockArgs.widthA + BlockArgs.spacing);
                        addBlock(blockList, 2, BlockType.BLOCK_A_1_3, crtBlockCount + 1, 0.667f);
                        crtPosX += (BlockArgs.widthA + BlockArgs.spacing);
                    }
                    else
                    {
                        // a_2_1 puts two thirds side by side on top. crtPosX then steps back so
                        // the 2A block starts under the first of them at y 0.333, and finally
                        // jumps two columns ahead.
                        addBlock(blockList, 0, BlockType.BLOCK_A_1_3, crtBlockCount, 0);
                        crtPosX += (BlockArgs.widthA + BlockArgs.spacing);
                        addBlock(blockList, 1, BlockType.BLOCK_A_1_3, crtBlockCount + 1, 0);
                        crtPosX -= (BlockArgs.widthA + BlockArgs.spacing);
                        crtPosY += (BlockArgs.heightA_1_3 + BlockArgs.spacing);
                        addBlock(blockList, 2, BlockType.BLOCK_2A, crtBlockCount, 0.333f);
                        crtPosX += (BlockArgs.widthA + BlockArgs.spacing) * 2;
                        crtPosY = startY;
                    }
                    crtPosY = startY;
                    // One item uses two column units; for example, from 1 used the page reaches 3.
                    crtBlockCount += 2;

                }
                else
                // 2B
                {

                    // B layouts use widthB columns split into halves. An id that matches none of
                    // them adds no block and no column, though its header text has already been
                    // added.
                    if (layoutId.equals("b_2"))
                    {
                        addBlock(blockList, 0, BlockType.BLOCK_B_1_2, crtBlockCount, 0);
                        // Half of height plus spacing moves down to the lower half.
                        crtPosY += (BlockArgs.height + BlockArgs.spacing) / 2;
                        addBlock(blockList, 1, BlockType.BLOCK_B_1_2, crtBlockCount, 0.5f);
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing);
                        crtPosY = startY;
                        crtBlockCount++;
                    }
                    else if (layoutId.equals("b4"))
                    {
                        addBlock(blockList, 0, BlockType.BLOCK_B_1_4, crtBlockCount, 0);
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        // b4 fills quadrants. Right-hand blocks get x index crtBlockCount + 0.5
                        // and lower ones y index 0.5, while crtPosX moves half a column right and
                        // back.
                        addBlock(blockList, 1, BlockType.BLOCK_B_1_4, 0.5f + crtBlockCount, 0);
                        crtPosX -= (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        crtPosY += (BlockArgs.height + BlockArgs.spacing) / 2;
                        addBlock(blockList, 2, BlockType.BLOCK_B_1_4, crtBlockCount, 0.5f);
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        addBlock(blockList, 3, BlockType.BLOCK_B_1_4, 0.5f + crtBlockCount, 0.5f);
                        crtPosY = startY;

                        // After the lower-right block, crtPosX is already half a column in, so
                        // another half reaches the next column.
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        crtBlockCount++;
                    }
                    else if (layoutId.equals("b_1_2"))
                    {

                        addBlock(blockList, 0, BlockType.BLOCK_B_1_2, crtBlockCount, 0);
                        crtPosY += (BlockArgs.height + BlockArgs.spacing) / 2;
                        addBlock(blockList, 1, BlockType.BLOCK_B_1_4, crtBlockCount, 0.5f);
                        // The upper half is one full-width block and the lower half two quarters.
                        // crtPosX steps half a column twice, ending at the next column.
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        addBlock(blockList, 2, BlockType.BLOCK_B_1_4, 0.5f + crtBlockCount, 0.5f);
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;

                        crtPosY = startY;
                        crtBlockCount++;
                    }
                    else if (layoutId.equals("b_2_1"))
                    {
                        addBlock(blockList, 0, BlockType.BLOCK_B_1_4, crtBlockCount, 0);
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        addBlock(blockList, 1, BlockType.BLOCK_B_1_4, 0.5f + crtBlockCount, 0);
                        crtPosX -= (BlockArgs.widthB + BlockArgs.spacing) / 2;
                        crtPosY += (BlockArgs.height + BlockArgs.spacing) / 2;
                        addBlock(blockList, 2, BlockType.BLOCK_B_1_2, crtBlockCount, 0.5f);

                        crtPosY = startY;
                        // Here crtPosX was stepped back after the top-right quarter, so a full
                        // column step reaches the next column.
                        crtPosX += (BlockArgs.widthB + BlockArgs.spacing);
                        crtBlockCount++;
                    }

                }

            }
        }// end for
        
        ChangeFonts.changeViewFonts(this);
        
        // Index of the first item the next page should start from; equal to size() when all data
        // was consumed.
        return returnIndex;
    }

    /**
     * getMax/getMin clamp the ends of the two vertical spans compared in setSelectedBlock.
     */
    private float getMax(float a, float b)
    {
        if(a > b)
        {
            return a;
        }else{
            return b;
        }
    }
    
    private float getMin(float a, float b)
    {
        if(a < b)
        {
            return a;
        }else{
            return b;
        }
    }

    // 当翻页的时候设置布局起焦点的 item
    public void setSelectedBlock(Direction direction,float selectedY, float unitHeight)
    {
        // For LEFT, only left-edge blocks (blockX 0) among the first three tags are considered,
        // and focus goes to the one whose vertical span overlaps selectedY..selectedY + unitHeight
        // the most.
        if(direction == Direction.LEFT)
        {
            float lastCoin = 0;
            Block selectedBlock = null;
            for(int xx=0;xx < maxBlockTag && xx < 3;xx++)
            {
                Block bs = (Block) findViewWithTag(xx);
                if(bs != null)
                {
                    if(bs.blockX == 0)
                    {
                        // Overlap of the two spans: "min" holds the later start and "max" the
                        // earlier end. For example, selectedY 0.333 and unitHeight 0.333 against
                        // blockY 0 and unitHeight 1 gives 0.667 - 0.333 = 0.333. Because lastCoin
                        // starts at 0, blocks that only touch or do not overlap are never picked,
                        // and a tie keeps the lower tag.
                        float min = getMax(selectedY, bs.blockY);
                        float max = getMin(selectedY + unitHeight, bs.blockY + bs.unitHeight);
                        
                        Log.i("test_focus", "last coin = " + lastCoin + ", min = " + min + ", max = " + max);
                        // 选择重合度最搞的item作为焦点
                        if(max - min > lastCoin)
                        {
                            lastCoin = max - min;
                            selectedBlock = bs;
                        }
                    }
                }
            }
            
            if(selectedBlock != null)
            {
                selectedBlock.requestFocus();
                Log.i("test_focus", "selected block tag = " + selectedBlock.getTag());
            }
            
        }else if(direction == Direction.RIGHT)
        {
            float lastCoin = 0;
            Block selectedBlock = null;
            // Only the last three tags are checked. With fewer than three blocks, the start is
            // negative, and findViewWithTag finds nothing for tags below 0.
            for(int xx=maxBlockTag - 3;xx < maxBlockTag;xx++)
            {
                Block bs = (Block) findViewWithTag(xx);
                if(bs != null)
                {
                    // Same right-edge test the key listener uses for a right flip.
                    if(bs.blockX + (bs.unitWidth)  == crtBlockCount)
                    {
                        float min = getMax(selectedY, bs.blockY);
                        float max = getMin(selectedY + unitHeight, bs.blockY + bs.unitHeight);
                        
                        Log.i("test_focus", "last coin = " + lastCoin + ", min = " + min + ", max = " + max);
                        // 选择重合度最搞的item作为焦点
                        if(max - min > lastCoin)
                        {
                            lastCoin = max - min;
                            selectedBlock = bs;
                        }
                    }
                }
            }
            
            if(selectedBlock != null)
            {
                selectedBlock.requestFocus();
                Log.i("test_focus", "selected block tag = " + selectedBlock.getTag());
            }
        }
    }
    
    /**
     * 添加一块Block
     * 
     * @param dataFromNet block的数据列表
     * @param n           某个item的index
     * @param type        block的类型
     * @param xIndex      block的x坐标 
     * @param yIndex      block的y坐标 
     */
    public void addBlock(List<ListData> dataFromNet, int n,
            BlockType type, float xIndex, float yIndex) {
        // A null list, a list too short for index n, or a null entry adds nothing and uses no tag,
        // so tags stay consecutive over the blocks that exist.
        if (dataFromNet != null && dataFromNet.size() > n) {
            ListData data = dataFromNet.get(n);
            if (data != null) {
                Block bb = Block.createBlock(context, data, type,
                        xIndex, yIndex);
                bb.setOnKeyListener(itemKeyListener);
                // The tag is taken before the increment, so the first block gets 0 and maxBlockTag
                // ends equal to the number of blocks added.
                bb.setTag(maxBlockTag);
                maxBlockTag ++;
                
                if(listener != null)
                {
                    bb.setFlipPageListener(listener);
                }
                
                float blockWidth = bb.getBlockWidth();
                float blockHeight = bb.getBlockHeight();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        (int) blockWidth, (int) blockHeight,
                        Gravity.TOP | Gravity.LEFT);
                
                // The view gets the full block size but is placed so the nude area starts at
                // crtPosX/crtPosY, with the extra split evenly on both sides. For example, width
                // 300, nude width 260 and crtPosX 90 give leftMargin 70.
                lp.leftMargin = (int) (crtPosX - (blockWidth - bb.getNudeWidth()) / 2);
                lp.topMargin = (int) (crtPosY - (blockHeight - bb.getNudeHeight()) / 2);
                addView(bb, lp);
            }
        }
    }

    /**
     * Affects only blocks added later; existing blocks keep whatever listener they were given.
     */
    public static void setFlipPageListener(FlipPageListener listener)
    {
        Page2A2B.listener = listener;
    }
    
    /**
     * Column units used, not blocks: a b4 item adds four blocks but one unit.
     */
    public int getBlockCount()
    {
        return crtBlockCount;
    }

    /**
     * Equals the number of blocks on the page, since tags run from 0 without gaps.
     */
    public int getMaxBlockTag()
    {
        return maxBlockTag;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }
}
