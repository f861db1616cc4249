package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class FAProperty {
	/** The key's value in a properties-format asset file, or defaultValue where the file or key is missing. */
	public static String getString(Context context, String assetPath, String key, String defaultValue) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(assetPath)) {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			return defaultValue;
		}
		return properties.getProperty(key, defaultValue);
	}
}
