package ch.maier.nicolas.mytetris;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ch.maier.nicolas.mytetris.database.DatabaseAccess;

import java.util.List;

/**
 * Écran d'accueil : les scores enregistrés, du meilleur au moins bon, et le bouton pour jouer.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        //on affiche les scores avec leur date
        DatabaseAccess database = DatabaseAccess.getInstance(this);
        database.open();
        List<String> lesScores = database.getScores();
        database.close();
        ListView listeScores = findViewById(R.id.listeScores);
        listeScores.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lesScores));
    }

    //lance une nouvelle partie
    public void jouer(final View view){
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

}
