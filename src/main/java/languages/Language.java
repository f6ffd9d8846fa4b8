package languages;

import java.util.Locale;

import com.bratenix.dictionarylibrary.R;

/**
 * A language of the app: its ISO code, its name, its locale and its flag.
 */
public class Language {

    /** The languages the app's data comes in, in the order the setup steps through them. */
    public static final String[] CODES = {"en", "de"};

    private final String code;

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Locale getLocale() {
        return new Locale(code);
    }

    /** The language's name in the language itself, e.g. "Deutsch". */
    public String getName() {
        Locale locale = getLocale();
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? code : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The drawable of the language's flag; 0 for a language the app has no flag for. */
    public int getFlagResId() {
        switch (code) {
            case "en":
                return R.drawable.flag_en;
            case "de":
                return R.drawable.flag_de;
            default:
                return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Language && ((Language) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
