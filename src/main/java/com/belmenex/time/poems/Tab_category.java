package com.belmenex.time.poems;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * One tab: lists the distinct subcategories of its category and opens Texts for the one tapped.
 */
public class Tab_category extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String DB_NAME = "db3.sqlite";
    /**
     * Static, so every tab's onCreateView reopens and overwrites this shared handle; it is closed
     * once the titles are read.
     */
    private static SQLiteDatabase database;
    private static ExternalDbOpenHelper dbOpenHelper;
    private int mPage;
    private ArrayList<String> listTitles;
    private String sqlQuery;
    private ListView listview_titles;
   private HashSet<String> titleSet;

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_listview_fragment, container, false);

        listview_titles = view.findViewById(R.id.listview_titles);

        dbOpenHelper = new  ExternalDbOpenHelper(getActivity(), DB_NAME);
        database = dbOpenHelper.openDataBase();
        takeInfoFromDatabase();
        database.close();

        return view;
    }

    private void takeInfoFromDatabase()
    {
        titleSet = new LinkedHashSet<String>();
        listTitles = new ArrayList<String>();

        // The tab title doubles as the category key, so MainActivity.adapter must be the pager
        // adapter whose titles match the categories table.
        String category = MainActivity.adapter.getPageTitle(mPage); // Получаем текущую категорию
        sqlQuery = "SELECT subcategory FROM categories" + " WHERE category = ?";
        Cursor cursor = database.rawQuery(sqlQuery, new String[]{category});
        // On an empty result moveToFirst() leaves the cursor after the last row, the loop is
        // skipped and the list stays empty.
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) { // Кладем нужную информацию в массив (заголовки стихов)
            do {
                // The set drops subcategories repeated across rows and keeps the query's order.
                titleSet.add(cursor.getString(0)); //Потом помещаем сет в массив и выводим данные
            } while (cursor.moveToNext());
        }

        cursor.close();

        listTitles = new ArrayList<String>(titleSet);

        ArrayAdapter<String> adapterList = new ArrayAdapter<String>(getActivity(), R.layout.texts_custom_row_view,
                R.id.textsRow, listTitles);

        listview_titles.setAdapter(adapterList);
        listItemListener();
    }

    private void listItemListener()
    {
        listview_titles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listview_titles = (ListView) parent;

                Fragment textsFragment = new Texts();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // Texts reads this value under the same "subs" key.
                // position indexes listTitles, the same list handed to the ArrayAdapter.
                bundle.putString("subs", listTitles.get(position)); // Получаем заголовок стиха, по которому будем выводить стихотворения
                textsFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_layout_main_activity, textsFragment);
                // Added to the back stack so Back returns to the tab list.
                fragmentTransaction.addToBackStack(null).commit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPage is set in onCreate, which runs before onCreateView uses it.
        mPage = getArguments().getInt(ARG_PAGE);


    }

    public static Tab_category newInstance(int page) {
        Bundle args = new Bundle();
        // Stored zero-based; with getItem passing position + 1, page 1 becomes 0.
        args.putInt(ARG_PAGE, page - 1);
        Tab_category fragment = new Tab_category();
        fragment.setArguments(args);
        return fragment;
    }


}
