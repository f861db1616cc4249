/*
 * Base for billing platforms. init stores the activity and config. pay(String, callback) records
 * the charge point in the adapter's payment map and then hands off to the subclass's pay. The
 * helpers read default settings from an asset, fetch order info over HTTP, and save login results
 * to private preferences. Because getActivity and saveLogin use the stored activity, init must
 * come before any of them.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

/** The base of each billing platform: its activity, config and payment map. */
public abstract class PlatformAdapter {
	private Activity activity;
	private JSONObject paymentConfig;
	/**
	 * One map per adapter, reused across payments: each pay overwrites CHARGE_POINT, and any other
	 * keys stay until they are replaced.
	 */
	private final HashMap<String, String> paymentMap = new HashMap<>();

	public void init(Activity activity, JSONObject paymentConfig) {
		this.activity = activity;
		this.paymentConfig = paymentConfig;
	}

	public void pay(String chargePoint, PaymentCallback callback) {
		paymentMap.put("CHARGE_POINT", chargePoint);
		// The charge point is stored first, so the subclass's pay can read it from getPaymentMap.
		pay(callback);
	}

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract boolean isMusicOn();

	public abstract void exitGame(PaymentCallback callback);

	public abstract void moreGame(PaymentCallback callback);

	public Activity getActivity() {
		return activity;
	}

	public HashMap<String, String> getPaymentMap() {
		return paymentMap;
	}

	public JSONObject getPaymentConfig() {
		return paymentConfig;
	}

	public String getDefaultConfig(Context context, String key) {
		// Gives null where the asset or the key is missing, because null is the default passed
		// through.
		return FAProperty.getString(context, "payment_res/default_config.txt", key, null);
	}

	/** The order server's answer: a GET, or a POST of params where they are not null. */
	public String getOrderinfo(String url, String params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes the request a POST with the params as its body; with params null
		// it stays a GET.
		if (params != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(params.getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream()) {
			// The \A delimiter matches only at the start of input, so next returns the whole body
			// as one token; an empty body has no token and gives "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}

	public void bindThirdLoginAccount(String json, String platform) {
		saveLogin(json, platform);
	}

	public void bindThirdLoginErrorMsg(String json, String platform) {
		saveLogin(json, platform);
	}

	/**
	 * Both bind methods write under the platform name, so a later call replaces an earlier one for
	 * that platform; commit writes synchronously.
	 */
	private void saveLogin(String json, String platform) {
		activity.getSharedPreferences("pay_ment_file", Context.MODE_PRIVATE).edit().putString(platform, json).commit();
	}
}
