/*
 * Reads and applies the app's chosen locale and picks text by language. saveLocale stores the
 * choice under language_key as Locale.toString() and getLocale parses it back. getLanguageIndex
 * matches that string against the support_language resource array, and the text and stock-name
 * helpers branch on the resulting index.
 */
package com.talladex.trade.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talladex.base.data.config.AppSettings;
import com.talladex.trade.R;
import com.talladex.trade.api.model.TFTradeStock;

import java.util.Locale;

public class LocaleUtils {
	private static final int INDEX_SIMPLIFIED = 0;
	private static final int INDEX_TRADITIONAL = 1;
	private static final int INDEX_ENGLISH = 2;

	public static Locale getLocale(Context context) {
		String localeString = AppSettings.getInstance().getString("language_key");
		// With no saved value, the device default locale is used.
		if (TextUtils.isEmpty(localeString)) {
			return Locale.getDefault();
		}
		String[] lc = localeString.split("_");
		// Example: zh_HK splits into two parts and becomes language zh with country HK; en stays a
		// language-only locale; a value with three parts is passed whole as the language.
		if (lc != null && lc.length == 2) {
			return new Locale(lc[0], lc[1], "");
		} else {
			return new Locale(localeString);
		}
	}

	public static boolean isRtl(Context context) {
		return false;
	}

	public static int getLanguageIndex(Context context) {
		String[] languages = context.getResources().getStringArray(R.array.support_language);
		// Only entries 1 and 2 of the array are compared; a locale that matches neither, including
		// one that equals entry 0, yields the simplified index 0.
		if (TextUtils.equals(getLocale(context).toString(), languages[INDEX_TRADITIONAL])) {
			return INDEX_TRADITIONAL;
		} else if (TextUtils.equals(getLocale(context).toString(), languages[INDEX_ENGLISH])) {
			return INDEX_ENGLISH;
		} else {
			return INDEX_SIMPLIFIED;
		}
	}

	public static String pickLocalizedText(Context context, String english, String simplified, String traditional) {
		String text = null;
		int index = getLanguageIndex(context);
		if (index == INDEX_ENGLISH) {
			text = english;
		} else if (index == INDEX_TRADITIONAL) {
			text = traditional;
		} else if (index == INDEX_SIMPLIFIED) {
			text = simplified;
		}

		// Empty, null or space-only text falls back to the English string; for example,
		// traditional text of two spaces returns english.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replaceAll(" ", ""))) {
			text = english;
		}
		return text;
	}

	public static boolean isSameLocale(Context context,Locale locale) {
		// Matches on language and country only; a null locale gives false.
		if (locale != null && TextUtils.equals(locale.getLanguage(), getLocale(context).getLanguage())
				&& TextUtils.equals(locale.getCountry(), getLocale(context).getCountry())) {
			return true;
		}
		return false;
	}

	public static boolean isStockNameEmpty(Context context, TFTradeStock stock) {
		int index = getLanguageIndex(context);
		String name = "";
		if (index == INDEX_ENGLISH) {
			name = stock.stockName;
		} else if (index == INDEX_TRADITIONAL) {
			name = stock.stockNamebig5;
		} else if (index == INDEX_SIMPLIFIED) {
			name = stock.stockNamegb;
		}

		if (TextUtils.isEmpty(name)) {
			return true;
		}

		return false;
	}

	public static void saveLocale(Context context, Locale locale) {
		AppSettings.getInstance().setValue("language_key", locale.toString());
	}

	public static void applyLocale(Context context, Locale locale) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(locale);
		} else {
			configuration.locale = locale;
		}
		resources.updateConfiguration(configuration, metrics);
	}
}
