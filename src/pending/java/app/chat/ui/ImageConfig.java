package app.chat.ui;

import java.util.List;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ImageConfig {
    public static final ImageConfig instance = new ImageConfig();
    /**
     * Quality steps in descending order, from 90 down to 35, ending with a step of 5 instead of
     * 10.
     */
    public static final List qualityLevels = CollectionsKt.listOf(new Integer[]{90, 80, 70, 60, 50, 40, 35});
    /**
     * The only MIME types this config accepts: JPEG, PNG and WebP.
     */
    public static final Set supportedMimeTypes = ArraysKt.toSet(new String[]{"image/jpeg", "image/png", "image/webp"});
}
