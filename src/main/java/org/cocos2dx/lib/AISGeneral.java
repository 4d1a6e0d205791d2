package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AISGeneral {

	/** package of the in-house AIS store app **/
	static final String AIS_STORE_PACKAGE = "com.obnerix.aisstore";

	public static boolean isAisStoreInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(AIS_STORE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** the text of the file, or null when it can't be read **/
	public static String readDataFromFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public static void storeDataToFile(File file, String data) {
		try {
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
