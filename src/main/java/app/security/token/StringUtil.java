/*
 * Null-safe emptiness check; a whitespace-only string counts as non-empty.
 */
package app.security.token;

public class StringUtil {
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0)
			return true;
		return false;
	}
}
