/*
 * Shows every text of the subcategory passed under "subs", with its favourite flag, in a
 * RecyclerView. onCreateView sets the toolbar title and up button and runs the launch hooks. It
 * then opens the database. getDataFromDb fills textsList and calls checkIfTextIsFavourite to fill
 * favList, and the database is closed. Both lists then go to RecyclerView_adapter. The database
 * must be open before getDataFromDb runs, and the lists must be filled before the adapter is
 * built.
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

public class Texts extends Fragment
{
    public static final String DB_NAME = "db3.sqlite";


    /**
     * Public and static: onCreateView opens it, queries and closes it; the adapters reopen it
     * through dbOpenHelper for their updates and close it again.
     */
    public static SQLiteDatabase database;
    /**
     * Kept static so RecyclerView_adapter's checkbox handler can reopen the database after
     * onCreateView has closed it.
     */
    public static ExternalDbOpenHelper dbOpenHelper;
    String subs;


    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Replaced on each getDataFromDb call; the adapter holds these same list objects, so its
     * favList.set calls change the list built here.
     */
    private static ArrayList<String> textsList;
    private static ArrayList<Integer> favList;

    private RecyclerView recyclerView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.texts, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);



        // Set by Tab_category's item click from the tapped subcategory title.
        subs =  getArguments().getString("subs"); // Достали из бандла
        MainActivity.toolbar.setTitle(subs);

        AppReccomend.app_launched(getActivity());
        AppRater.app_launched(getActivity());
        Advert_interstitial.app_launched(getActivity());
        ((AppCompatActivity) getActivity()).setSupportActionBar(MainActivity.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dbOpenHelper = new ExternalDbOpenHelper(getActivity(), DB_NAME);
        database = dbOpenHelper.openDataBase();
        // Runs both the text query and the per-text flag queries while the database is open;
        // closing happens only after both finish.
        getDataFromDb();
        database.close();


        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerView_adapter(textsList, favList);
        recyclerView.setAdapter(adapter);




        return rootView;
    }

    public void getDataFromDb() {
        // Достаем данные из бд: сначала стихи
        String sqlQuery;
        textsList = new ArrayList<String>();

        // The join keeps only texts whose category row has the given subcategory; texts come in
        // the order SQLite returns them.
        sqlQuery = "SELECT text FROM info, categories" + " WHERE info.id_category=categories.id_category AND " + "subcategory = ?";
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(subs)});
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) { // выводим тексты в textsList
            do {
                textsList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        checkIfTextIsFavourite();

    }

    private void checkIfTextIsFavourite()
    {
        String sqlQuery;
        favList = new ArrayList<Integer>();

        // One query per text, so a subcategory with 3 texts runs 3 queries and yields 3 flags.
        for (int i = 0; i < textsList.size(); i++)
        {
            // One query per text, matched by text; LIMIT 1 keeps one flag per text, so favList stays
            // aligned with textsList even where the text stands in several info rows.
            sqlQuery = "SELECT favourite FROM info" + " WHERE text = ? LIMIT 1";
            Cursor cursor = database.rawQuery(sqlQuery, new String[]{String.valueOf(textsList.get(i))});
            cursor.moveToFirst();

            // Each text was read from info, so the query finds a row, and LIMIT 1 adds exactly one
            // flag per text.
            if (!cursor.isAfterLast()) { // проверяем маркер favourite в БД
                do {
                   favList.add(cursor.getInt(0));
                } while (cursor.moveToNext());

            }
            cursor.close();

        }



    }

    }
