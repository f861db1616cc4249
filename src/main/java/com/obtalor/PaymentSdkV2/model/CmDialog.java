/*
 * Wraps a two-button alert asking whether to retry a payment, with a default question when message
 * is null. The builder is made once in the constructor, and each show call opens a new dialog from
 * it. Neither button passes any json to the callback.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks whether to pay again: confirm answers 100, cancel 102. */
public class CmDialog {
	public interface Callback {
		void onCallback(int code, String msg, String json);
	}

	private final AlertDialog.Builder builder;

	public CmDialog(Context context, String message, final Callback callback) {
		builder = new AlertDialog.Builder(context)
				.setMessage(message != null ? message : "支付未完成，是否重新支付？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback(100, "确定", null);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCallback(102, "取消", null);
					}
				});
	}

	public void show() {
		builder.show();
	}
}
