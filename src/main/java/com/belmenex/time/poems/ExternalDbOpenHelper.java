/*
 * Lets a prebuilt SQLite file from assets serve as the app's database. openDataBase copies it to
 * getDatabasePath(dbName) only when no file is there, then opens that copy through
 * SQLiteOpenHelper. The empty onCreate and onUpgrade leave the shipped tables as they are, and an
 * existing copy is never replaced.
 */
package com.belmenex.time.poems;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database shipped in assets: the first time, assets/&lt;name&gt; is copied to the app's
 * databases folder; from then on that copy is opened, so changes to it last.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String dbName;

    public ExternalDbOpenHelper(Context context, String dbName) {
        // If the copied file's user_version is 0, SQLiteOpenHelper treats it as new, calls the
        // empty onCreate and stamps it as version 1.
        super(context, dbName, null, 1);
        this.context = context;
        this.dbName = dbName;
    }

    public SQLiteDatabase openDataBase() {
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            copyDataBase(dbFile);
        }
        return getWritableDatabase();
    }

    private void copyDataBase(File dbFile) {
        // Makes the databases folder on a fresh install, where FileOutputStream would fail without
        // it.
        dbFile.getParentFile().mkdirs();
        try {
            InputStream input = context.getAssets().open(dbName);
            OutputStream output = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            // Removing the partial copy lets the next openDataBase try again instead of opening a
            // broken file.
            dbFile.delete();
            throw new RuntimeException("Could not copy database " + dbName, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied file.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
