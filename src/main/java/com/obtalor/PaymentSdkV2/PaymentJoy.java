/*
 * Starts the payment SDK and keeps its process-wide state in static fields. init stores the game
 * and channel ids from the config, where a missing key gives an empty string. It then creates the
 * billing platform, hands it the activity and config, and calls its onCreate with the game's
 * callback. Finally it returns the platform for later pay calls.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCM26011;

import org.json.JSONObject;

/** The payment SDK's start and its state. */
public class PaymentJoy {
	public static String loginControl = "0";
	public static String Showcj = "";
	/** The player's registration date, yyyy-MM-dd. */
	public static String regtime = Constants.DATATIME;
	public static String Mapid = "0";
	public static String Uid = "";
	public static boolean Showaddhint;
	private static boolean cmInit;
	private static String orderid;
	private static String gameid;
	private static String cid;

	public static void setCmInit(boolean init) {
		cmInit = init;
	}

	public static void setorderid(String id) {
		orderid = id;
	}

	public static String getgameid() {
		return gameid;
	}

	public static String getcid() {
		return cid;
	}

	public static PlatformAdapter init(Activity activity, JSONObject config, PaymentCallback callback) {
		gameid = config.optString("gameId");
		cid = config.optString("channelId");
		PlatformAdapter platform = new PlatformCM26011();
		// init stores the activity and config that the platform's getters return, so it has to run
		// before onCreate.
		platform.init(activity, config);
		platform.onCreate(callback);
		return platform;
	}
}
