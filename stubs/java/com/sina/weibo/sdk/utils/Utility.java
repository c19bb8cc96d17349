// Stand-in for the Weibo SDK's utility class: only the id generator.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	/** A random id without dashes. */
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
