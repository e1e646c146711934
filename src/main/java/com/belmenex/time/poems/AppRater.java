/*
 * Keeps a launch count and a finished flag in the "apprater" preferences through countLaunch. From
 * the fifth counted opening it shows the rating dialog on every opening until a button ends it.
 * Rate and No thanks set the flag through neverAgain, and Rate also opens the store page; Later
 * only zeroes the count. AppReccomend reuses both helpers with its own preferences file.
 */
package com.belmenex.time.poems;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to rate the app once Texts has been opened LAUNCHES_UNTIL_PROMPT times.
 */
public class AppRater {
    private static final String APP_PNAME = "com.belmenex.time.poems";
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (!countLaunch(prefs, LAUNCHES_UNTIL_PROMPT)) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle("Оцените приложение")
                .setMessage("Вам нравятся \"Детские рифмы\"? Пожалуйста, оцените приложение. Спасибо!")
                .setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before leaving for the store, so the prompt is over
                        // whatever happens there.
                        neverAgain(prefs).onClick(dialog, which);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                    }
                })
                .setNeutralButton("Позже", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Zeroing instead of flagging restarts the wait: the next four openings
                        // give false and the fifth gives true again.
                        prefs.edit().putLong("launch_count", 0).commit();
                    }
                })
                .setNegativeButton("Нет, спасибо", neverAgain(prefs))
                .show();
    }

    /**
     * Counts one launch in prefs; true once the count has reached launchesUntilPrompt, unless the
     * prompt was ended for good.
     */
    static boolean countLaunch(SharedPreferences prefs, int launchesUntilPrompt) {
        // Checked first, so a finished prompt also stops counting.
        if (prefs.getBoolean("dontshowagain", false)) {
            return false;
        }
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).commit();
        // The test is >= rather than ==, so a dialog closed without a button comes back at
        // openings 6, 7 and so on.
        return launchCount >= launchesUntilPrompt;
    }

    /** Ends the prompt whose counts prefs holds for good. */
    static DialogInterface.OnClickListener neverAgain(final SharedPreferences prefs) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean("dontshowagain", true).commit();
            }
        };
    }
}
