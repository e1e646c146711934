/*
 * Shows the favourite texts as cards whose checkboxes always start checked, and lets a long press
 * share a card's text through an ACTION_SEND intent. A click on a card's checkbox sets favourite =
 * 0 for every info row holding that text. It does this by opening a writable database through
 * Favourites.dbOpenHelper into the shared Texts.database field, running the update and closing it.
 * It then calls Favourites.refresh().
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

public class RecyclerViewForFavourites extends RecyclerView.Adapter<RecyclerViewForFavourites.ViewHolder> {

    /**
     * Static, so every instance reads the list passed to the most recent constructor.
     */
    private static ArrayList<String> textsList;
    private View view;

    public RecyclerViewForFavourites(ArrayList<String> dataArgs){
            textsList = dataArgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Attached once per created view, not per bind; the text is read from the card when
        // pressed, so it stays right after the view is rebound to another position.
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
        // Every text in this list is a favourite, so no flag list is kept and the box is always
        // shown checked.
        holder.checkBox.setChecked(true);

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

                        // Any click clears the flag, whatever state the box toggled to; the match
                        // is by text, so duplicate info rows with the same text are all cleared.
                        Texts.database = Favourites.dbOpenHelper.getWritableDatabase();
                        Texts.database.execSQL("UPDATE info SET favourite = 0 WHERE text = ?",
                                new Object[]{((TextView) itemView.findViewById(R.id.cardViewText)).getText().toString()});
                        Texts.database.close();
                        Favourites.refresh();


                }
            });

        }

    }
}
