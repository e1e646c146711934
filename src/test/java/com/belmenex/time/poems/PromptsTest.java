/*
 * Drives the opening counters through real dialogs. openTexts opens Утро and goes back as often as
 * asked, then reports the new dialogs; answer checks the newest dialog's message before pressing a
 * button. Counts sit in SharedPreferences, so a later start() continues them, which the tests use
 * to show persistence.
 */
package com.belmenex.time.poems;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.belmenex.time.poems.MainActivityTest.LINK;
import static com.belmenex.time.poems.MainActivityTest.layout;
import static com.belmenex.time.poems.MainActivityTest.open;
import static com.belmenex.time.poems.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating and recommending prompts and the ad that opening a subcategory (Texts) counts towards. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    static final String RATE = "Вам нравятся \"Детские рифмы\"? Пожалуйста, оцените приложение. Спасибо!";
    static final String RECOMMEND = "Понравились \"Детские рифмы\"? Посоветуйте приложение друзьям!";

    /** Opens a subcategory and goes back, the given number of times; returns the dialogs shown. */
    static int openTexts(MainActivity activity, int times) {
        // ShadowDialog keeps every dialog ever shown, so the difference counts only this call's
        // dialogs.
        int before = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < times; i++) {
            open(activity, "Утро");
            activity.onBackPressed();
            layout(activity);
        }
        return ShadowDialog.getShownDialogs().size() - before;
    }

    static void answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idles so the click's work, such as starting an activity, is done before asserting.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void raterAsksAtFiveAndRateOpensStoreForGood() {
        MainActivity activity = start();
        openTexts(activity, 3);
        // Ending the recommend prompt shown at opening 3 keeps it from adding a dialog to each
        // later opening.
        answer(RECOMMEND, BUTTON_NEGATIVE); // "no thanks": never again
        // At opening 4 the rater count is 4, so nothing shows; opening 5 reaches 5.
        assertEquals(0, openTexts(activity, 1));
        assertEquals(1, openTexts(activity, 1));
        answer(RATE, BUTTON_POSITIVE);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belmenex.time.poems", store.getDataString());
        // A fresh activity with six more openings, 6 to 11, shows no dialog because both prompts
        // are finished.
        assertEquals(0, openTexts(start(), 6));
    }

    @Test
    public void raterLaterStartsOverAndNoThanksEndsIt() {
        MainActivity activity = start();
        openTexts(activity, 3);
        answer(RECOMMEND, BUTTON_NEGATIVE);
        openTexts(activity, 2);
        // Later zeroes the rater count after opening 5.
        answer(RATE, BUTTON_NEUTRAL);

        activity = start();
        // Four openings count 1 to 4, and the fifth reaches 5 again.
        assertEquals(0, openTexts(activity, 4));
        assertEquals(1, openTexts(activity, 1));
        answer(RATE, BUTTON_NEGATIVE);
        // No thanks starts no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(0, openTexts(activity, 6));
    }

    @Test
    public void recommendAsksAtThreeAndSharesForGood() {
        MainActivity activity = start();
        assertEquals(0, openTexts(activity, 2));
        // The third opening reaches the recommend limit of 3.
        assertEquals(1, openTexts(activity, 1));
        answer(RECOMMEND, BUTTON_POSITIVE);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));

        activity = start();
        // The rater has already counted 3, so opening 4 shows nothing and opening 5 shows the
        // rating dialog.
        assertEquals(0, openTexts(activity, 1));
        assertEquals(1, openTexts(activity, 1)); // the rater's, at 5
        answer(RATE, BUTTON_NEGATIVE);
    }

    @Test
    public void adShowsOnEveryFourthOpeningAcrossRestarts() {
        // Ad counts 1 to 3 give no toast; opening 4 in a new activity shows one, so the count
        // outlived the activity.
        openTexts(start(), 3);
        assertEquals(0, ShadowToast.shownToastCount());
        openTexts(start(), 1);
        assertEquals("Реклама", ShadowToast.getTextOfLatestToast());
        // Openings 5 to 7 add no toast, and opening 8 adds the second.
        openTexts(start(), 3);
        assertEquals(1, ShadowToast.shownToastCount());
        openTexts(start(), 1);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
