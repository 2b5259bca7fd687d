/*
 * Builds spinner adapters from the languages LanguageManager supports.
 */
package com.almerex.smartstove.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;

import com.almerex.smartstove.utils.language.Language;
import com.almerex.smartstove.utils.language.LanguageManager;

public class LanguagesAdapter {

    /**
     * Adapter over every language the app supports, each shown by its name
     */
    public static ArrayAdapter<Language> getAdapter(Context context, @LayoutRes int item, @LayoutRes int dropDown) {
        // The list comes from the LanguageManager instance for this context, and its order is the
        // order shown on screen.
        ArrayAdapter<Language> adapter = new ArrayAdapter<>(context, item, LanguageManager.getInstance(context).getAllLanguages());
        adapter.setDropDownViewResource(dropDown);
        return adapter;
    }
}
