/*
 * Robolectric tests that drive MainActivity through its layouts and a real copy of the asset
 * database. start builds and lays out an activity, tab and open navigate, and text and box read
 * visible rows. query reads the database directly, so screen and storage can be compared.
 * MainActivity's static toolbar and adapter always belong to the activity started last, which is
 * what the assertions read.
 */
package com.belmenex.time.poems;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, texts, favourites and sharing, from MainActivity on the shipped db3.sqlite. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Also imported by PromptsTest; both expect shared texts to end with it.
     */
    static final String LINK = "https://play.google.com/store/apps/details?id=com.belmenex.time.poems";

    static MainActivity start() {
        // setup drives the activity to resumed and visible, so menus and fragments exist before
        // layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(activity);
        return activity;
    }

    static void layout(MainActivity activity) {
        // Runs posted work such as fragment transactions, then measures the window at a fixed 480
        // by 800 so the lists create child views, then idles again for work posted during layout.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
    }

    static List<String> tab(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        layout(activity);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the page's
        // root view is taken to be its ListView.
        ListView list = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // getItemAtPosition reads the adapter, so rows off screen count too.
            items.add((String) list.getItemAtPosition(i));
        }
        return items;
    }

    /** Taps a subcategory of the first tab; returns the list that opens. */
    static RecyclerView open(MainActivity activity, String subcategory) {
        int position = tab(activity, 0).indexOf(subcategory);
        ListView list = (ListView) activity.findViewById(R.id.listview_titles);
        // performItemClick calls the list's item listener with this position, which opens Texts.
        list.performItemClick(null, position, position);
        layout(activity);
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    static String text(RecyclerView list, int row) {
        // getChildAt sees only laid-out rows, so row must be on screen; the tests use rows 0 and
        // 1.
        return ((TextView) list.getChildAt(row).findViewById(R.id.cardViewText)).getText().toString();
    }

    static CheckBox box(RecyclerView list, int row) {
        return (CheckBox) list.getChildAt(row).findViewById(R.id.checkBox);
    }

    static List<String> query(MainActivity activity, String sql, String... args) {
        SQLiteDatabase database = new ExternalDbOpenHelper(activity, "db3.sqlite").openDataBase();
        // args bind to the ? marks in order, and only column 0 is kept, as a string, so a
        // favourite query yields "0" or "1".
        Cursor cursor = database.rawQuery(sql, args);
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }

    static void assertShared(MainActivity activity, String text) {
        // Reads a start recorded by Robolectric instead of launching anything.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // For a row "A" the expected text is "A", a blank line, then the download sentence ending
        // in LINK.
        assertEquals(text + "\n\nСкачать приложение \"Детские рифмы\": " + LINK, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void startShowsToolbarAndSixTabs() {
        MainActivity activity = start();

        assertEquals("Детские рифмы", activity.getSupportActionBar().getTitle());
        assertEquals("Избранное", MainActivity.toolbar.getMenu().findItem(R.id.favourites).getTitle());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < MainActivity.adapter.getCount(); i++) {
            titles.add(MainActivity.adapter.getPageTitle(i));
        }
        assertEquals(Arrays.asList("Потешки", "Колыбельные", "Скороговорки", "Стишки", "Считалки", "Английский"), titles);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // Child 0 of the pager is its title strip; in a PagerTitleStrip the third text view shows
        // the next page, here the second tab.
        assertEquals("Колыбельные", ((TextView) strip.getChildAt(2)).getText());
    }

    @Test
    public void eachTabListsItsSubcategories() {
        MainActivity activity = start();
        for (int i = 0; i < MainActivity.adapter.getCount(); i++) {
            List<String> stored = query(activity, "SELECT subcategory FROM categories WHERE category = ?",
                    MainActivity.adapter.getPageTitle(i));
            // There must be at least two per category, so an empty or one-row tab cannot pass by
            // chance.
            assertTrue(stored.size() >= 2);
            // The tab must match the query's order, not just its rows.
            assertEquals(stored, tab(activity, i));
        }
    }

    @Test
    public void subcategoryOpensItsTextsAndBackOrUpReturns() {
        MainActivity activity = start();
        RecyclerView list = open(activity, "Утро");
        assertEquals("Утро", MainActivity.toolbar.getTitle());
        // Утро is id_category 1 with exactly two texts, and the child count rules out extra rows.
        assertEquals(query(activity, "SELECT text FROM info WHERE id_category = 1"), Arrays.asList(text(list, 0), text(list, 1)));
        assertEquals(2, list.getChildCount());

        activity.onBackPressed();
        layout(activity);
        assertNull(activity.findViewById(R.id.recyclerView));
        assertEquals("Детские рифмы", MainActivity.toolbar.getTitle());
        // No navigation icon shows that the back stack listener turned the up arrow off.
        assertNull(MainActivity.toolbar.getNavigationIcon());

        open(activity, "Умывание");
        ArrayList<View> up = new ArrayList<View>();
        // The up button has no id, so it is found by its content description.
        MainActivity.toolbar.findViewsWithText(up, MainActivity.toolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Goes through onOptionsItemSelected with android.R.id.home to onBackPressed.
        up.get(0).performClick();
        layout(activity);
        assertNull(activity.findViewById(R.id.recyclerView));
        assertEquals("Детские рифмы", MainActivity.toolbar.getTitle());
    }

    @Test
    public void checkboxStoresFavourite() {
        RecyclerView list = open(start(), "Утро");
        box(list, 0).performClick();

        // A second activity re-reads the flag, so the tick must have reached the database.
        MainActivity activity = start();
        list = open(activity, "Утро");
        assertEquals(Arrays.asList(text(list, 0)), query(activity, "SELECT text FROM info WHERE favourite = 1"));
        assertTrue(box(list, 0).isChecked());
        assertFalse(box(list, 1).isChecked());
        box(list, 0).performClick();
        // Unticking stores 0 at once, which is read back as the string "0".
        assertEquals(Arrays.asList("0"), query(activity, "SELECT favourite FROM info WHERE text = ?", text(list, 0)));
    }

    @Test
    public void longPressSharesText() {
        MainActivity activity = start();
        RecyclerView list = open(activity, "Умывание");
        list.getChildAt(1).performLongClick();
        assertShared(activity, text(list, 1));
    }

    @Test
    public void favouritesListsCheckedTexts() {
        MainActivity activity = start();
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.favourites, 0);
        layout(activity);
        // Nothing is flagged at first, so Favourites shows no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount());
        activity.onBackPressed();

        RecyclerView list = open(activity, "Утро");
        List<String> ticked = Arrays.asList(text(list, 0), text(list, 1));
        box(list, 0).performClick();
        box(list, 1).performClick();
        // Runs the same handler as tapping the Favourites item.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.favourites, 0);
        layout(activity);
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(ticked, Arrays.asList(text(list, 0), text(list, 1)));
        assertTrue(box(list, 0).isChecked() && box(list, 1).isChecked());
        list.getChildAt(1).performLongClick();
        assertShared(activity, ticked.get(1));

        // Unticking inside Favourites refreshes the list, so the second text moves up to row 0;
        // layout is needed before the new adapter's rows appear.
        box(list, 0).performClick();
        layout(activity);
        assertEquals(1, list.getChildCount());
        assertEquals(ticked.get(1), text(list, 0));
        assertEquals(Arrays.asList("0"), query(activity, "SELECT favourite FROM info WHERE text = ?", ticked.get(0)));
    }
}
