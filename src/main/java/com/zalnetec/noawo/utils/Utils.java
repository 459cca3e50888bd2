/*
 * Helpers for ads and the paid version. showAds loads a default ad request into a view,
 * isWithoutAdsBuild tests the build flavour, and unlockButtonDialog shows the notice that the paid
 * version is needed.
 */
package com.zalnetec.noawo.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.zalnetec.noawo.BuildConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Utils {

    public void showAds(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True only in the paid "withoutAds" flavour.
     */
    public static boolean isWithoutAdsBuild() {
        return "withoutAds".equals(BuildConfig.FLAVOR);
    }

    /**
     * OptionsTest and PhonebookTest match this message word for word, so changing the text breaks
     * them.
     */
    public static void unlockButtonDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Please install Paid version in order to use this feature")
                .setPositiveButton("Ok", null)
                .show();
    }
}
