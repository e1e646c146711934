/*
 * Fills a RecyclerView with the favourite texts of db3.sqlite. onCreateView sets up the toolbar
 * and up arrow, creates the shared helper and calls refresh. refresh queries, closes the database
 * and swaps in a new adapter. Helper and list are static, so refresh can be called from outside,
 * but only after onCreateView has run, and it always acts on the latest view.
 */
package com.belmenex.time.poems;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows every text whose favourite flag is 1; RecyclerViewForFavourites calls refresh() after it
 * clears one.
 */
public class Favourites extends Fragment {
    public static final String DB_NAME = "db3.sqlite";

    public static ExternalDbOpenHelper dbOpenHelper;
    private static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.texts, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        MainActivity.toolbar.setTitle(R.string.favourites);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // MainActivity turns the arrow off again once the back stack is empty.
        actionBar.setDisplayHomeAsUpEnabled(true);

        dbOpenHelper = new ExternalDbOpenHelper(getActivity(), DB_NAME);
        refresh();
        return rootView;
    }

    public static void refresh() {
        ArrayList<String> textsList = new ArrayList<String>();
        SQLiteDatabase database = dbOpenHelper.openDataBase();
        Cursor cursor = database.rawQuery("SELECT text FROM info WHERE favourite = 1", null);
        while (cursor.moveToNext()) {
            textsList.add(cursor.getString(0));
        }
        cursor.close();
        database.close();
        // A new adapter on each call, so a cleared favourite disappears at once; no matches give
        // an empty list.
        recyclerView.setAdapter(new RecyclerViewForFavourites(textsList));
    }
}
