/*
 * Maps the device locale to asset file names and localized country names using fixed lists of
 * supported codes. A lazily created singleton fills the country and language lists and the static
 * countryLocales map in its constructor. getLanguageFileName builds on getLanguageCode, falling
 * back to en.json for unlisted languages, and getCountryName looks codes up in countryLocales,
 * falling back to the code itself.
 */
package app.image;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaleHelper {

    public static LocaleHelper instance = null;

    /**
     * Static, so it is shared across instances and stays empty until the first constructor runs.
     */
    public static Map<String, Locale> countryLocales = new HashMap<>();
    public List<String> countryCodes = new ArrayList<>();
    public List<String> languageCodes = new ArrayList<>();


    public LocaleHelper() {
        countryCodes.add("GB");
        countryCodes.add("JP");
        countryCodes.add("US");
        countryCodes.add("NL");
        countryCodes.add("HK");
        countryCodes.add("DE");
        countryCodes.add("AT");
        countryCodes.add("FR");
        countryCodes.add("IT");
        countryCodes.add("ES");
        countryCodes.add("SE");
        countryCodes.add("HU");
        countryCodes.add("CZ");
        countryCodes.add("PT");
        countryCodes.add("FI");
        countryCodes.add("CH");
        countryCodes.add("AU");
        countryCodes.add("NZ");
        countryCodes.add("PH");
        countryCodes.add("KR");
        countryCodes.add("BH");
        countryCodes.add("RU");
        countryCodes.add("HR");
        countryCodes.add("MX");
        countryCodes.add("PA");
        countryCodes.add("CL");
        countryCodes.add("UA");
        countryCodes.add("AE");
        countryCodes.add("TH");


        languageCodes.add("ar");
        languageCodes.add("cs");
        languageCodes.add("de");
        languageCodes.add("en");
        languageCodes.add("es");
        languageCodes.add("fr");
        languageCodes.add("hu");
        languageCodes.add("it");
        languageCodes.add("ja");
        languageCodes.add("ko");
        languageCodes.add("nl");
        languageCodes.add("pt");
        languageCodes.add("ru");
        languageCodes.add("sv");
        languageCodes.add("uk");
        languageCodes.add("zh-Hans");
        languageCodes.add("zh-Hant");


        languageCodes.add("th");

        for(String c : countryCodes) {
            // Each Locale has only a region set, so getDisplayCountry can later render that
            // country in any chosen language.
            countryLocales.put(c, new Locale.Builder().setRegion(c).build());
        }
    }

    public static LocaleHelper getInstance() {
        // The first call builds the instance, and later calls return the same one.
        if (null == instance) {
            instance = new LocaleHelper();
        }
        return instance;
    }

    // Maps zh_CN to Simplified Chinese (zh-Hans) and zh_HK / zh_TW to Traditional Chinese (zh-Hant)
    public String getLanguageCode() {
        String lang = Locale.getDefault().getLanguage();
        // Chinese in other regions, such as zh_SG, stays plain "zh", which is not in languageCodes
        // and so falls back to en.json.
        if (lang.equals("zh")) {
            String localeString = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            if (localeString.equals("zh_CN"))
                lang = "zh-Hans";
            if (localeString.equals("zh_HK") || localeString.equals("zh_TW"))
                lang = "zh-Hant";
        }
        return lang;
    }

    /**
     * 현재 로케일 언어의 파일 이름을 반환.
     * 지원하지 않는 언어일 경우 영어로 대체.
     */
    public String getLanguageFileName() {
        String LanguageCode = getLanguageCode();
        // A Korean device gives "ko", which is listed, so the result is "ko.json", while an
        // unlisted "pl" yields "en.json".
        if (languageCodes.contains(LanguageCode)) {
            // Kotlin's runtime helper concatenates the two strings.
            return Intrinsics.stringPlus(LanguageCode, ".json");
        } else return "en.json";
    }

    public String getCountryName(String countryCode) {
        // Only the device language is used, so names come out in that language with no regional
        // variant.
        Locale locale = new Locale.Builder().setLanguage(Locale.getDefault().getLanguage()).build();
        String CountryName = null;
        try {
            // An unknown code makes get return null, and the resulting NullPointerException is
            // swallowed, leaving CountryName null.
            CountryName = countryLocales.get(countryCode).getDisplayCountry(locale);
        } catch (NullPointerException ignore) {
        }
        // For example, "ZZ" is not in the map, so "ZZ" itself is returned.
        if (CountryName == null || CountryName.isEmpty()) return countryCode;
        return CountryName;
    }

    public String toJsonFileName(String countryCode) {
        final String upper_append = ".json";
        // The case is kept, so "GB" becomes "GB.json".
        return countryCode.concat(upper_append);
    }
}
