package app.benefits;

/**
 * Builds a shared locale configuration with an English language filter.
 */
public abstract class LocaleConfig {
    public static final B0.b_2 localeConfig;

    static {
        B0.c_2 localeFilter = B0.c_2.b;
        R1.a_2 locale = new R1.a_2("en");
        B0.a_2 languageFilter = new B0.a_2(locale);

        B0.b_2 config = new B0.b_2(localeFilter, languageFilter);

        // Argument 24 is passed to the mappings constructor unchanged.
        R7.j mappings = new R7.j(24);

        localeConfig = new B0.b_2(config, mappings);
    }
}
