package com.obtalor.PaymentSdkV2.Logic;

/** The game's callback for every payment SDK call. */
public interface PaymentCallback {
	void onCallback(int code, String msg, String info);
}
