/*
 * Resolves resources by name against the first context it is given, so layouts, ids, dimensions,
 * styles and strings can be looked up without generated R constants. Until init has stored a
 * context, each lookup returns 0, or null for strings.
 */
package com.letv.tvos.intermodal.resource;

import android.content.Context;

public class ResourceUtils {
	private static Context appContext = null;

	/**
	 * Only the first non-null context is kept, and later calls are ignored even when they pass a
	 * different context. A null on the first call throws.
	 */
	public static void init(Context context) {
		if (appContext == null) {
			if (context == null) {
				throw new NullPointerException("Can not use null initialized");
			}
			appContext = context;
		}
	}

	public static String getString2(String name) {
		if (appContext != null) {
			// Resolves the name through getStringId, then reads the string with that id.
			return appContext.getResources().getString(getStringId(name));
		} else {
			return null;
		}
	}

	public static int getLayoutId(String name) {
		if (appContext != null) {
			// getIdentifier returns 0 when no resource of that name and type exists in the app's
			// package.
			return appContext.getResources().getIdentifier(name, "layout", appContext.getPackageName());
		} else {
			return 0;
		}
	}

	public static int getIdId(String name) {
		if (appContext != null) {
			return appContext.getResources().getIdentifier(name, "id", appContext.getPackageName());
		} else {
			return 0;
		}
	}

	public static int getDimenId(String name) {
		if (appContext != null) {
			return appContext.getResources().getIdentifier(name, "dimen", appContext.getPackageName());
		} else {
			return 0;
		}
	}

	public static int getDimensionPixelSize2(String name) {
		if (appContext != null) {
			return appContext.getResources().getDimensionPixelSize(getDimenId(name));
		} else {
			return 0;
		}
	}

	public static int getStyleId(String name) {
		if (appContext != null) {
			return appContext.getResources().getIdentifier(name, "style", appContext.getPackageName());
		} else {
			return 0;
		}
	}

	public static int getStringId(String name) {
		if (appContext != null) {
			return appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
		} else {
			return 0;
		}
	}
}
