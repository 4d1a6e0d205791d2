/*
 * Holds the texts, colors and store link of one alert, set once by the constructor and read back
 * through getters; getStatus tells whether enough of them are present to show it.
 */
package com.obnerix.dialog;

public class Alert {

	private String alertGameName, alertGamePackageName, alertButtonColor,
			alertButtonTextColor, alertButtonText, alertHeaderColor,
			alertHeaderTextColor, alertBackgroundColor,
			alertBackgroundTextColor, alertMessage, alertStoreUrl;

	public Alert(String gameName, String packageName, String buttonColor,
			String buttonTextColor, String buttonText, String headerColor,
			String headerTextColor, String backgroundColor,
			String backgroundTextColor, String message, String storeUrl) {
		alertGameName = gameName;
		alertGamePackageName = packageName;
		alertButtonColor = buttonColor;
		alertButtonTextColor = buttonTextColor;
		alertButtonText = buttonText;
		alertHeaderColor = headerColor;
		alertHeaderTextColor = headerTextColor;
		alertBackgroundColor = backgroundColor;
		alertBackgroundTextColor = backgroundTextColor;
		alertMessage = message;
		alertStoreUrl = storeUrl;
	}

	/** true when the alert has everything the dialog shows **/
	public boolean getStatus() {
		// Checks nine of the eleven fields in turn; the package name and the background text color
		// are not among them, so either may be null or empty and the result can still be true.
		for (String value : new String[] { alertGameName, alertButtonColor,
				alertButtonTextColor, alertButtonText, alertHeaderColor,
				alertHeaderTextColor, alertBackgroundColor, alertMessage,
				alertStoreUrl }) {
			// An empty string fails the same as null, so a message of "" gives false, and the loop
			// stops at the first such field.
			if (value == null || value.isEmpty())
				return false;
		}
		return true;
	}

	public String getAlertGameName() {
		return alertGameName;
	}

	public String getAlertGamePackageName() {
		return alertGamePackageName;
	}

	public String getAlertButtonColor() {
		return alertButtonColor;
	}

	public String getAlertButtonTextColor() {
		return alertButtonTextColor;
	}

	public String getAlertButtonText() {
		return alertButtonText;
	}

	public String getAlertHeaderColor() {
		return alertHeaderColor;
	}

	public String getAlertHeaderTextColor() {
		return alertHeaderTextColor;
	}

	public String getAlertBackgroundColor() {
		return alertBackgroundColor;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public String getAlertStoreUrl() {
		return alertStoreUrl;
	}
}
