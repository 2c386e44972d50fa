package unnamed;

import android.icu.text.DecimalFormatSymbols;

import java.util.Locale;

/** A locale's number symbols (API 24 on). */
public final class LocaleSymbolsApi {

    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
