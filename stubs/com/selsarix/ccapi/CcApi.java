// Stand-in for the payment app's API: no payment can be made here, so every purchase answers unpaid (status 1).
package com.selsarix.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CcApi {
	public interface PurchaseCallBack {
		/**
		 * resultstatus 0 paid, 1 failed, other values an error.
		 */
		void pBack(int resultstatus, String tradeid, String uslever, String resultmsg, double balance, String purchWay, String path);
	}

	/**
	 * The status every purchase answers with. Only a test may set it to 0 (paid).
	 */
	public static int resultStatus = 1;

	public CcApi(Context context) {
	}

	/**
	 * Answers on the main thread, as the payment app's result would arrive.
	 */
	public void purchase(final OrderData order, final PurchaseCallBack callBack) {
		final int status = resultStatus;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.pBack(status, order.tradeId, "", status == 0 ? "paid" : "not paid", 0, "", "");
			}
		});
	}
}
