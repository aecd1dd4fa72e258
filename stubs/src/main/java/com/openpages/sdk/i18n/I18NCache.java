// Stand-in for OpenPages, the host program, which can't be had here: the application's translated strings, from ApplicationStrings.properties.
package com.openpages.sdk.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public final class I18NCache {

	private I18NCache() {
	}

	/** The string for the key, or the key itself where it has no translation. */
	public static I18NApplicationString getApplicationString(String key, Locale locale) {
		ResourceBundle strings = ResourceBundle.getBundle("com.openpages.sdk.i18n.ApplicationStrings", locale);
		return new I18NApplicationString(strings.containsKey(key) ? strings.getString(key) : key);
	}
}
