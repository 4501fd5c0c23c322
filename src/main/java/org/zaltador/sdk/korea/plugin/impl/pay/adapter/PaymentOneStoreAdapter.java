/*
 * Runs in-app payments through the IapPlugin in five steps. First it creates a platform order over
 * HTTP. It then sends the returned payInfo as a payment request to the plugin. After that it asks
 * the game server to deliver the purchased item, and finally it sends a change_product_properties
 * command whose callback reports the final result to the SDK's PaymentCallback. setConfig must run
 * before pay or checkFailedOrder, because it creates mIapPlugin and fills mAppId,
 * mOneStorePayAppId and mPaymentCallback. Delivery requests are saved locally until the server
 * answers them, and checkFailedOrder replays those records and then clears products still shown as
 * valid in the store's purchase history.
 */
package org.zaltador.sdk.korea.plugin.impl.pay.adapter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.BJMSdkTools;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentBase;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.DialogUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.Utility;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;
import org.zaltador.sdk.korea.utils.http.ParamsTools;
import org.zaltador.sdk.korea.utils.onestore.Command;
import org.zaltador.sdk.korea.utils.onestore.CommandBuilder;
import org.zaltador.sdk.korea.utils.onestore.ConverterFactory;
import org.zaltador.sdk.korea.utils.onestore.ParamsBuilder;
import org.zaltador.sdk.korea.utils.onestore.Response;
import org.json.JSONException;

/**
 * Implements LifeInteface's lifecycle hooks, but only onDestroy has a body; it releases the
 * IapPlugin.
 */
public class PaymentOneStoreAdapter extends PaymentBase implements LifeInteface {

	private final String TAG = PaymentOneStoreAdapter.class.getSimpleName();
	/**
	 * Created in setConfig. pay and onSendProductSuccess skip their work while it is null, but
	 * checkFailedOrder, cleanUnCompleteOrder and onDestroy call it directly.
	 */
	private IapPlugin mIapPlugin;
	/**
	 * Builds the command strings passed to sendCommandRequest; makeRequest, checkFailedOrder and
	 * cleanUnCompleteOrder all share it.
	 */
	private CommandBuilder mBuilder  = new CommandBuilder();
	/**
	 * Overwritten by every pay call and read later by getPaymentRequestParams and
	 * notifyServerToSendProductToOneStore, so overlapping pay calls share these values.
	 */
	private String mProductId = "",mProductName = "";
	/**
	 * Request code passed to HttpUtils.createOrder; onCreateOrderSuccess only continues when the
	 * echoed code equals this value.
	 */
	private final int CREATE_ONE_STORE_PLATFORM_ORDER = 1;
	/**
	 * Request code for delivery notifications, used both in the normal flow and in
	 * checkFailedOrder's replays; their onSuccess handlers do not inspect it.
	 */
	private final int NOTITY_SERVER_SEND_PRODUCT_REQUEST_CODE = 2;
	
	/**
	 * mPayInfo is filled from the order response and starts empty. While it is empty,
	 * onCreateOrderSuccess sends no payment request.
	 */
	private String mPayInfo = "",mPassPort = "", mUserId = "",mAppId = "", mCreatePlatformOrderURL = "";
	/**
	 * Read from the manifest meta-data key one_store_pay_app_id in setConfig and sent as the appid
	 * in every IapPlugin request and command.
	 */
	private String mOneStorePayAppId = "";
	/**
	 * Evaluated when the adapter is constructed, so the SDK activity must already exist at that
	 * point; only the appid entry is read from it.
	 */
	private Map<String,String> baseParams = ParamsTools.Params().getBaseParamsMap(BJMGFSdk.getSDK().getActivity());
	private String mPluginmode = "";
	/**
	 * Stays true unless setConfig sees "release"; notifyServerToSendProductToOneStore sends env
	 * "0" while it is true and "1" otherwise.
	 */
	private boolean isDebug = true;
	/**
	 * Every outcome of the payment flow, success or failure, is reported through this callback.
	 */
	private PaymentCallback mPaymentCallback;
	
	
	public  PaymentOneStoreAdapter() {
		
	
	}

	/**
	 * Stores the mode and hands it to IapPlugin.getPlugin unchanged. "development" sets debug,
	 * "release" clears it, and any other value only logs an error, leaving isDebug as it was (true
	 * by default).
	 */
	@Override
	public void setConfig(String pluginmode) {
		mPluginmode = pluginmode;
		if (pluginmode.equals("development")) {
			isDebug =  true;
		} else if(pluginmode.equals("release")) {
			isDebug = false;
		} else {
			LogProxy.e(TAG, "setConfig : param error!");
		}
		
		mPaymentCallback = BJMGFSdk.getSDK().getPaymentCallback();
		mAppId = baseParams.get("appid");
		mIapPlugin = IapPlugin.getPlugin(BJMGFSdk.getSDK().getActivity(), pluginmode);
		
		try {
			// If the package lookup throws NameNotFoundException, the trace is printed and
			// mOneStorePayAppId stays empty.
			ApplicationInfo appInfo = BJMGFSdk.getSDK().getActivity().getPackageManager().getApplicationInfo(BJMGFSdk.getSDK().getActivity().getPackageName(), PackageManager.GET_META_DATA);
			mOneStorePayAppId = appInfo.metaData.getString("one_store_pay_app_id");
			LogProxy.d(TAG, "one store pay app id=" + mOneStorePayAppId + "; pluginmode = " + pluginmode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Product id and name are stored even when the plugin is missing. With a null mIapPlugin
	 * nothing is sent and PaymentCallback is never called. Otherwise the method builds the order
	 * parameters, shows a progress dialog and posts to host + /gf/pay/sdk/order.do. Both HTTP
	 * callbacks dismiss the dialog before handing the result on.
	 */
	@Override
	public void pay(double cash, double money, int amount, String ext,
			String sendurl, String channel, String extend2, String paycurrency,
			String productId, String productName,String gameOrder) {
			mProductId = productId;
			mProductName = productName;
		
		if(mIapPlugin != null){			
			mPassPort = BJMAccountManager.getManager().getAccountPassPort().getPp();
			mUserId = BJMAccountManager.getManager().getAccountPassPort().getUid();
			mCreatePlatformOrderURL = BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/sdk/order.do";
			LogProxy.d(TAG,"host url=" + BJMGFSdk.getSDK().getSdkTools().getHostUrl());
			// Replaced on each call. The cancel path and the delivery request later read
			// apporderno, cash and amount from this map, which ties them to this order.
			createPlatformParams = new HashMap<String, String>();
			createPlatformParams.put("appid", mAppId);
			createPlatformParams.put("payid", "203");
			// Numbers become text by concatenation, so a cash of 1.0 is sent as "1.0" and an
			// amount of 60 as "60".
			createPlatformParams.put("cash", cash + "");
			createPlatformParams.put("money", money + "");
			createPlatformParams.put("amount", amount + "");
			createPlatformParams.put("passport",mPassPort);
			createPlatformParams.put("payuserid", mUserId);
			createPlatformParams.put("userid", mUserId);
			createPlatformParams.put("ext", ext);
			createPlatformParams.put("sendurl",sendurl);
			createPlatformParams.put("channel", channel);
			createPlatformParams.put("appsid", BJMAccountManager.getManager().getAccountPassPort().getSid());
			// The raw product id goes to the platform as extend, while getPaymentRequestParams
			// sends it to the store with a leading "0".
			createPlatformParams.put("extend", productId);
			createPlatformParams.put("ordertype", "2");
			createPlatformParams.put("extend2", extend2);
			createPlatformParams.put("paycurrency",paycurrency);
			// The game's order number is reused as appno in both the cancel request and the
			// delivery request.
			createPlatformParams.put("apporderno", gameOrder);
			LogProxy.d(TAG, "create Platform Params :" + mCreatePlatformOrderURL + createPlatformParams);
			
			DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());

			HttpUtils.createOrder(BJMGFSdk.getSDK().getActivity(), createPlatformParams, mCreatePlatformOrderURL,CREATE_ONE_STORE_PLATFORM_ORDER, new BaseHttpCallbackListener<String>() {
				@Override
				public void onSuccess(String response, int requesCode) {
					DialogUtil.dismissProgressDialog();
					LogProxy.d(TAG, "创建平台订单 request code:" + requesCode);
					onCreateOrderSuccess(response, requesCode);
				}
				
				@Override
				public void onError(String errorMsg, int requesCode) {
					DialogUtil.dismissProgressDialog();
					LogProxy.e(TAG, "创建平台订单 request code失败:" + requesCode);
					onCreateOrderError(errorMsg, requesCode);
				}
			});
		}
	}

	/**
	 * Ignores responses whose request code is not CREATE_ONE_STORE_PLATFORM_ORDER. Code "0" reads
	 * payInfo. "1003" and any other code report failure with different message text, and a parse
	 * exception also reports failure. Only the "0" path goes on to send the payment request with
	 * mSendPaymentCallback.
	 */
	private void onCreateOrderSuccess(String response,int requesCode) {
		LogProxy.i(TAG, "onCreateOrderSuccess : mPluginmode = " + mPluginmode);

		LogProxy.d(TAG, "on Create Order net request Success , net request code:" + requesCode);
		if(CREATE_ONE_STORE_PLATFORM_ORDER == requesCode){
			LogProxy.d(TAG, "Create platfrom Order Success:" + response);
			try {
				JSONObject jsonObject = JSON.parseObject(response);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				if ("0".equals(code)) {
					LogProxy.d(TAG, "onCreateOrderResponse create order success!");
					// The obj field is read as text and parsed a second time to reach payInfo.
					jsonObject = JSON.parseObject(jsonObject.getString("obj"));
					mPayInfo = jsonObject.getString("payInfo");
					LogProxy.d(TAG, "payinfo:" + mPayInfo);
				} else if("1003".equals(code)){					
					LogProxy.e(TAG, "onCreateOrderResponse fail:" + msg);
					mPaymentCallback.onPaymentFail("create order faill:" + msg);
					return;
				}else{
					LogProxy.e(TAG, "onCreateOrderResponse fail:" + response);
					mPaymentCallback.onPaymentFail(msg);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogProxy.e(TAG, "onCreateOrderResponse error:" + e.getMessage());
				mPaymentCallback.onPaymentFail("parse json fail:" + e.getMessage());
				return;
			}
			
			// When mPayInfo is empty, no request is sent and PaymentCallback is not called.
			Bundle req = null;
			if(!"".equals(mPayInfo)){
				req = mIapPlugin.sendPaymentRequest(getPaymentRequestParams(mPayInfo), mSendPaymentCallback); 
			}
			
			if(req != null) {
				LogProxy.i(TAG, "EXTRA_REQUEST_RESMSG = " + req.getString("req.resmsg"));
			}
		}
	}
	
	/**
	 * Reports a fixed message; the server's error text only goes to the log.
	 */
	private void onCreateOrderError(String response,int requesCode){
		LogProxy.e(TAG, "onCreateOrderError:" + response);
		mPaymentCallback.onPaymentFail("onCreateOrderError");
	}
	
	/**
	 * Builds the payment request string. The product id gets a "0" prefix, so "123" becomes
	 * "0123". tid is the current time in milliseconds, which gives each request a fresh value, and
	 * bpinfo carries the platform's payInfo.
	 */
	private String getPaymentRequestParams(String bpInfo) {

		ParamsBuilder pb = new ParamsBuilder();
		pb.put("appid", mOneStorePayAppId);
		pb.put("product_id", "0" + mProductId);
		pb.put("product_name", mProductName);
		pb.put("tid", "" + System.currentTimeMillis());
		pb.put("bpinfo", bpInfo);
		String pbBuild = pb.build();
		LogProxy.d(TAG, "get payment request params:" + pbBuild);
		
		return pbBuild;
	}
	
	
	/**
	 * One Store 支付请求的回调
	 */
	private IapPlugin.RequestCallback mSendPaymentCallback = new IapPlugin.RequestCallback() {
		
		// Checks run in order: empty content, unparsable JSON, a missing result, cancel code -101,
		// any code other than "0000", and a missing product list. Each failing check calls
		// onPaymentFail once and returns. Only when all of them pass are the product ids recorded
		// and delivery requested.
		@Override
		public void onResponse(IapResponse data){
			if (data == null || data.getContentLength() <= 0) {
				LogProxy.e(TAG, "send payment callback error: iap response data is null!!");
				mPaymentCallback.onPaymentFail("send payment callback error: iap response data is null!!");
				return;
			}
			
			LogProxy.d(TAG, "payment result:content string =" + data.getContentToString());
			Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
			
			if(response == null){
				LogProxy.e(TAG,  "payment error:response is null !!");
				mPaymentCallback.onPaymentFail("payment error:response is null !!");
				return;
			}
			if(response.result == null){
				LogProxy.e(TAG, "SendPaymentCallback response.result is null!!");
				mPaymentCallback.onPaymentFail("SendPaymentCallback response.result is null!!");
				return;
			}
			if("-101".equals(response.result.code)){ //用户取消支付，取消订单
				LogProxy.i(TAG, "payment error : user cancel the operation!");
				// Sends cancel_order with the SDK app id and this order's apporderno. Both server
				// outcomes end in onPaymentFail carrying the server's text, so a cancellation
				// reaches the caller as a failure.
				DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
				Map<String, String> params = new HashMap<String, String>();
				params.put("m", "cancel_order");
				params.put("appid",BJMAccountManager.getManager().getBJMSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
				params.put("appno",createPlatformParams.get("apporderno"));
				HttpUtils.sendUnCompleteOrderToServer(BJMGFSdk.getSDK().getActivity(), params,HttpRequestCode.REQUEST_CANCEL_ORDER,  new BaseHttpCallbackListener<String>() {
					
					@Override
					public void onSuccess(String response, int requesCode) {
						LogProxy.i(TAG, "onSuccess : user order cancel");
						mPaymentCallback.onPaymentFail(response);
						DialogUtil.dismissProgressDialog();
					}
					
					@Override
					public void onError(String errorMsg, int requesCode) {
						LogProxy.i(TAG, "onError : user order cancel");
						mPaymentCallback.onPaymentFail(errorMsg);
						DialogUtil.dismissProgressDialog();
					}
					
				});
				return;
			}
			
			if(!"0000".equals(response.result.code)){
				LogProxy.e(TAG, "payment fail:code=" + response.result.code + 
						",message=" + response.result.message);
				mPaymentCallback.onPaymentFail(response.result.message);
				return;
			}
			
						
			if(response.result.product == null){
				LogProxy.e(TAG, "Send Payment Callback error:product is null");
				mPaymentCallback.onPaymentFail("Send Payment Callback error:product is null");
				return;
			}			
			
			
			// Copies the ids the store returned, for example a one-item list gives an array of
			// length 1. makeRequest later uses this array for the points subtraction. An empty
			// product list gives a zero-length array, and delivery still proceeds.
			int productSize = response.result.product.size();
			mProductIds =new String[productSize];
			for(int i = 0;i < productSize;i++){
				mProductIds[i] = response.result.product.get(i).id;
			}
			
			// The store's transaction id and receipt are forwarded to the server as txid and
			// signdata.
			notifyServerToSendProductToOneStore(response.result.txid,response.result.receipt);
		}
		
		@Override
		public void onError(String requestId, String errCode, String errorMsg) {
			LogProxy.e(TAG, "SendPaymentCallback error:requestId=" + requestId + 
					",errCode=" + errCode + ",errorMsg=" + errorMsg);
			mPaymentCallback.onPaymentFail(errorMsg);
		}
	};
	/**
	 * Null until the first pay call; the cancel path, the delivery request and their callbacks
	 * read it.
	 */
	private Map<String,String> createPlatformParams;
	/**
	 * Filled from the last successful payment response and read by makeRequest.
	 */
	private String[] mProductIds;
	/**
	 * Builds the delivery request and saves it locally before sending, under ONESTORE_SP_FLAG, as
	 * the JSON text of params. The record is removed only in onSuccess, so after a network error
	 * it stays for checkFailedOrder to replay.
	 */
	private void notifyServerToSendProductToOneStore(String txid, String receipt){
		Map<String, String> params = new HashMap<String,String>();
		params.put("appid", mAppId);
		params.put("txid", txid);
		params.put("signdata", receipt);
		params.put("env",isDebug ? "0" : "1");
		params.put("sid", BJMAccountManager.getManager().getAccountPassPort().getSid());
		params.put("appno",createPlatformParams.get("apporderno"));
		params.put("passport",BJMAccountManager.getManager().getAccountPassPort().getPp());
		params.put("roleid", BJMAccountManager.getManager().getmRoleInfoBean().getRoleId());
		params.put("cash", createPlatformParams.get("cash"));
		// The money field is filled from the order's amount, not its money, so pay with money
		// 1200.0 and amount 60 sends money "60".
		params.put("money", createPlatformParams.get("amount"));
		// item is the raw product id without the "0" prefix, and itemunm is always "1".
		params.put("item", mProductId);
		params.put("itemunm", "1");
		LogProxy.d(TAG, "send product to one store:?appid=" + mAppId +
				"&txid=" + txid +
				"&signdata=" + receipt);
		
		LogProxy.i(TAG, "notifyServerToSendProductToOneStore : params = " + params);
		// Final so the callback can reach it. The same toString() text is used both to store the
		// record and as the key for removing it.
		final org.json.JSONObject obj = new org.json.JSONObject(params);

		// onSuccess removes this record before the response code is checked, so even a non-"0"
		// server reply clears it.
		Utility.addUnCompleteOrder(BJMGFSdk.getSDK().getActivity(),ONESTORE_SP_FLAG, obj.toString());
		DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
		HttpUtils.notifyServerToSendProductToOnestoreThirdPart(BJMGFSdk.getSDK().getActivity(), params, NOTITY_SERVER_SEND_PRODUCT_REQUEST_CODE, new BaseHttpCallbackListener<String>() {
			
			@Override
			public void onSuccess(String response, int requesCode) {
				DialogUtil.dismissProgressDialog();
				Utility.removeUnCompleteOrder(BJMGFSdk.getSDK().getActivity(), ONESTORE_SP_FLAG, obj.toString());
				onSendProductSuccess(response, requesCode);
			}
			
			@Override
			public void onError(String errorMsg, int requesCode) {
				DialogUtil.dismissProgressDialog();
				onSendProductFail(errorMsg, requesCode);
			}
		});
	}
	
	/**
	 * A parse error reports failure. Code "0" sends change_product_properties through makeRequest,
	 * and mRequestCommandCallback gives the final result. If mIapPlugin is null or
	 * sendCommandRequest returns null, the failure is only logged and PaymentCallback is not
	 * called. Any other code reports failure.
	 */
	private void onSendProductSuccess(String response,int requesCode){
		LogProxy.d(TAG, "on SendProduct net request response Success:" + response);
		String code;
		try {
			code = JSON.parseObject(response).getString("code");
		} catch (Exception e) {
			e.printStackTrace();
			LogProxy.e(TAG,"send product parse json error:" +e.getMessage());
			mPaymentCallback.onPaymentFail("parse josn fail:" + e.getMessage());
			return;
		}
		
		if("0".equals(code)){
			if(mIapPlugin != null) {
				Bundle req = mIapPlugin.sendCommandRequest(makeRequest(Command.change_product_properties.method()), mRequestCommandCallback);
				if(req == null) {
					LogProxy.e(TAG, "sendCommandRequest failure");
				} else {
					LogProxy.i(TAG, "EXTRA_REQUEST_RESMSG = " + req.getString("req.resmsg"));
				}
			}
		}else{
			LogProxy.e(TAG, "send product fail:" +response);
			mPaymentCallback.onPaymentFail("send product fail!");
		}
	}
	
	/**
	 * The locally saved delivery record is kept, so checkFailedOrder will replay it.
	 */
	private void onSendProductFail(String errorMsg,int requesCode){
		LogProxy.e(TAG, "onSendProductFail:" + errorMsg);
		mPaymentCallback.onPaymentFail("Send Product Fail :" +  errorMsg);
	}
	
	/**
	 * 发货成功后变更商品属性命令的回调
	 */
	private IapPlugin.RequestCallback mRequestCommandCallback = new IapPlugin.RequestCallback() {
		
		// The only place in the normal flow that calls onPaymentSuccess, and only when the command
		// result code is "0000"; the store's result message is passed through.
		@Override
		public void onResponse(IapResponse data) {
			if (data == null || data.getContentLength() == 0) {
				LogProxy.e(TAG, "Request Command Callback response data is null !!");
				mPaymentCallback.onPaymentFail("Request Command Callback response data is null !!");
				return;
			}
			
			Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
			
			if(response == null){
				LogProxy.e(TAG, "Request Command Callback response is null !!");
				mPaymentCallback.onPaymentFail("Request Command Callback response is null !!");
			}else{
				if(response.result == null){
					LogProxy.e(TAG, "Request Command Callback response result is null !!");
					mPaymentCallback.onPaymentFail("Request Command Callback response result is null !!");
					return;
				}
				
				if("0000".equals(response.result.code)){
					mPaymentCallback.onPaymentSuccess(response.result.message);
					
				}else{
					LogProxy.e(TAG, "Request Command Callback fail:" + response.result.message);
					mPaymentCallback.onPaymentFail("Request Command Callback fail:" + response.result.message);
				}
			}
		}
		
		// Reports the plugin's error code and message together as the failure text.
		@Override
		public void onError(String requestId, String errCode, String errorMsg) {
			LogProxy.e(TAG, "RequestCommandCallback error:requestId=" + requestId + 
					",errCode=" + errCode + ",errorMsg=" + errorMsg);
			mPaymentCallback.onPaymentFail("Request Command Callback error, code:" + errCode + ",error msg:" + errorMsg);
		}
	};
	
	/**
	 * Passed as the action argument of change_product_properties, both here and in
	 * cleanUnCompleteOrder.
	 */
	private String SUBTRACT_POINTS = "subtract_points";
	/**
	 * Maps a Command method name to the matching builder call. Commands that take products use
	 * mProductIds from the last payment, and an unknown name returns null. The code shown only
	 * calls this with change_product_properties.
	 */
	private String makeRequest(String methodName) {

		if(Command.request_product_info.method().equals(methodName)) {
			return mBuilder.requestProductInfo(mOneStorePayAppId);

		} else if(Command.request_purchase_history.method().equals(methodName)) {
			return mBuilder.requestPurchaseHistory(mOneStorePayAppId, mProductIds);

		} else if(Command.change_product_properties.method().equals(methodName)) {
			return mBuilder.chnageProductProperties(mOneStorePayAppId, SUBTRACT_POINTS, mProductIds);

		} else if(Command.check_purchasability.method().equals(methodName)) {
			return mBuilder.checkPurchasability(mOneStorePayAppId, mProductIds);

		} else if(Command.auth_item.method().equals(methodName)) {
			return mBuilder.authItem(mOneStorePayAppId, mProductIds);

		} else if(Command.whole_auth_item.method().equals(methodName)) {
			return mBuilder.wholeAuthItem(mOneStorePayAppId);

		} else if(Command.item_use.method().equals(methodName)) {
			return mBuilder.itemUse(mOneStorePayAppId, mProductIds);

		} else if(Command.monthly_withdraw.method().equals(methodName)) {
			return mBuilder.monthlyWithdraw(mOneStorePayAppId, mProductIds);

		}

		return null;
	}

	/**
	 * Calls exit on the plugin created in setConfig.
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG, "on destory");
		mIapPlugin.exit();
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}
	
	/**
	 * Storage key for the pending delivery records that notifyServerToSendProductToOneStore writes
	 * and checkFailedOrder reads.
	 */
	private static String ONESTORE_SP_FLAG = "onestore";
	/**
	 * Set inside the purchase-history callback and read by the later server callbacks, which hand
	 * it to cleanUnCompleteOrder.
	 */
	String[] targerOrderList = null;
	/**
	 * Runs in two phases, and both run only when checkUnCompleteOrder returns a non-null list.
	 * First, each stored delivery record is replayed and then removed on both success and error,
	 * so each record is replayed once. Second, purchase history is queried for the account's
	 * goods. Products still valid are reported to the server and then cleared through
	 * cleanUnCompleteOrder.
	 */
	@Override
	public void checkFailedOrder() {
		List<String> unCompleteOrder = Utility.checkUnCompleteOrder(BJMGFSdk.getSDK().getActivity(),ONESTORE_SP_FLAG);
		if(unCompleteOrder != null) {
			for(final String orderInfo : unCompleteOrder) {
				try {
					// A record that is not valid JSON is only printed, stays stored, and the loop
					// moves on.
					org.json.JSONObject obj = new org.json.JSONObject(orderInfo);
					Map<String, String> orderParams = new HashMap<String,String>();
					// Missing fields default to "", so an incomplete record is still sent, with
					// those values empty.
					orderParams.put("appid", obj.optString("appid",""));
					orderParams.put("txid", obj.optString("txid",""));
					orderParams.put("signdata", obj.optString("signdata",""));
					orderParams.put("env", obj.optString("env",""));
					orderParams.put("sid", obj.optString("sid",""));
					orderParams.put("appno",obj.optString("appno",""));
					orderParams.put("passport",obj.optString("passport",""));
					orderParams.put("roleid", obj.optString("roleid",""));
					orderParams.put("cash", obj.optString("cash",""));
					orderParams.put("money", obj.optString("money",""));
					orderParams.put("item", obj.optString("item",""));
					orderParams.put("itemunm", obj.optString("itemunm",""));

					LogProxy.i(TAG, "checkFailedOrder : orderParams = " + orderParams);

					HttpUtils.notifyServerToSendProductToOnestoreThirdPart(BJMGFSdk.getSDK().getActivity(), orderParams, NOTITY_SERVER_SEND_PRODUCT_REQUEST_CODE, new BaseHttpCallbackListener<String>() {
						
						@Override
						public void onSuccess(String response, int requesCode) {
							LogProxy.i(TAG, "remove local fail order : " + orderInfo);
							Utility.removeUnCompleteOrder(BJMGFSdk.getSDK().getActivity(),ONESTORE_SP_FLAG, orderInfo);
						}
						
						@Override
						public void onError(String errorMsg, int requesCode) {
							LogProxy.i(TAG, "remove local fail order : " + orderInfo);
							Utility.removeUnCompleteOrder(BJMGFSdk.getSDK().getActivity(),ONESTORE_SP_FLAG, orderInfo);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// getGoodsInfo is a comma-separated id list, and each id gets the same "0" prefix used
			// in getPaymentRequestParams: "101,102" becomes ["0101","0102"]. If any entry already
			// starts with "0", the whole method returns before the history query.
			String[] tempList = BJMAccountManager.getManager().getGoodsInfo().split(",");
			final String[] goodsList = new String[tempList.length];
			for(int i = 0;i < tempList.length; i++) {
				if("0".equals(tempList[i].substring(0,1))) {
					return;
				}

				goodsList[i] = "0" + tempList[i];
			}

			Bundle req = mIapPlugin.sendCommandRequest(mBuilder.requestPurchaseHistory(mOneStorePayAppId, goodsList), new IapPlugin.RequestCallback() {

				@Override
				public void onResponse(final IapResponse data) {
					if (data == null || data.getContentLength() == 0) {
						LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response data is null !!");
						return;
					}
					
					Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
					
					if(response == null){
						LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response is null !!");
					}else{
						if(response.result == null){
							LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response result is null !!");
							return;
						}
						
						if("0000".equals(response.result.code)){
							List<Response.Product> productsList = response.result.product;
							List<String> unCompleteOrderList = new ArrayList<String>();

							for(Response.Product product : productsList) {
								// Products with validity above zero are collected as uncompleted;
								// all others are ignored.
								if(product.validity >0) {
									LogProxy.i(TAG, "unCompleteOrderList : id = " + product.id);
									unCompleteOrderList.add(product.id);
								}
							}

							LogProxy.i(TAG, "PaymentOneStoreAdapter : unCompleteList.size = " + unCompleteOrderList.size());

							if(unCompleteOrderList.size() >= 1) {
								targerOrderList = new String[unCompleteOrderList.size()];
								targerOrderList = unCompleteOrderList.toArray(new String[0]);

								// Joins the ids with commas, so ["0101","0102"] becomes
								// "0101,0102".
								String strIds = "";
								for(int i = 0; i < unCompleteOrderList.size(); i++) {
									if(i == 0) {
										strIds += unCompleteOrderList.get(i);
									} else {
										strIds += "," + unCompleteOrderList.get(i);
									}
								}

								Map<String, String> params = new HashMap<String, String>();
								params.put("m","record");
								params.put("appid", BJMAccountManager.getManager().getBJMSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
								params.put("product_ids",strIds);
								params.put("onestore_appid", mOneStorePayAppId);
								params.put("uid", BJMAccountManager.getManager().getAccountPassPort().getUid());
								params.put("sid", BJMAccountManager.getManager().getmRoleInfoBean().getServerId());
								params.put("roleid", BJMAccountManager.getManager().getmRoleInfoBean().getRoleId());
								// Sends the raw history response along with the ids for the
								// server's record.
								params.put("resp", data.getContentToString());
								// Both outcomes call cleanUnCompleteOrder, so the points are
								// subtracted whether or not the server accepted the record.
								HttpUtils.sendUnCompleteOrderToServer(BJMGFSdk.getSDK().getActivity(), params,HttpRequestCode.REQUEST_UNCOMPLETE_ORDER,  new BaseHttpCallbackListener<String>() {

									@Override
									public void onSuccess(String response, int requesCode) {
										LogProxy.i(TAG, "checkFailedOrder : onSuccess = " + response);
										LogProxy.i(TAG, "checkFailedOrder : onSuccess cleanUnCompleteOrder = " + targerOrderList);
										cleanUnCompleteOrder(targerOrderList, goodsList);
									}

									@Override
									public void onError(String errorMsg, int requesCode) {
										LogProxy.i(TAG, "checkFailedOrder : onError = " + errorMsg);
										LogProxy.i(TAG, "checkFailedOrder : onError cleanUnCompleteOrder = " + targerOrderList);
										cleanUnCompleteOrder(targerOrderList, goodsList);
									}

								});
							}

						}else{
							LogProxy.e(TAG, "checkFailedOrder : Request Command Callback fail:" + response.result.message);
						}
					}

				}

				@Override
				public void onError(String requestId, String errCode, String errorMsg) {
					LogProxy.e(TAG, "RequestCommandCallback error:requestId=" + requestId +
							",errCode=" + errCode + ",errorMsg=" + errorMsg);
				}
			});

			if(req == null) {
				LogProxy.e(TAG, "sendCommandRequest failure");
			}
		}
	}

	/**
	 * Sends change_product_properties with SUBTRACT_POINTS for the given ids. On "0000" it queries
	 * purchase history again for goodsList. Every outcome here is only logged; PaymentCallback is
	 * never called.
	 */
	private void cleanUnCompleteOrder(String[] targerOrderList, final String[] goodsList) {
		Bundle req = mIapPlugin.sendCommandRequest(mBuilder.chnageProductProperties(mOneStorePayAppId, SUBTRACT_POINTS, targerOrderList), new IapPlugin.RequestCallback() {

			@Override
			public void onResponse(IapResponse data) {
				if (data == null || data.getContentLength() == 0) {
					LogProxy.e(TAG, "checkFailedOrder : chnageProductProperties = Request Command Callback response data is null !!");
					return;
				}

				Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());

				if(response == null){
					LogProxy.e(TAG, "checkFailedOrder : chnageProductProperties = Request Command Callback response is null !!");
				}else{
					if(response.result == null){
						LogProxy.e(TAG, "checkFailedOrder : chnageProductProperties = Request Command Callback response result is null !!");
						return;
					}

					if("0000".equals(response.result.code)){
						LogProxy.i(TAG, "checkFailedOrder : chnageProductProperties = success :" + response.result.toString());

						// The second history query only logs the returned count, so the cleanup
						// can be checked in the log.
						mIapPlugin.sendCommandRequest(mBuilder.requestPurchaseHistory(mOneStorePayAppId, goodsList), new IapPlugin.RequestCallback() {
							@Override
							public void onError(String requestId, String errCode, String errorMsg) {
								LogProxy.i(TAG, "checkFailedOrder 2::" + "requestId=" + requestId +
										",errCode=" + errCode + ",errorMsg=" + errorMsg);
							}

							@Override
							public void onResponse(IapResponse data) {
								if (data == null || data.getContentLength() == 0) {
									LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response data is null !!");
									return;
								}

								Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());

								if(response == null){
									LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response is null !!");
								}else{
									if(response.result == null){
										LogProxy.e(TAG, "checkFailedOrder : Request Command Callback response result is null !!");
										return;
									}

									if("0000".equals(response.result.code)){
										LogProxy.i(TAG, "checkFailedOrder 2: Count = " + response.result.count);
									}else{
										LogProxy.e(TAG, "checkFailedOrder : Request Command Callback fail:" + response.result.message);
									}
								}
							}
						});

					}else{
						LogProxy.e(TAG, "checkFailedOrder : chnageProductProperties = Request Command Callback fail:" + response.result.message);
					}
				}

			}

			@Override
			public void onError(String requestId, String errCode, String errorMsg) {
				LogProxy.e(TAG, "RequestCommandCallback "+ " chnageProductProperties " +"error:requestId=" + requestId +
						",errCode=" + errCode + ",errorMsg=" + errorMsg);
			}
		});

		if(req == null) {
			LogProxy.e(TAG, "sendCommandRequest failure");
		}
	}
	
}
