// Stand-in for the QQ SDK's callback interface.
package com.tencent.tauth;

/** Gets the result of a QQ call: the response, an error or a cancel. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
