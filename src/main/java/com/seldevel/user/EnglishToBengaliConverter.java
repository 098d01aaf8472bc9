package com.seldevel.user;

import android.content.Context;

public class EnglishToBengaliConverter {
    // The string resource named after the text, in the device's language; else the text itself
    public static String convert(Context context, String text) {
        int id = context.getResources().getIdentifier(text.replace(" ", "_"), "string", context.getPackageName());
        return id == 0 ? text : context.getString(id);
    }
}
