package ch.maier.nicolas.mytetris.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @title DatabaseAccess
 * Accès aux scores de la base de données (une seule instance partagée).
 */
public class DatabaseAccess {

    private static DatabaseAccess instance;
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;

    /**
     * Constructeur privé, l'instance s'obtient par getInstance.
     * @param context contexte utilisé
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Retourne l'instance partagée.
     * @param context contexte utilisé
     * @return l'instance de DatabaseAccess
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Ouvre la connexion à la base de données.
     */
    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Ferme la connexion à la base de données.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Enregistre un score.
     * @param score score à enregistrer
     * @param date date de la partie
     */
    public void addScore(int score, String date) {
        ContentValues valeurs = new ContentValues();
        valeurs.put("score", score);
        valeurs.put("date", date);
        database.insert("scores", null, valeurs);
    }

    /**
     * Lit les scores, du meilleur au moins bon.
     * @return les scores avec leur date
     */
    public List<String> getScores() {
        List<String> lesScores = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT score, date FROM scores ORDER BY score DESC", null);
        while (cursor.moveToNext()) {
            lesScores.add("Score : " + cursor.getInt(0) + " - " + cursor.getString(1));
        }
        cursor.close();
        return lesScores;
    }
}
