// Stand-in for the WeChat SDK's login request.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {
	/** Login request: scope and a caller-chosen state. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public void toBundle(Bundle bundle) {
			bundle.putString("transaction", transaction);
			bundle.putString("scope", scope);
			bundle.putString("state", state);
		}
	}
}
