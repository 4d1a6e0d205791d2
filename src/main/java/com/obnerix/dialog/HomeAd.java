/*
 * Plain holder for one game's promotion data: name, logo URL, store link, header and text colors,
 * download text and package name, copied from the constructor into public, mutable fields.
 */
package com.obnerix.dialog;

public class HomeAd {

	public String homeGamesName, homeGamesLogoUrl, homeGameStoreLink,
			headerColor, textColor, downloadText, packageName;

	public HomeAd(String gameName, String logoUrl, String storeUrl,
			String headerColor, String textColor, String downloadText,
			String packageName) {
		this.homeGamesName = gameName;
		this.homeGamesLogoUrl = logoUrl;
		this.homeGameStoreLink = storeUrl;
		this.headerColor = headerColor;
		this.textColor = textColor;
		this.downloadText = downloadText;
		this.packageName = packageName;
	}
}
