// A stand-in for commons-lang3's one-letter escape helper (b), written from its callers: hands on to StringEscapeUtils.
package org.apache.commons.lang3;

public class b {
	@SuppressWarnings("deprecation")
	public static String a(String s) {
		return StringEscapeUtils.unescapeHtml4(s);
	}
}
