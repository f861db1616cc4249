/*
 * Drives the CM billing platform through PaymentJoy.init under Robolectric.
 * GameInterface.setPayResult and setUserId set the billing SDK's answers per test, and one shared
 * callback records each reported code. Each test builds a fresh activity and config, resets static
 * state such as pre and regtime, then calls pay and pumps the main looper until a code arrives.
 * Saved results are read back from the pay_ment_file preferences, toasts from ShadowToast, and the
 * billing data line from the FALog log. The tests cover init and login, each pay result, the retry
 * dialog, order ids from a local server, day buckets, exit and more-games, asset copying, and the
 * helper encodings.
 */
package com.obtalor.PaymentSdkV2.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformCM26011Test {
	/**
	 * A thread-safe list, because the polling loop in pay() reads its size between sleeps while
	 * results may be written from any thread.
	 */
	private final List<Integer> codes = new CopyOnWriteArrayList<>();
	private final PaymentCallback callback = new PaymentCallback() {
		@Override
		public void onCallback(int code, String msg, String info) {
			codes.add(code);
		}
	};
	private Activity activity;

	private PlatformAdapter init(String gameId) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clearing the static pre keeps an earlier test's value from carrying over; regtime set to
		// today makes the day count 0 unless a test changes it.
		PlatformCM26011.pre = null;
		PaymentJoy.regtime = LocalDate.now().toString();
		// The only charge point the config holds; pay below always asks for "1".
		JSONObject config = new JSONObject().put("gameId", gameId).put("channelId", "10001234567")
				.put("charges.chargePoint_1", new JSONObject().put("goodsPrice", "100").put("platIndex", "001"));
		PlatformAdapter platform = PaymentJoy.init(activity, config, callback);
		// Drops the code init reports (100, per the init test) so that codes holds only later
		// results.
		codes.clear();
		return platform;
	}

	/**
	 * Returns the first code reported after this call. It pumps the main looper and sleeps 10 ms
	 * between checks for up to 1000 rounds, about 10 s. If nothing arrives, codes.get throws
	 * IndexOutOfBoundsException.
	 */
	private int pay(PlatformAdapter platform) throws InterruptedException {
		int before = codes.size();
		platform.pay("1", callback);
		for (int i = 0; i < 1000 && codes.size() == before; i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		return codes.get(before);
	}

	private String saved(String key) {
		return activity.getSharedPreferences("pay_ment_file", Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void loadsNativeLibrary() {
		// Passes as long as onCreateOfApplication does not throw.
		PlatformCM26011.onCreateOfApplication(RuntimeEnvironment.getApplication());
	}

	@Test
	public void initReportsSuccessThenLogsInAndKeepsAccountOrError() throws Exception {
		GameInterface.setUserId("u42");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty config is enough for init to report 100 at once; login then completes on the
		// main looper within 200 ms and saves the user id as JSON under "cm".
		PaymentJoy.init(activity, new JSONObject(), callback);
		assertEquals(List.of(100), codes);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("{\"userId\":\"u42\"}", saved("cm"));

		// With no user id, a msg entry replaces the earlier account under the same "cm" key.
		GameInterface.setUserId(null);
		init("100");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("{\"msg\":\"result=0\"}", saved("cm"));
	}

	@Test
	public void payReportsEachResultWithToastAndSavesIt() throws Exception {
		PlatformAdapter platform = init("100");
		// With initsuc false, pay reports 101 and a toast asks the player to wait for init to
		// finish.
		PlatformCM26011.initsuc = false;
		assertEquals(101, pay(platform));
		assertEquals("未初始化成功，请稍后", ShadowToast.getTextOfLatestToast());

		PlatformCM26011.initsuc = true;
		// doBilling answers unpaid (2) by default, which gives 101 and a saved PaycmCode of "2"; a
		// result set by setPayResult applies to one billing only.
		assertEquals(101, pay(platform));
		assertEquals("2", saved("PaycmCode"));
		// Result 1 with "0" is success (100) and result 3 is cancel (102), and each outcome is
		// saved to preferences.
		GameInterface.setPayResult(1, "0");
		assertEquals(100, pay(platform));
		assertEquals("1", saved("PaycmCode"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		GameInterface.setPayResult(3, null);
		assertEquals(102, pay(platform));
		assertEquals("支付取消", saved("PaycmInfo"));
	}

	@Test
	public void resultTenOpensCmDialogWhoseConfirmPaysAgain() throws Exception {
		PlatformAdapter platform = init("100");
		PlatformCM26011.initsuc = true;
		// Result 1 with "10" reports nothing yet and shows the retry dialog. Confirming pays
		// again, and that second billing gets the default unpaid answer, so 101 is the only code.
		GameInterface.setPayResult(1, "10");
		platform.pay("1", callback);
		shadowOf(getMainLooper()).idle();
		assertTrue(codes.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of(101), codes);
	}

	@Test
	public void orderIdComesFirstForGame307() throws Exception {
		OrderServer server = new OrderServer();
		// The proxy settings route the platform's HTTP order request to the loopback server,
		// whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			// Game 307 fetches an order id before billing, and ltOrderId must equal the id the
			// server gave out last.
			PlatformAdapter platform = init("307");
			PlatformCM26011.initsuc = true;
			GameInterface.setPayResult(1, "0");
			assertEquals(100, pay(platform));
			assertEquals(server.getLastOrderId(), PlatformCM26011.ltOrderId);

			// A server status of 0 fails the payment with 101, and so does having no active
			// network.
			server.status = 0;
			assertEquals(101, pay(platform));
			ConnectivityManager connectivity =
					(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
			assertEquals(101, pay(platform));
		} finally {
			// Clearing only proxyHost is enough, because Java ignores proxyPort when no host is
			// set.
			System.clearProperty("http.proxyHost");
			server.stop();
		}
	}

	@Test
	public void dayBucketsOfTheBillingData() throws Exception {
		PlatformAdapter platform = init("100");
		PlatformCM26011.initsuc = true;
		// Each pair is days since registration and the bucket digit expected in the logged inof1
		// line: 0 gives 0, 15 gives 7, 45 gives 8, and 100 gives 9.
		long[][] daysAndBuckets = {{0, 0}, {15, 7}, {45, 8}, {100, 9}};
		for (long[] days : daysAndBuckets) {
			PaymentJoy.regtime = LocalDate.now().minusDays(days[0]).toString();
			pay(platform);
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FALog");
			String inof1 = "";
			// Log lines accumulate across the loop's passes, so the last inof1 line is the one
			// from this pass.
			for (ShadowLog.LogItem item : logs) {
				if (item.msg.startsWith("inof1")) {
					inof1 = item.msg;
				}
			}
			assertEquals("inof110" + days[1] + "111111111100", inof1);
		}
	}

	@Test
	public void exitGameMoreGameAndMusic() throws Exception {
		PlatformAdapter platform = init("100");
		// Confirming exit reports 100, cancelling reports 102, and moreGame reports 100 straight
		// away.
		platform.exitGame(callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		platform.exitGame(callback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		platform.moreGame(callback);
		assertEquals(List.of(100, 102, 100), codes);
		assertTrue(platform.isMusicOn());
	}

	@Test
	public void copyAssetsAndShowtip() throws Exception {
		PlatformCM26011 platform = (PlatformCM26011) init("100");
		File to = new File(activity.getFilesDir(), "config.txt");
		// copyAssets writes the asset byte for byte and returns true, and returns false for a
		// missing asset.
		assertTrue(PlatformCM26011.copyAssets(activity, "payment_res/default_config.txt", to));
		assertEquals("forcelogin=0\ncmForceCharge=\n", new String(Files.readAllBytes(to.toPath()), "UTF-8"));
		assertFalse(PlatformCM26011.copyAssets(activity, "payment_res/missing.txt", to));

		// showtip posts a progress dialog to the main looper, and the next pay dismisses it.
		platform.showtip();
		shadowOf(getMainLooper()).idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在初始化中", shadowOf(dialog).getMessage());
		pay(platform);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void billingDataHelpers() {
		// The expected strings fix the helpers' encodings. getDaySub gives 0 for a date it can't
		// parse, and otherwise the whole days from the first date to the second, here 3.
		assertEquals("14678901", PlatformCM26011.getcid("12345678901"));
		assertEquals("1234", PlatformCM26011.getcid("00012345678"));
		assertEquals(0, PlatformCM26011.getDaySub("not a date", "2026-12-17"));
		assertEquals(3, PlatformCM26011.getDaySub("2026-12-14", "2026-12-17"));

		PlatformCM26011 platform = new PlatformCM26011();
		// getReserve's two parts end up in one 16-character string.
		assertEquals("0001200000000345", platform.getReserve("12", "345"));
		// getcmdata depends on the static ismonthpay, so each case sets it first.
		PlatformCM26011.ismonthpay = false;
		assertEquals("/10", platform.getcmdata("63", "64"));
		PlatformCM26011.ismonthpay = true;
		assertEquals("Z10", platform.getcmdata("61", "62"));
	}
}
