/*
 * Dialog in the app's dialog style that hosts an upgrade view supplied through setDialogView and,
 * when that view is flagged as the download view, notifies its listener on the back key.
 */
package com.elraro.movieplatform.upgrade.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elraro.movieplatform.R;

public class CheckResultDialog extends Dialog {

    private onDismissListener mListener;

    private boolean isDownDialog = false;

    private boolean isEnforce;

    public CheckResultDialog(Context context) {
        super(context, R.style.dialog);
    }

    public void setonDismissListener(onDismissListener listener) {
        mListener = listener;
    }

    public void setDialogView(View view, boolean isDown, boolean isEnforce) {
        isDownDialog = isDown;
        this.isEnforce = isEnforce;
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        // The listener runs before super.onBackPressed, so it is called while the dialog is still
        // open; dialogs not flagged as download views just close.
        if (isDownDialog) {
            if (mListener != null) {
                mListener.onDialogDismiss();
            }
        }
        if (isEnforce) {
            
        }
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface onDismissListener {
        public void onDialogDismiss();
    }
}
