package app.benefits;

import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.InputTransformationKt;
import androidx.compose.ui.text.intl.Locale;

/**
 * Builds a shared locale configuration with an English language filter.
 */
public abstract class LocaleConfig {
    public static final InputTransformation localeConfig;

    static {
        InputTransformation localeFilter = InputTransformation.Companion;
        Locale locale = new Locale("en");
        // The English language filter chained after the first, as allCaps builds the pair.
        InputTransformation config = InputTransformationKt.allCaps(localeFilter, locale);

        // Argument 24 is passed to the mappings constructor unchanged.
        localeConfig = InputTransformationKt.maxLength(config, 24);
    }
}
