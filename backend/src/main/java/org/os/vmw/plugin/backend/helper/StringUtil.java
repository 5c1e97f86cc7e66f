package org.os.vmw.plugin.backend.helper;

/**
 * Small string checks.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * True for null and for "".
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
