package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetNice {
	/** The phone's own number as digits; empty where there is none or it may not be read. */
	public static String getPhoneNumber(Context context) {
		try {
			String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return number == null ? "" : number.replaceAll("\\D", "");
		} catch (SecurityException e) {
			return "";
		}
	}
}
