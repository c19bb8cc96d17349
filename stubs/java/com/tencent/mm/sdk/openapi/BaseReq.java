// Stand-in for the WeChat SDK's common request type.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** A request to WeChat; it writes its fields into the Intent extras. */
public abstract class BaseReq {
	public String transaction;

	public abstract void toBundle(Bundle bundle);
}
