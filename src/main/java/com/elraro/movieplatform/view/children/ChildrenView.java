/*
 * Builds the children's screen by inflating R.layout.children into this RelativeLayout and keeping
 * references to its ChildrenMainView and ChildrenButtomView. All three constructors follow the
 * same order: inflate and grab the children, set the background, then apply fonts. Callers push
 * ListData into the two children through updateMainView, updateButtomView or updateAllView (main
 * first, then bottom). Each update ignores missing or empty input and keeps whatever the child
 * already shows.
 */
package com.elraro.movieplatform.view.children;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elraro.media.api.Log;
import com.elraro.movieplatform.R;
import com.elraro.movieplatform.base.ListData;
import com.elraro.movieplatform.util.ChangeFonts;

public class ChildrenView extends RelativeLayout {

    private static final String TAG = "ChildrenView";

    private ChildrenMainView mainView;
    private ChildrenButtomView buttomView;
    private Context context;

    /**
     * Fonts are applied last so the inflated children are already in the tree when this view is
     * handed to ChangeFonts.
     */
    public ChildrenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        
        setBackgroundResource(R.drawable.child_bg);
        ChangeFonts.changeViewFonts(this);

    }

    public ChildrenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setBackgroundResource(R.drawable.child_bg);
        ChangeFonts.changeViewFonts(this);
    }

    public ChildrenView(Context context) {
        super(context);
        this.context = context;
        initView();
        setBackgroundResource(R.drawable.child_bg);
        ChangeFonts.changeViewFonts(this);
    }
    
    /**
     * init all views
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this layout itself, so the lookups below
        // search the freshly added children.
        View child = inflater.inflate(R.layout.children, this, true);
        mainView = (ChildrenMainView) child.findViewById(R.id.children_main_view);       
        buttomView = (ChildrenButtomView) child.findViewById(R.id.children_buttom_view);
        // Focus is requested on this layout and then on mainView. mainView is made focusable first
        // because requestFocus fails on a view that cannot take focus, and the main area ends up
        // focused.
        this.requestFocus();
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
        mainView.requestFocus();
    }

    /**
     * update main metro view
     * 
     * @param ibList
     */
    public synchronized void updateMainView(ListData ibList) {
        // Null data, a null inner list or an empty list skips the update entirely, leaving the
        // previous content in mainView.
        if (ibList != null && ibList.getLists() != null && ibList.getLists().size() > 0) {
        	for(ListData item : ibList.getLists())
        		Log.d("TSAG","-------<>"+item.getTitle());
            Log.i("TSAG", "update main List : " + ibList.getLists().size());
            mainView.update(ibList.getLists());
        }
    }
    /**
     * update buttom metro view
     * 
     * @param ibList
     */
    public synchronized void updateButtomView(ListData ibList) {
        // Uses the same guard as updateMainView: null or empty input leaves buttomView unchanged.
        if (ibList != null && ibList.getLists() != null && ibList.getLists().size() > 0) {
            Log.i("TSAG", "update buttom List : " + ibList.getLists().size());
            buttomView.update(ibList.getLists());
        }
    }
    
    /**
     * update all view
     * 
     * @param mainList
     * @param buttomList
     */
    public void updateAllView(ListData mainList, ListData buttomList) {
        updateMainView(mainList);
        updateButtomView(buttomList);
    }
}
