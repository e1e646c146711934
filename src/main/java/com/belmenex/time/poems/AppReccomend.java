/*
 * Runs the AppRater pattern on its own "appreccomend" preferences. From the third counted opening
 * it offers to share a store link, and both Recommend and No thanks finish it through
 * AppRater.neverAgain. There is no Later button, so only a dialog closed without a button comes
 * back, on each following opening.
 */
package com.belmenex.time.poems;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

/**
 * Suggests recommending the app to friends once Texts has been opened LAUNCHES_UNTIL_PROMPT times.
 */
public class AppReccomend {
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("appreccomend", Context.MODE_PRIVATE);
        if (!AppRater.countLaunch(prefs, LAUNCHES_UNTIL_PROMPT)) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle("Расскажите друзьям")
                .setMessage("Понравились \"Детские рифмы\"? Посоветуйте приложение друзьям!")
                .setPositiveButton("Рекомендовать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set first, so the prompt is finished even if the share is
                        // abandoned.
                        AppRater.neverAgain(prefs).onClick(dialog, which);
                        final Intent share_intent = new Intent(Intent.ACTION_SEND);
                        share_intent.setType("text/plain");
                        share_intent.putExtra(Intent.EXTRA_SUBJECT, "Детские рифмы");
                        // MainActivityTest.LINK and PromptsTest expect the shared text to end with
                        // this link.
                        share_intent.putExtra(Intent.EXTRA_TEXT, "Скачать приложение \"Детские рифмы\": https://play.google.com/store/apps/details?id=com.belmenex.time.poems");
                        context.startActivity(share_intent);
                    }
                })
                .setNegativeButton("Нет, спасибо", AppRater.neverAgain(prefs))
                .show();
    }
}
