package com.almerex.smartstove.utils.language;

import android.content.Context;

import com.almerex.smartstove.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {


    // Instance of current class
    private static LanguageManager mLanguageManager;

    private static String mCurrentLanguage;

    private final List<Language> mLanguages;

    // Private constructor
    private LanguageManager(Context ctx) {

        mLanguages = new ArrayList<>();

        // Add all language supported and bounded to locale
        // The second parameter is the Locale, the third the language name
        mLanguages.add(new Language(Language.LANGUAGE.ITALIAN,"it",ctx.getString(R.string.italian)));
        mLanguages.add(new Language(Language.LANGUAGE.ENGLISH,"en",ctx.getString(R.string.english)));
        mLanguages.add(new Language(Language.LANGUAGE.FRENCH,"fr",ctx.getString(R.string.french)));
        mLanguages.add(new Language(Language.LANGUAGE.GERMAN,"de",ctx.getString(R.string.german)));
        mLanguages.add(new Language(Language.LANGUAGE.SPANISH,"es",ctx.getString(R.string.spanish)));
    }

    /**
     * Allows you to get the LanguageManager instance
     * @param ctx the activity context
     * @return the current instance
     */
    public static LanguageManager getInstance(Context ctx) {

        if(mLanguageManager == null || mCurrentLanguage == null || !mCurrentLanguage.equals(ctx.getResources().getConfiguration().locale.getLanguage())) {
            mCurrentLanguage = ctx.getResources().getConfiguration().locale.getLanguage();
            mLanguageManager = new LanguageManager(ctx);
        }

        return mLanguageManager;
    }

    public List<Language> getAllLanguages() {
        return mLanguages;
    }

    public boolean isLocaleBetweenLanguagesSupported(String locale) {

        for(Language language: mLanguages) {
            if(locale.equals(language.getLocale())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method give you an ISO 639-1 locale string
     * @param locale the locale to be reduced
     * @return the ISO 639-1 locale string
     */
    public static String getISO639_1(Locale locale) {
        if(locale == null) {
            return "";
        }

        return locale.toString().substring(0,2).toLowerCase();
    }
}
