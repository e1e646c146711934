/*
 * Makes the toolbar the action bar, fills the ViewPager from SampleFragmentPagerAdapter and
 * publishes both statically. Fragments pushed over the tabs change the title and show an up arrow,
 * and the back stack listener undoes that once the stack is empty. The up arrow is routed to
 * onBackPressed, so up and back act alike.
 */
package com.belmenex.time.poems;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: a toolbar and the tabs of SampleFragmentPagerAdapter; Texts and Favourites are put
 * over the tabs in R.id.fragment_layout_main_activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so Texts can retitle the toolbar and Tab_category can read the tab titles.
     */
    public static Toolbar toolbar;
    /**
     * Replaced on every onCreate, so it always belongs to the latest activity.
     */
    public static SampleFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        // Fragments reach this toolbar through getSupportActionBar only after this call.
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        // Back to the tabs: the app's name again and no up arrow.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Only an empty stack resets the title; with entries left it is not touched here.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    toolbar.setTitle(R.string.app_name);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.favourites:
                // replace plus addToBackStack means back restores the container's earlier content,
                // and each tap adds another entry.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_layout_main_activity, new Favourites())
                        .addToBackStack(null).commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
