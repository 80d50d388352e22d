/*
 * An ImageView that cuts a given bitmap to the shape of the R.drawable.style image and shows the
 * result. setDisBitmap composites the two on a new canvas. It then passes the finished bitmap
 * through the Handler, which calls setImageBitmap on the thread that created the view.
 */
package com.elraro.movieplatform.view.metroview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.obbetia.util.SkyScreenParams;
import com.elraro.movieplatform.R;

public class BaseItemBlurView extends ImageView {
	private Context mContext;
	private Bitmap bitmapDis;
	private Bitmap bitmapSrc;
	private Paint mPaint;
	private PorterDuffXfermode porterDuffXfermode;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			setImageBitmap(bitmap);
		}
	};

	public BaseItemBlurView(Context context) {
		super(context);
		this.mContext = context;
		initPaint();
	}

	/**
	 * 初始化对象
	 */
	private void initPaint() {
		bitmapSrc = SkyScreenParams.getInstence(mContext).readBitMap(mContext, R.drawable.style);
		// DST_IN keeps the pixels already on the canvas only where the mask drawn over them is
		// opaque, scaling their alpha by the mask's alpha.
		porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 切割图片
	 * 
	 * @param bitmap
	 */
	public void setDisBitmap(Bitmap bitmap) {
		bitmapDis = bitmap;
		Bitmap roundConcerImage = Bitmap.createBitmap(bitmapDis.getWidth(), bitmapDis.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConcerImage);
		if (bitmapDis != null && !bitmapDis.isRecycled()) {
			canvas.drawBitmap(bitmapDis, 0, 0, mPaint);
		}
		mPaint.setXfermode(porterDuffXfermode);
		// The mask is drawn unscaled at the origin of the new bitmap.
		canvas.drawBitmap(bitmapSrc, 0, 0, mPaint);
		// Resetting the mode lets the next call draw its bitmap normally.
		mPaint.setXfermode(null);
		bitmapDis = roundConcerImage;
		if (bitmapDis != null) {
			Message msg = handler.obtainMessage();
			msg.obj = bitmapDis;
			// Handing the bitmap to the handler lets setDisBitmap run on a worker thread while
			// setImageBitmap runs on the view's thread.
			handler.sendMessage(msg);
		}

	}
}
