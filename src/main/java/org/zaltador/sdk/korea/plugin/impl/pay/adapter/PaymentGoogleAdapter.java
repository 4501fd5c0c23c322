/*
 * Runs an in-app purchase through the Google Play billing helper and the SDK's own order server.
 * pay asks the server for an order, and the payInfo string in its reply becomes the developer
 * payload given to launchPurchaseFlow; the host activity's result comes back through
 * onActivityResult. A finished purchase whose payload matches is sent to the server, and only
 * after the server answers code "0" is it consumed, which fires the success callback. Owned
 * purchases found by an inventory query take the same server-then-consume path. setConfig must run
 * first, because it creates the helper and fetches the callback that every path reports to.
 */
package org.zaltador.sdk.korea.plugin.impl.pay.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.BJMSdkTools;
import org.zaltador.sdk.korea.plugin.base.inteface.ActivityResultInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentBase;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.DialogUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.Utility;
import org.zaltador.sdk.korea.utils.google.IabHelper;
import org.zaltador.sdk.korea.utils.google.IabResult;
import org.zaltador.sdk.korea.utils.google.Inventory;
import org.zaltador.sdk.korea.utils.google.Purchase;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;
import org.zaltador.sdk.korea.utils.http.ParamsTools;
import org.json.JSONException;

public class PaymentGoogleAdapter extends PaymentBase implements LifeInteface,ActivityResultInteface {
	private final String TAG = PaymentGoogleAdapter.class.getSimpleName();
	/**
	 * Request code handed to launchPurchaseFlow; onActivityResult forwards every result to the
	 * helper without filtering on it.
	 */
	public final int REQUEST_CODE = 10001;
	/**
	 * Both codes are passed to HttpUtils and come back in the callbacks; onCreateOrderSuccess acts
	 * only when it receives GOOGLE_CREATE_PLATFORM_ORDER.
	 */
	private final int GOOGLE_CREATE_PLATFORM_ORDER = 1;
	private final int NOTITY_SERVER_SEND_PRODUCT_REQUEST_CODE = 2;
	
	private IabHelper mHelper;
	private String GOOGLE_PLAY_KEY = "";
	private String mProductId = "";
	/**
	 * Holds the params of the latest pay call, so the cancel path in the purchase listener can
	 * read apporderno after the purchase UI closes.
	 */
	private Map<String, String> createPlatformParams;
	Map<String, String> baseParams = ParamsTools.Params().getBaseParamsMap(BJMGFSdk.getSDK().getActivity());
	private static String GOOGLE_SP_FLAG = "google";

	PaymentCallback mPaymentCallback;
	/**
	 * Payload from the server's order reply; it is compared with the purchase's developer payload
	 * before anything is delivered.
	 */
	private String mPayInfo = "";
	private String mCreatePlatformOrderURL = "";
	
	private Handler mHandler;

	public PaymentGoogleAdapter() {
		// Any message, whatever its what value, starts an inventory query; checkFailedOrder is the
		// shown sender. The no-argument Handler binds to the looper of the thread that constructs
		// this adapter.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					Log.i(TAG, "get uncompleteorder start");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "get uncompleteorder exception");
				}
			}
		};
	}

	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// 执行查询完成的动作
			if (result.isFailure()) {
				// A failed query is only logged, and the game receives no callback from this path.
				LogProxy.i(TAG, "onQueryInventoryFinished failed : result = " + result.toString() + "&&code = " + result.getResponse());
			} else {
				LogProxy.i(TAG, "QueryInventoryFinishedListener search success");
				LogProxy.i(TAG, "QueryInventoryFinishedListener : inventory's size = " + inventory.getAllPurchases().size());
				List<Purchase> purchases = inventory.getAllPurchases();
				// 遍历每个订单，并通知服务器向第三方发货
				for (Purchase purchase : purchases) {
					// Each owned purchase goes to the server first and is consumed only if the
					// server accepts it, so a server failure leaves it owned and it can be found
					// again by a later query.
					notifyServerToSendProductToThirdPart(purchase, true);
					LogProxy.i(TAG, purchase.toString());

				}  
			}
		}
	};
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
       @Override
       public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
    	  
    	   // Returns silently once onDestroy has disposed of the helper and set it to null.
    	   if (mHelper==null) return;
    	   if (result.isFailure()) {    	
    		   // The log treats -1005 as a user cancel: a cancel_order request naming the game's
    		   // order number is sent, and either server outcome reports a failure to the game.
    		   // The else-if below excludes -1005, so the game gets only one failure callback.
    		   if (-1005 == result.getResponse()) {
    			   LogProxy.i(TAG,"payment error : user cancel the operation!");
	    		   
    			   DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
    			   Map<String, String> params = new HashMap<String, String>();
    			   params.put("m", "cancel_order");
    			   params.put("appid", BJMAccountManager.getManager().getBJMSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
    			   // apporderno holds the gameOrder passed to the latest pay call.
    			   params.put("appno", createPlatformParams.get("apporderno"));
					
    			   HttpUtils.sendGoogleUnCompleteOrderToServer(BJMGFSdk.getSDK().getActivity(), params, HttpRequestCode.REQUEST_CANCEL_ORDER, new BaseHttpCallbackListener<String>() {
								
    					@Override
    					public void onSuccess(String response, int requesCode) {
							LogProxy.i(TAG,"onSuccess : user order cancel");
							mPaymentCallback.onPaymentFail(response);
							DialogUtil.dismissProgressDialog();
    					}
							
						@Override
    					public void onError(String errorMsg, int requesCode) {		
							LogProxy.i(TAG,"onError : user order cancel");
							mPaymentCallback.onPaymentFail(errorMsg);
							DialogUtil.dismissProgressDialog();
    					}
						});
    		   }
    		   	       
           
               LogProxy.i(TAG,"OnIabPurchaseFinishedListener : IabResult failed !");
    		   LogProxy.i(TAG,"OnIabPurchaseFinishedListener : IabResult.getMessage = "+ result.getMessage());
    		   LogProxy.i(TAG,"OnIabPurchaseFinishedListener : IabResult.getResponse = " +result.getResponse());
    		    
    		   // The item is already owned: look up unfinished purchases
               if(result.getResponse()==7){
              	 // Instead of failing, response 7 starts an inventory query, so the owned purchase
              	 // is delivered and consumed; the game's only callback then comes from the consume
              	 // listener.
              	 checkFailedOrder();
               } else if (-1005 != result.getResponse()) {
              	 mPaymentCallback.onPaymentFail("google pay fail:"+result.getMessage());
               }
           } else if (!verifyDeveloperPayload(purchase)) {
        	   // On a payload mismatch the purchase is neither sent to the server nor consumed.
        	   LogProxy.d(TAG,"verifyDeveloperPayload false!");    
        	   mPaymentCallback.onPaymentFail("google pay fail:verifyDeveloperPayload false");
           } else {            	        	 
        	   LogProxy.i(TAG,"mPurchaseFinishedListener Purchase successful  purchase order id = " + purchase.getOrderId() + ",sku=" + purchase.getSku());     
    		   // false marks a purchase that has just finished, as opposed to one recovered from
    		   // the inventory.
    		   notifyServerToSendProductToThirdPart(purchase, false);
           }
       }

		private boolean verifyDeveloperPayload(Purchase purchase) {
			String payload = purchase.getDeveloperPayload();
			// A null payload fails the check; equals also rejects any payload from an order other
			// than the latest one created by pay.
			return payload != null && payload.equals(mPayInfo);
		}
	};
	
   private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new  IabHelper.OnConsumeFinishedListener(){

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Consumption is the last step for both new and recovered purchases, and this is the
			// only place success is reported.
			if(result.isSuccess()){
				LogProxy.d(TAG,"ConsumeFinishedListener notify google success order id = "  + purchase.getOrderId());
				mPaymentCallback.onPaymentSuccess("google pay success:"+result.getMessage());
			}else{
				LogProxy.e(TAG,"ConsumeFinishedListener notify google fail:"+result.getMessage());
				mPaymentCallback.onPaymentFail("google pay fail:"+result.getMessage());
			}
		}
	   
   };

	@Override
	public void setConfig(String key) { // 初始化
		// The callback is fetched before the key check, so a later pay can still report "IabHelper
		// is null" when the key was rejected.
		mPaymentCallback = BJMGFSdk.getSDK().getPaymentCallback();
		if (key == null || key.trim().length() == 0) {
			LogProxy.e(TAG, "init google pay fail,invalid google pay key,cause by : key is null or key's length is 0");
			return;
		}
		GOOGLE_PLAY_KEY = key;
		try {
			// Setup runs asynchronously and its outcome is only logged; pay checks only that
			// mHelper exists, not that setup succeeded.
			mHelper = new IabHelper(BJMGFSdk.getSDK().getActivity(), GOOGLE_PLAY_KEY);
			if (mHelper != null) {
				mHelper.enableDebugLogging(true);
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							@Override
							public void onIabSetupFinished(IabResult result) {
								if (!result.isSuccess()) {
									LogProxy.e(TAG,
											"init fail,Problem setting up In-app Billing: "
													+ result);
								} else {
									LogProxy.i(TAG, "int success");
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogProxy.e(TAG, "startSetup Exception:"+e.getMessage());
		}
	}

	@Override
	public void pay(double cash, double money, int amount, String ext,
			String sendurl, String channel, String extend2,String paycurrency,
			String productId, String productName,String gameOrder ) {
		// Saved because the product is launched only later, in onCreateOrderSuccess, after the
		// server replies.
		mProductId = productId;
		
		if (mHelper == null){
			LogProxy.e(TAG, "google pay fail:IabHelper is null");
			mPaymentCallback.onPaymentFail("google pay fail:IabHelper is null");
			return;
		}
		
		mCreatePlatformOrderURL = BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/sdk/order.do";

		createPlatformParams = new HashMap<String, String>();
		createPlatformParams.put("appid", BJMGFSdk.getSDK().getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
		createPlatformParams.put("payid", "150");
		createPlatformParams.put("cash", cash + "");
		createPlatformParams.put("money", money + "");
		createPlatformParams.put("amount", amount + "");
		createPlatformParams.put("passport", BJMAccountManager.getManager().getAccountPassPort().getPp());
		createPlatformParams.put("payuserid", BJMAccountManager.getManager().getAccountPassPort().getUid());
		createPlatformParams.put("userid", BJMAccountManager.getManager().getAccountPassPort().getUid());
		createPlatformParams.put("ext", ext);
		createPlatformParams.put("sendurl", sendurl);
		createPlatformParams.put("channel", channel);
		createPlatformParams.put("appsid", BJMAccountManager.getManager().getAccountPassPort().getSid());
		createPlatformParams.put("extend", productId);
		createPlatformParams.put("ordertype", "2");
		createPlatformParams.put("extend2", extend2);
		createPlatformParams.put("paycurrency", paycurrency);
		createPlatformParams.put("apporderno", gameOrder);

		// Session credentials are left out of the log
		Map<String, String> logParams = new HashMap<String, String>(createPlatformParams);
		logParams.remove("passport");
		logParams.remove("appsid");
		LogProxy.d(TAG,"create Platform Params :"+mCreatePlatformOrderURL+"?"+parseMap(logParams));
	
		DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
		
		// Both callbacks dismiss the progress dialog before handling the reply.
		HttpUtils.createOrder(BJMGFSdk.getSDK().getActivity(), createPlatformParams, mCreatePlatformOrderURL,GOOGLE_CREATE_PLATFORM_ORDER, new BaseHttpCallbackListener<String>() {

					@Override
					public void onError(String errorMsg, int requesCode) {
						DialogUtil.dismissProgressDialog();				
						onCreateOrderError(errorMsg, requesCode);
					}

					@Override
					public void onSuccess(String response, int requesCode) {
						DialogUtil.dismissProgressDialog();						
						onCreateOrderSuccess(response, requesCode);
					}

				});
	}
	
	//解析自己平台后台创建订单的返回的数据。
	private void onCreateOrderSuccess(String response, int requesCode){
		// Replies carrying any other request code are ignored.
		if (GOOGLE_CREATE_PLATFORM_ORDER == requesCode) {
			LogProxy.d(TAG,"Create platform Order net request Success:" + response);
			try {
				JSONObject jsonObject = JSON.parseObject(response);
				String code = jsonObject.getString("code");
				String msg = jsonObject.getString("msg");
				LogProxy.i(TAG, "onCreateOrderSuccess : code = " + code +"&msg = " + msg);
				
    		    // Only code "0" proceeds; obj is read as a string and parsed a second time to
    		    // reach payInfo. Code "1003" forwards the server's msg, while any other code sends
    		    // a fixed message.
    		    if("0".equals(code)){
    		    	LogProxy.d(TAG, "onCreateOrderResponse : create order success!");
    		    	JSONObject Obj = JSON.parseObject(jsonObject.getString("obj"));	

    		    	mPayInfo = Obj.getString("payInfo");
    		    	LogProxy.d(TAG,"payinfo:"+mPayInfo);
    		    	
    		    }else if("1003".equals(code)){			
    		    	LogProxy.d(TAG, "onCreateOrderResponse fail:" + msg);
    		    	mPaymentCallback.onPaymentFail("create order fail:" + msg);
    		    	return;
				    
    		    }else{
    		    	LogProxy.d(TAG, "onCreateOrderResponse fail:" + response);
    		    	mPaymentCallback.onPaymentFail("create order response fail !");
    		    	return;
    		    }
			}catch (Exception e) {
				e.printStackTrace();
				LogProxy.e(TAG, "onCreateOrderResponse error:" + e.getMessage());
				mPaymentCallback.onPaymentFail("parse json fail:"+e.getMessage());
				return;
			}	
			// The purchase flow is launched only when payInfo is non-empty, and the same value is
			// the payload checked later by verifyDeveloperPayload.
			if(!"".equals(mPayInfo)){
				try {
					mHelper.launchPurchaseFlow(BJMGFSdk.getSDK().getActivity(),
						mProductId, REQUEST_CODE, mPurchaseFinishedListener, mPayInfo);
				} catch (Exception e) {
					e.printStackTrace();
					LogProxy.e(TAG, "launchPurchaseFlow exception:"+e.getMessage());
					mPaymentCallback.onPaymentFail("launchPurchaseFlow exception:"+e.getMessage());
				}
			}	
		}
	}
	
	private void onCreateOrderError(String response, int requesCode){
		LogProxy.e(TAG, "onCreateOrderError:"+response);
		mPaymentCallback.onPaymentFail("create order error!!");	
	}
	
	//保证google购买的商品成功，通知第三方发货
	private void notifyServerToSendProductToThirdPart(final Purchase purchase,
			boolean isSupple) {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("appid", BJMGFSdk.getSDK().getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
	    // Six purchase fields are packed into a JSON object whose values are all written as quoted
	    // strings, purchase time and state included.
	    String paydata="{\"orderId\":\""+purchase.getOrderId()+"\","
			        +"\"packageName\":\""+purchase.getPackageName()+"\","
			        +"\"productId\":\""+purchase.getSku()+"\","
			        +"\"purchaseTime\":\""+purchase.getPurchaseTime()+"\","
			        +"\"purchaseState\":\""+purchase.getPurchaseState()+"\","
			        +"\"purchaseToken\":\""+purchase.getToken()+"\"}";
	    params.put("payData",paydata);
	    params.put("uid", BJMAccountManager.getManager().getAccountPassPort().getUid());
	    
	    // The dialog is dismissed in both callbacks of this request.
	    DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
	    
		HttpUtils.notifyServerToSendProductToGoogleThirdPart(BJMGFSdk.getSDK().getActivity(), params,NOTITY_SERVER_SEND_PRODUCT_REQUEST_CODE, new BaseHttpCallbackListener<String>() {
			@Override
			public void onSuccess(String response, int requesCode) {
				DialogUtil.dismissProgressDialog();	
				onSendProductSuccess(response, requesCode,purchase);
			}

			@Override
			public void onError(String errorMsg, int requesCode) {
				DialogUtil.dismissProgressDialog();	
				onSendProductError(errorMsg, requesCode);
			}
		});
	}
	
	
	private void onSendProductSuccess(String response, int requesCode, final Purchase purchase) {
		LogProxy.d(TAG, "on Send Product net request Success:"+response);
		
		String code;
		String msg;
		try {
			// If parsing fails, the method returns before consuming the purchase or calling the
			// payment callback.
			JSONObject jsonObject = JSON.parseObject(response);
			code = jsonObject.getString("code");
			msg = jsonObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			LogProxy.e(TAG, "send product parse json error:"+e.getMessage());
			return;
		}	

		// Consumption happens only after the server accepts the purchase with code "0"; the
		// consume listener then reports the final result.
		if ("0".equals(code)) {
			try {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (Exception e) {
				e.printStackTrace();
				LogProxy.e(TAG, "consumeAsync Exception:"+e.getMessage());
				mPaymentCallback.onPaymentFail("consumeAsync Exception:"+e.getMessage());
			}
		} else {
			LogProxy.e(TAG, "send product response error:"+response);
			// Any other code forwards the server's msg as the failure text, and the purchase stays
			// unconsumed.
			mPaymentCallback.onPaymentFail(msg);
		}
	}
	
	private void onSendProductError(String errorMsg, int requesCode){
		LogProxy.e(TAG, "onSendProductError:"+errorMsg);
		mPaymentCallback.onPaymentFail("Send Product Error:"+errorMsg);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogProxy.d(TAG, "onActivityResult:"+requestCode+","+resultCode);
		if (mHelper != null) {	
			try {			
				// Purchase results reach mPurchaseFinishedListener only through this forwarding;
				// exceptions from the helper are logged and swallowed.
				mHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				LogProxy.e(TAG, "onActivityResult google pay exception:"+e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * The lifecycle hooks have empty bodies except onDestroy.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		try {
			if (mHelper != null){
				try {
					// dispose is wrapped in its own try so that mHelper is set to null even if it
					// throws.
					mHelper.dispose();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With mHelper null, later purchase results return early in the listener and pay fails
			// at once with "IabHelper is null".
			mHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
			LogProxy.e(TAG, "googlepay destroy exception:"+e.getMessage());
		}
	}
	

	
	/**
	 * Builds a k=v query string joined by "&", with each value trimmed and URL-encoded as UTF-8;
	 * null or empty keys are skipped and a null value is appended as "null". For example
	 * {"cash":"1.0"} gives "cash=1.0". Pair order follows the map's iteration order, and an
	 * exception stops the loop and returns what was built so far.
	 */
	private String parseMap(Map<String, String> map){
		StringBuffer sb = new StringBuffer();
		if (map != null && !map.isEmpty()) {
			try {
				// first stays true until the first pair is written, so no "&" leads the string.
				boolean first = true;
				for (String k : map.keySet()) {
					if (k != null && !"".equals(k)) {
						String v = map.get(k);
						if (v != null) {
							v = URLEncoder.encode(v.trim(), "utf-8");
						}
						if (!first) {
							sb.append("&");
						}
						sb.append(k).append("=").append(v);
						first = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		return sb.toString().trim();
	}
	
	
	// Queries the inventory for unfinished purchases
	@Override
	public void checkFailedOrder() {
		LogProxy.i(TAG,"checkFailedOrder");
        // Posts to the handler so the inventory query starts on the handler's looper thread rather
        // than inside the caller.
        mHandler.sendEmptyMessage(0);		
	}
		
	private void forceCloseOrder(String exceptionOrder){	
		try {
			// The stored string is passed as the purchase's JSON with type "inapp" and an empty
			// signature; the JSONException caught below comes from this constructor.
			Purchase mPurchase = new Purchase("inapp",exceptionOrder,"");
			mHelper.consumeAsync(mPurchase, new IabHelper.OnConsumeFinishedListener() {
				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) {
						// The local record, kept under the "google" flag and keyed by the purchase
						// token, is removed whether or not the consume succeeded.
						Utility.removeUnCompleteOrder(BJMGFSdk.getSDK().getActivity(), GOOGLE_SP_FLAG,purchase.getToken());
				    LogProxy.d("TAG","localExceptionOrder : onConsumeFinished : purchase.getToken = " + purchase + "&&result = " + result);
				}
			});	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
