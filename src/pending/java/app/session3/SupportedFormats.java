package app.session3;

import app.model.ContentKind;
import java.util.Set;
import kotlin.collections.ArraysKt;

public abstract class SupportedFormats {

    /**
     * Fixed set of content kinds; membership checks against it are unordered and ignore
     * duplicates.
     */
    public static final Set supportedFormats = ArraysKt.toSet(
            new ContentKind[]{
                    ContentKind.TEXT,
                    ContentKind.MARKDOWN,
                    ContentKind.HTML,
                    ContentKind.TABULAR
            }
    );
}
