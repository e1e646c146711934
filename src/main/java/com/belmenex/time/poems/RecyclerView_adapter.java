/*
 * Lists the texts of one subcategory in cards, each checkbox showing the favourite flag at the
 * same index in a parallel 0/1 list. A checkbox click writes the box's new state to every info row
 * with the card's text. It opens Texts.database through Texts.dbOpenHelper for the update and
 * closes it again. It then stores the new flag in favList, so a card rebound after scrolling shows
 * the changed state. A long press shares the card's text as plain text.
 */
package com.belmenex.time.poems;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerView_adapter extends RecyclerView.Adapter<RecyclerView_adapter.ViewHolder> {

    private static ArrayList<String> textsList;
    /**
     * Parallel to textsList: index i holds the flag for text i, as built by
     * Texts.checkIfTextIsFavourite; both lists must keep the same length.
     */
    private static ArrayList<Integer> favList;
    private View view;

    public RecyclerView_adapter(ArrayList<String> dataArgs, ArrayList<Integer> favArgs){
        textsList = dataArgs;
        favList = favArgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String selectedItem = ((TextView) v.findViewById(R.id.cardViewText)).getText().toString();
                final Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "Детские рифмы");
                share_intent.putExtra(Intent.EXTRA_TEXT, selectedItem + "\n\nСкачать приложение \"Детские рифмы\": https://play.google.com/store/apps/details?id=com.belmenex.time.poems");
                v.getContext().startActivity(share_intent);
                return true;
            }

        });
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(textsList.get(position));
        // Only a flag of exactly 1 checks the box; 0 or any other value leaves it unchecked.
        holder.checkBox.setChecked(favList.get(position) == 1);

    }

    @Override
    public int getItemCount() {
        return textsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
            protected TextView textView;
            protected CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.cardViewText);
            checkBox = itemView.findViewById(R.id.checkBox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before the update; during a layout change it can be NO_POSITION, and
                    // then the database is still written but the cached flag is not.
                    int position = getAdapterPosition();
                    // The CheckBox has already toggled when onClick runs, so isChecked gives the
                    // state the user just chose.
                    if (checkBox.isChecked()) {
                        Texts.database = Texts.dbOpenHelper.getWritableDatabase();
                        Texts.database.execSQL("UPDATE info SET favourite = 1 WHERE text = ?",
                                new Object[]{((TextView) itemView.findViewById(R.id.cardViewText)).getText().toString()});
                        Texts.database.close();
                        checkBox.setChecked(true);
                        if (position != RecyclerView.NO_POSITION) {
                            // Without this, a recycled view bound to this position would restore
                            // the old flag from favList and undo the visible change.
                            favList.set(position, 1);
                        }

                    }

                    else{
                        Texts.database = Texts.dbOpenHelper.getWritableDatabase();
                        Texts.database.execSQL("UPDATE info SET favourite = 0 WHERE text = ?",
                                new Object[]{((TextView) itemView.findViewById(R.id.cardViewText)).getText().toString()});
                        Texts.database.close();
                            checkBox.setChecked(false);
                        if (position != RecyclerView.NO_POSITION) {
                            // Same reason as the checked branch: keeps the cached flag equal to
                            // what was just written.
                            favList.set(position, 0);
                        }
                    }

                }
            });

        }

    }
}
