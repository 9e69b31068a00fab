package ch.maier.nicolas.mytetris.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * @title DatabaseOpenHelper
 * Gére la base de données.
 */
public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "scores.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Constructeur
     * @param context contexte précédent.
     */
    public DatabaseOpenHelper(Context context) {
        // SQLiteAssetHelper opens a database of this name from the bundled assets; raise the
        // version when the shipped database changes.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
