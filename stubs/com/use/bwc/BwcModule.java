/* Stand-in for the outside bwc module, which can't be had here: the operator is on, no added hint. */
package com.use.bwc;

import android.content.Context;

import java.util.HashMap;

public class BwcModule {
	public static void setCallback(String operator, BwcInitCallback callback) {
		callback.initOperator("1");
	}

	public static boolean logE(Context context, HashMap<String, String> map) {
		return false;
	}
}
