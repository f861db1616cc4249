/*
 * Connects the payment framework to the GameInterface billing SDK. onCreate picks an
 * initialization path that marks the platform ready, possibly after a delay, and queues a login
 * message. pay checks readiness, fetches an order id on a pool thread for some game ids, then
 * doPay packs two numeric info strings through getcmdata and calls doBilling, whose result codes
 * become callback codes and a stored status. Static fields such as initsuc, ismonthpay, ltOrderId
 * and cmcid carry state between these steps, so pay depends on onCreate having run. exitGame and
 * moreGame open the SDK's exit and more-games screens.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.fxlib.util.android.FAProperty;
import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.use.bwc.BwcInitCallback;
import com.use.bwc.BwcModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformCM26011 extends PlatformAdapter {
	public static boolean isok = false;
	public static boolean isinitbaidu = false;
	public static SharedPreferences pre = null;
	public static boolean isload=false;
	/**
	 * Set true by either init path and by exitGame; pay rejects every request with code 101 while
	 * it is false.
	 */
	public static boolean initsuc = false;
	public static boolean isWoking=false;
	public ProgressDialog dialog;
	private Handler mMainHandler;
	private ExecutorService mThreadPool;
	private PaymentCallback mcallback;
	private static long daynum;
	private String telnum="";
	private String mapid="";
	private String disableBwc = "";
	private static String yunweiUid = "";
	private static String inof1 = "";
	private static String inof2 = "";
	private boolean isforcelogin=false;
	private String telnumber="000-0000000";
	public String gameid="";
	public String goodsPrice="";
	public String platIndex="";
	public String chargeIndex="";
	private int propsType = 2;
	
	/**
	 * Written in doPay and read later by getcmdata to choose the packing scheme, so the two must
	 * run in that order.
	 */
	public static boolean ismonthpay=false;
	public static String ltOrderId = "";
	/**
	 * Returned unchanged by getcid when parsing fails, so it keeps the last good value or this
	 * default.
	 */
	public static String cmcid="1234";
	
	/**
	 * System.loadLibrary throws UnsatisfiedLinkError if the native library "megjb" is not
	 * packaged.
	 */
	public static void onCreateOfApplication(Context applicationContext){
		FALog.i("CM: load megjb");//加载动态内层库   
		System.loadLibrary("megjb");
		
	}
	@Override
	public void onCreate(PaymentCallback callback) {
		mcallback=callback;
		mThreadPool = Executors.newCachedThreadPool();
		mMainHandler = new Handler(Looper.getMainLooper());
		try {
			// isforcelogin ends true only when this config value is "1" and
			// PaymentJoy.loginControl is also "1". If reading the config throws, init still runs,
			// but the method returns before telnumber is loaded.
			if(getDefaultConfig(getActivity(), "forcelogin").equals("1"))
				isforcelogin=true;
			else
				isforcelogin=false;
		} catch (Throwable e1) {
			initcm(mcallback);
			e1.printStackTrace();
			return;
		}
		if(isforcelogin){
			if (PaymentJoy.loginControl.equals("1"))
				isforcelogin = true;
			else
				isforcelogin = false;
		}
		FALog.i("isforcelogin="+isforcelogin);
		// loginCM later passes this number to initializeApp. The default is used when the asset or
		// key is absent.
		telnumber=FAProperty.getString(getActivity(), "payment_res/tel.txt", "tel", "000-0000000");
		try {
			// If the BwcModule class is missing, this throws and the catch falls back to plain
			// initcm. Showcj "1" waits on the module's callback, while "0" or any other value
			// initializes at once.
			Class.forName("com.use.bwc.BwcModule");
			if ("1".equals(PaymentJoy.Showcj)) {
				initbwccm(callback);
			}else if("0".equals(PaymentJoy.Showcj)){
				initcm(callback);
			}else{
				initcm(callback);
				// Registers a callback that does nothing, so for these Showcj values the module
				// never drives initialization.
				BwcModule.setCallback("CM", new BwcInitCallback() {
			        public void initOperator(final String type) {
			        	
			        }
			    });
			}
		} catch (Throwable e) {
			initcm(callback);
			e.printStackTrace();
		}
	}
	
	private void initbwccm(PaymentCallback callback){
		final PaymentCallback mcallback=callback;
		BwcModule.setCallback("CM", new BwcInitCallback()  {
			@Override
			public void initOperator(String type) {
				FALog.i("type_CM = "+type);
					// A type of "0" skips initialization entirely, so initsuc stays false until
					// exitGame forces it.
					if(!"0".equals(type)){
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
							// When Platform360 is on the classpath, readiness is delayed by 15000
							// ms. Otherwise it is signalled at once and the reflective init2 call
							// follows 1500 ms later.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									// Message 1 makes the handler from getHandler call loginCM
									// about 200 ms later.
									getHandler().sendEmptyMessageDelayed(1, 200);
									initsuc = true;
									PaymentJoy.setCmInit(true);
									mcallback.onCallback(100, "CM初始化成功",null);
								}
							}, 15000);
						} catch (Exception e) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getHandler().sendEmptyMessageDelayed(1, 200);
									initsuc = true;
									PaymentJoy.setCmInit(true);
									mcallback.onCallback(100, "CM初始化成功",null);
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											try {
												Class<?> baiduClass=Class.forName("com.obtalor.baidusdk.api.BaiDuSDKAPI");
												Method mmt=baiduClass
														.getMethod("init2");
												if(mmt!=null)
													mmt.invoke(null);
											} catch (Exception e) {
												FALog.i("CM: init baidu faild");//敏感版，不初始化沃百度
												e.printStackTrace();
											}
										};
									}, 1500);
								}
							});
						}
					}
			}
	   });
	}
	
	private void initcm(PaymentCallback callback){
		final PaymentCallback mcallback=callback;
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
			// Same flow as initbwccm, except the init2 call is delayed by 5000 ms instead of 1500
			// ms.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					getHandler().sendEmptyMessageDelayed(1, 200);
					initsuc = true;
					PaymentJoy.setCmInit(true);
					mcallback.onCallback(100, "CM初始化成功",null);
				}
			}, 15000);
		} catch (Exception e) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getHandler().sendEmptyMessageDelayed(1, 200);
					initsuc = true;
					PaymentJoy.setCmInit(true);
					mcallback.onCallback(100, "CM初始化成功",null);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							try {
								Class<?> baiduClass=Class.forName("com.obtalor.baidusdk.api.BaiDuSDKAPI");
								Method mmt=baiduClass
										.getMethod("init2");
								if(mmt!=null)
									mmt.invoke(null);
							} catch (Exception e) {
								FALog.i("CM: init baidu faild");//敏感版，不初始化沃百度
								e.printStackTrace();
							}
						};
					}, 5000);
				}
			});
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns 0 or less. The streams are closed only when no
	 * exception is thrown.
	 */
	public static void copyFile(File to ,InputStream is) throws IOException, InterruptedException {
		FileOutputStream fos = new FileOutputStream(to);
		byte[] buf = new byte[1024];
		int c = 0;
		while (true) {
			c = is.read(buf);
			if (c <= 0)
				break;
			fos.write(buf, 0, c);
		}
		fos.close();
		is.close();
	}

	/**
	 * Returns false instead of throwing when the asset is missing or the copy fails.
	 */
	public static boolean copyAssets(Context context, String assets_filename, File to) {
		boolean result = false;
		try {
			AssetManager am = context.getAssets();
			InputStream myInput = am.open(assets_filename);
			copyFile(to, myInput);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	protected void pay(final PaymentCallback callback) { // 每个平台差异化实现
		// The preferences are loaded once and kept in the static field that setSharedPreferences
		// writes to.
		if(pre==null)
			pre = getActivity().getSharedPreferences("pay_ment_file", Context.MODE_PRIVATE);

		chargeIndex = getPaymentMap().get("CHARGE_POINT");
		// Looks up the charge point's config by its index, for example "charges.chargePoint_5" for
		// index 5.
		JSONObject jso = getPaymentConfig().optJSONObject("charges.chargePoint_"+chargeIndex);
		gameid=PaymentJoy.getgameid();
		goodsPrice = jso.optString("goodsPrice");
		platIndex = jso.optString("platIndex");

		if (!FAUtil.isNetworkAvailable(getActivity())&&"307".equals(gameid)) {
			callback.onCallback(101, "网络不可用", "网络不可用");
			return;
		}
		if (!initsuc) {
			callback.onCallback(101, "未初始化成功，请稍后", "未初始化成功，请稍后");
			FAToast.show(getActivity(), "未初始化成功，请稍后");
			return;
		}
		// For these game ids the order request runs on the cached pool, and doPay posts back to
		// the main thread. A status other than 1, or any exception, ends the payment with code
		// 101.
		if("307".equals(gameid)||"999".equals(gameid)){//这些游戏先从服务器获取订单号
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "http://order.example/single_mobile/order";
						
						String resp=getOrderinfo(url, null);
						FALog.i("resp:" + resp);
						JSONObject respJson = new JSONObject(resp);
						if (respJson.getInt("status")==1) {
							JSONObject rdataJ=respJson.getJSONObject("data");
							// Kept in a static field because doPay later uses it as yunweiUid when
							// gameid is "307".
							ltOrderId= rdataJ.getString("orderId");
							PaymentJoy.setorderid(ltOrderId);
							doPay(callback);
						} else {
							callback.onCallback(101, "下单失败，请稍后",null);
						}
					} catch (Exception e) {
						callback.onCallback(101, "支付失败 Exception"+e, null);
					}
				}
			});
		}else
			doPay(callback);
	}
	
	private void doPay(final PaymentCallback callback) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				FALog.i("daynum"+PaymentJoy.regtime);//注册时间
				FALog.i("daynum"+Constants.DATATIME);//系统时间
				daynum=getDaySub(PaymentJoy.regtime, Constants.DATATIME);//两者相差天数
				FALog.i("daynum"+daynum);
				String daytime = null;
				// Buckets the account age in days, for example 3 gives "3", 15 gives "7", 45 gives
				// "8" and 61 gives "9".
				if(daynum<=6){
					daytime=String.valueOf(daynum);
				}else if(daynum>=7&&daynum<=29){
					daytime="7";
				}else if(daynum>=30&&daynum<=60){
					daytime="8";
				}else{
					daytime="9";
				}
				
				FALog.i("daynum"+daynum);
				telnum=GetNice.getPhoneNumber(getActivity());
				// Pads a single-character map id, so "5" becomes "05".
				if(PaymentJoy.Mapid.length()==1)
					mapid="0"+PaymentJoy.Mapid;
				else
					mapid=PaymentJoy.Mapid;
				boolean Showaddhint=false;
				try{
					//判断该计费点是否包月
					HashMap<String,String> map=new HashMap<>();
					String cmForceCharge = getDefaultConfig(getActivity(), "cmForceCharge").trim();
					FALog.i("cmForceCharge="+cmForceCharge);
					ismonthpay=false;
					// cmForceCharge is a comma-separated list of charge indexes. A match selects
					// sdkId "7", propsType 4 and monthly packing; otherwise sdkId "1" and
					// propsType 2 are used.
					if(!cmForceCharge.equals("")){
						//如果是配置中的计费点则使用包月计费
						String[] allChargePoint = cmForceCharge.split(",");
						if(allChargePoint.length>0){
							List<String> allChargeList = Arrays.asList(allChargePoint);
							if(allChargeList.contains(chargeIndex)){
								map.put("sdkId","7");
								propsType = 4;
								ismonthpay=true;
							}
							else{
								map.put("sdkId","1");
								propsType = 2;
							}
						}
					}else{
						map.put("sdkId", "1");
						propsType = 2;
					}
					map.put("sdkChargeId", platIndex);
					map.put("chargeid", chargeIndex);
					Class.forName("com.use.bwc.BwcModule");
					// The boolean from logE decides disableBwc. If anything in this block throws,
					// Showaddhint stays false and disableBwc becomes "0".
					Showaddhint = BwcModule.logE(getActivity(),map);
				}catch(Throwable e){
					e.printStackTrace();
				}
				
				PaymentJoy.Showaddhint = Showaddhint;
				if (PaymentJoy.Showaddhint) {
					disableBwc="1";
				} else {
					disableBwc="0";
				}
				try {
					Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
					yunweiUid = PaymentJoy.Uid;
					if (FALog.DEBUG) {
						yunweiUid="1111111111";
					}
					if("307".equals(gameid))
						yunweiUid = ltOrderId;
					// Left-pads to 10 characters, so "12345" becomes "0000012345". Longer values
					// are left as they are, because the count is then negative.
					int length2 = 10 - yunweiUid.length();
					for (int j = 0; j < length2; j++) {
						yunweiUid = "0" + yunweiUid;
					}
				} catch (Exception e) {
					e.printStackTrace();
					yunweiUid = "1111111111";
				}
				
				if(ismonthpay){
					// For example, "1"+"0"+"7"+"0000012345"+"05" gives "107000001234505". In
					// monthly mode the map id is left off.
					inof1="1"+disableBwc+daytime+yunweiUid;
				}else{
					inof1="1"+disableBwc+daytime+yunweiUid+mapid;
				}
				cmcid = getcid(PaymentJoy.getcid());
				if("307".equals(gameid))
					cmcid="0003";
				inof2=telnum+cmcid;
				FALog.i("inof1"+inof1);
				FALog.i("inof2"+inof2);
				FALog.i("doBilling");
				try {
					FALog.i("doBilling propsType");
					// getcmdata is evaluated inside this try, so a NumberFormatException from
					// non-numeric info strings takes the catch path with code 101.
					GameInterface.doBilling(getActivity(), propsType, platIndex, getcmdata(inof1, inof2), new GameInterface.IPayCallback() {
						@Override
						public void onResult(int resultCode, String billingIndex, Object obj) {
							if (dialog != null) {
								dialog.dismiss();
							}
							String info="resultCode=" + resultCode
									+ ", billingIndex=" + billingIndex
									+ ", obj=" + obj;
							FALog.i(info);
							switch (resultCode) {
							case 1:
								// A success whose obj is "10" opens CmDialog instead of reporting
								// success. If the dialog returns 100, the whole pay flow runs
								// again.
								if ("10".equals(obj.toString())) {
									CmDialog cmDialog = new CmDialog(getActivity(), null,
											new CmDialog.Callback() {
												@Override
												public void onCallback(int code, String msg, String json) {
													FALog.i("code=" + code + ", msg="
															+ msg + ",json="
															+ json);
													switch (code) {
													case 100:
														pay(callback);
														break;
													default:
														FAToast.show(getActivity(), "支付失败");
														callback.onCallback(101, "失败！", msg);
														setSharedPreferences("2","支付失败");
														break;
													}

												}
											});
									cmDialog.show();
								} else {
									FAToast.show(getActivity(), "支付成功");
									callback.onCallback(100, "购买道具：["
											+ billingIndex + "] 成功！", info);
									setSharedPreferences("1", "支付成功");
								}
								break;
							case 2:
								FAToast.show(getActivity(), "支付失败");
								callback.onCallback(101, "购买道具：["
										+ billingIndex + "] 失败！", info);
								setSharedPreferences("2", "支付失败");
								break;
							case 3:
								FAToast.show(getActivity(), "支付取消");
								callback.onCallback(102, "购买道具：["
										+ billingIndex + "]取消！", info);
								setSharedPreferences("2", "支付取消");
								break;
							// Unknown codes show a failure toast but report 102, the same code as
							// a cancel.
							default:
								FAToast.show(getActivity(), "支付失败");
								callback.onCallback(102, "购买道具：["
										+ billingIndex + "] 取消！", info);
								setSharedPreferences("2", "支付失败");
								break;
							}
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
					FAToast.show(getActivity(), "支付失败");
					setSharedPreferences("2", "支付失败");
					callback.onCallback(101, "error失败！", "");
				}
			}
		});
	}

	/**
	 * A nonzero first digit keeps characters 0 and 3 plus everything from index 5, so "12345678"
	 * gives "14678". A leading "0" keeps characters 3 to 6, so "00012345" gives "1234".
	 */
	public static String getcid(String channnid) {
		try{
			if(Integer.parseInt(channnid.substring(0, 1))>0){
				cmcid=channnid.substring(0, 1)+channnid.substring(3, 4)+channnid.substring(5);
				Log.e("Payment", "channnid"+channnid);
			}else{
				cmcid=channnid.substring(3, 7);
				Log.e("Payment", "channnid"+channnid);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return cmcid;
	}

	/**
	 * Takes the millisecond difference divided by 86400000, truncated toward zero, for dates in
	 * yyyy-MM-dd form. An unparsable date gives 0.
	 */
	public static long getDaySub(String beginDateStr, String endDateStr) {
		long day = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date beginDate;
		Date endDate;
		try {
			beginDate = format.parse(beginDateStr);
			endDate = format.parse(endDateStr);
			day = (endDate.getTime() - beginDate.getTime())/ (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return day;
	}

	public String getcmdata(String info1,String info2){
		// Both strings must fit in a long; the 15-digit example above does. The same width of 6 is
		// passed for info1 and info2, and the two packed strings are concatenated.
		long info3= Long.parseLong(info1);
		long info4= Long.parseLong(info2);
		String info3Ret = null;
		String info4Ret = null;
		if(ismonthpay){//包月计费点使用62进制压缩
			info3Ret=Base64._10_to_62(info3);
			info4Ret=Base64._10_to_62(info4);
		}else{
			info3Ret=Base64.CompressNumber(info3, 6);
			info4Ret=Base64.CompressNumber(info4, 6);
		}
		FALog.i("ismonthpay="+ismonthpay);
		FALog.i("getcmdata:info1="+info3Ret);
		FALog.i("getcmdata:info2="+info4Ret);
		return info3Ret+info4Ret;
	}
	
	public void showtip() {
		getActivity().runOnUiThread(new Runnable()
	    {
	        @Override
	        public void run() 
	        {
	        	FALog.i("dialog1111");
	          // The false argument makes the dialog determinate. The billing callback in doPay
	          // dismisses it when it is set.
	          dialog = ProgressDialog.show(getActivity(), "", "正在初始化中",  false);
	          FALog.i("dialog2222");
	        }
	    });
	}

	/**
	 * Left-pads gameid to 5 and accountId to 11 characters, so "42" and "123" give "00042"
	 * followed by "00000000123".
	 */
	public String getReserve(String gameid, String accountId) {
		int j = 5 - gameid.length();
		for (int i = 0; i < j; i++) {
			gameid = "0" + gameid;
		}
		int j2 = 11 - accountId.length();
		for (int i2 = 0; i2 < j2; i2++) {
			accountId = "0" + accountId;
		}
		return gameid+accountId;
	}

	@Override
	public boolean isMusicOn() {
		// The SDK is queried twice, once for the log and once for the result.
		FALog.i("isMusicOn:" + GameInterface.isMusicEnabled());
		return GameInterface.isMusicEnabled();
	}
	
	@Override
	public void exitGame(final PaymentCallback callback) {
		getActivity().runOnUiThread(new Runnable()
	    {
	        @Override
	        public void run() 
	        {
				// Marks the platform ready and schedules login if init never finished, so the exit
				// screen can still be shown.
				if (!initsuc) {
					getHandler().sendEmptyMessageDelayed(1, 200);
					initsuc = true;
					PaymentJoy.setCmInit(true);
					FALog.i("CM: init suc no cj");//敏感版
				}
				GameInterface.exit(getActivity(),
						new GameInterface.GameExitCallback() {
							
							@Override
							public void onConfirmExit() {
								callback.onCallback(100, "成功退出", null);
							}

							@Override
							public void onCancelExit() {
								callback.onCallback(102, "取消退出", null);
							}
						});
	        }
	    });
	}

	private Handler mHandler=null;
	/**
	 * Created on first use and bound to the main looper. Only message 1 triggers an action, a call
	 * to loginCM, which happens after the normal dispatch.
	 */
	private Handler getHandler(){
		if(mHandler==null){
			mHandler=new Handler(Looper.getMainLooper()){
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 1:
						FALog.i("cm start login");
						loginCM();
						break;
					default:
						break;
					}
				};
			};
		}
		return mHandler;
	}

	private void loginCM() {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameInterface.initializeApp(getActivity(), null, null, telnumber, null,new GameInterface.ILoginCallback(){
					@Override
					public void onResult(int resultCode, String flag, Object addition) {
						// Result codes 1 and 2 bind the returned flag as the userId. Any other
						// code sends "result=<code>". JSON errors are ignored.
						switch (resultCode) {
							case 1:
							case 2:
								try {
									JSONObject jso = new JSONObject();
									jso.put("userId", flag);
									bindThirdLoginAccount(jso.toString(), "cm");
								} catch (Exception e) {
								}
								break;
							default:
								try {
									JSONObject jso = new JSONObject();
									jso.put("msg", "result="+resultCode);//其它标识
									bindThirdLoginErrorMsg(jso.toString(), "cm");
								} catch (Exception e) {
								}
								break;
						}
					}
				});
			}
		});
	}
	
    /**
     * Each value is committed separately. "1" means success and "2" means failure or cancel.
     */
    public void setSharedPreferences(String PaycuCode,String PaycuInfo) {
		FALog.i("paycmcode:"+PaycuCode);
		FALog.i("paycmInfo:"+PaycuInfo);
		pre.edit().putString("PaycmCode",PaycuCode).commit();
		pre.edit().putString("PaycmInfo",PaycuInfo).commit();
	}
    
    @Override
    public void moreGame(final PaymentCallback callback) {
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInterface.viewMoreGames(getActivity());
				// Reports 100 right after opening the screen, without waiting for the user.
				callback.onCallback(100, "成功调用更新游戏接口", null);
			}
		});
	}
}
