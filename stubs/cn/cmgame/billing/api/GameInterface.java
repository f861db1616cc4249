/*
 * Stand-in for China Mobile's game billing and sign-in SDK, which can't be had here; not rebuilt.
 * Payment answers unpaid and sign-in "not signed in", unless a test's own call sets otherwise.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface ILoginCallback {
		void onResult(int resultCode, String flag, Object addition);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static int payResult = 2;
	private static Object payObject;
	private static String userId;

	/** For tests only: the next doBilling answers this once, then unpaid again. */
	public static void setPayResult(int resultCode, Object obj) {
		payResult = resultCode;
		payObject = obj;
	}

	/** For tests only: sign-in succeeds with this user id; null for "not signed in". */
	public static void setUserId(String id) {
		userId = id;
	}

	public static void doBilling(Activity activity, int propsType, String billingIndex, String cpParam,
			IPayCallback callback) {
		int resultCode = payResult;
		Object obj = payObject;
		setPayResult(2, null);
		callback.onResult(resultCode, billingIndex, obj);
	}

	public static void initializeApp(Activity activity, String gameName, String provider, String tel,
			String other, ILoginCallback callback) {
		callback.onResult(userId != null ? 1 : 0, userId, null);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Activity activity) {
	}
}
