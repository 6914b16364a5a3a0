/*
 * Resolves resource names to ids at run time rather than through compiled R fields. Each public
 * method only fixes the resource type string and hands the lookup to getResId.
 */
package com.qk.plugin.qkfx.utils;

import android.content.Context;

/**
 * Looks resources up by type and name in the context's own package. Each returns 0 when there is
 * no such resource.
 */
public class GetResUtils {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        // The search covers only the context's own package, so a context from another package
        // searches there instead. A name or type string that matches nothing also yields 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
