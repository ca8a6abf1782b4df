/*
 * Payment adapter that passes each PayParams to the shared YsdkSDK singleton, which charges only
 * after a successful login.
 */
package com.cyvatix.channel.ysdk;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.param.PayParams;

public class YsdkPay implements IPay {

	YsdkSDK sdk = YsdkSDK.getInstance();
	/**
	 * The activity is not used; YsdkSDK.pay reads the activity stored by YsdkSDK.init instead.
	 */
	public YsdkPay(Activity activity) {	
	}
	
	public void pay(PayParams params) {
        sdk.pay(params);
	}

}
