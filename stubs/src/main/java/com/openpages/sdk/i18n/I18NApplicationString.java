// Stand-in for OpenPages, the host program, which can't be had here: one translated application string.
package com.openpages.sdk.i18n;

public class I18NApplicationString {

	private final String translated;

	public I18NApplicationString(String translated) {
		this.translated = translated;
	}

	public String getTranslatedString() {
		return translated;
	}
}
