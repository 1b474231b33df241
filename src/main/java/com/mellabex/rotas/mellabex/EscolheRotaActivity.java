package com.mellabex.rotas.mellabex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mellabex.rotas.R;
import com.mellabex.rotas.language.LanguageHelper;
import com.mellabex.rotas.singleton.Constants;

/**
 * The app's start: the route list. The device language picks the language of the names, pt when
 * it is none of pt, en and es.
 */
public class EscolheRotaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String lang = getResources().getConfiguration().locale.getLanguage();
        if (lang.equals(Constants.LANG_EN) || lang.equals(Constants.LANG_ES)) {
            Constants.LANG_SELECTED = lang;
        } else {
            Constants.LANG_SELECTED = Constants.LANG_PT;
        }
        LanguageHelper.changeLocale(getResources(), Constants.LANG_SELECTED);

        setContentView(R.layout.activity_escolhe_rota);
    }
}
