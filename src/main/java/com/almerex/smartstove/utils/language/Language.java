/*
 * Holds one selectable app language: a locale code, a display name and an enum constant. Equality
 * depends on the locale alone, so an instance built from a locale only can match a fully filled
 * entry.
 */
package com.almerex.smartstove.utils.language;

public class Language {

    private static final String TAG = "Language";

    private String mLocale;

    private String mLanguageName;

    private LANGUAGE mLanguage;

    /**
     * Leaves the name and the enum null, so toString returns null for such an instance.
     */
    public Language(String locale) {
        this.mLocale = locale;
    }

    /**
     * The enum, the locale and the display name are set independently of each other; nothing
     * checks that they agree.
     */
    public Language(LANGUAGE mLanguage, String locale, String name) {
        this.mLanguage = mLanguage;
        this.mLocale = locale;
        this.mLanguageName = name;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    public void setLanguageName(String languageName) {
        this.mLanguageName = languageName;
    }

    public LANGUAGE getLanguage() {
        return mLanguage;
    }

    public void setLanguage(LANGUAGE language) {
        this.mLanguage = language;
    }

    /**
     * Returns the display name, which is what a view calling toString will show.
     */
    @Override
    public String toString() {
        return mLanguageName;
    }

    /**
     * Compares locales only, so the name and the enum are ignored; a null mLocale here throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Language)) {
            return false;
        }

        return mLocale.equals(((Language) other).getLocale());
    }

    /**
     * Has eight constants, more than the five languages the manager registers.
     */
    public enum LANGUAGE {
        ITALIAN,
        ENGLISH,
        FRENCH,
        GERMAN,
        SPANISH,
        DANISH,
        NETHERLANDS,
        SLOVENIAN
    }
}
