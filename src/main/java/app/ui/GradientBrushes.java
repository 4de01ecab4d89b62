/*
 * Builds fixed colours and two three-stop colour lists once, when the class loads. Several values
 * take a base colour and replace its alpha. The top 32 bits of the packed Color hold its ARGB
 * value, the mask keeps the low 24 RGB bits, and the fraction times 255 plus 0.5, truncated,
 * becomes the new alpha byte.
 */
package app.ui;


import java.util.List;
import kotlin.collections.CollectionsKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.Color;

public abstract class GradientBrushes {
    public static final long fadeBrush;
    public static final long overlayColor = ColorKt.Color(731486617);
    public static final List fadeStops;
    public static final List edgeStops;

    static {
        Color[] fadeColors = new Color[3];
        long dark = ColorKt.Color(4278190080L);
        // For 0.6 this gives 0.6 × 255 + 0.5 = 153.5, truncated to an alpha of 153. The RGB of
        // dark is kept.
        fadeBrush = ColorKt.Color(((int) ((dark) >>> 32) & 0xFFFFFF) | ((int) ((0.6f) * 255.0f + 0.5f) << 24));
        long darkStop = ColorKt.Color(((int) ((dark) >>> 32) & 0xFFFFFF) | ((int) ((0.17f) * 255.0f + 0.5f) << 24));
        // ValueBoxes.color turns each packed long into a Color object so it can be stored in the
        // array.
        fadeColors[0] = ValueBoxes.color(darkStop);
        long clear = ColorKt.Color(0L);
        fadeColors[1] = ValueBoxes.color(clear);
        long light = ColorKt.Color(4294967295L);
        long lightStop = ColorKt.Color(((int) ((light) >>> 32) & 0xFFFFFF) | ((int) ((0.06f) * 255.0f + 0.5f) << 24));
        fadeColors[2] = ValueBoxes.color(lightStop);
        // Order is darkStop at alpha 0.17, then clear, then lightStop at alpha 0.06.
        fadeStops = CollectionsKt.listOf(fadeColors);
        long edgeStart = ColorKt.Color(((int) ((light) >>> 32) & 0xFFFFFF) | ((int) ((0.2f) * 255.0f + 0.5f) << 24));
        Color edgeFirst = ValueBoxes.color(edgeStart);
        Color edgeMiddle = ValueBoxes.color(clear);
        long edgeEnd = ColorKt.Color(((int) ((light) >>> 32) & 0xFFFFFF) | ((int) ((0.14f) * 255.0f + 0.5f) << 24));
        // Edge stops run from light at alpha 0.2, through clear, to light at alpha 0.14.
        edgeStops = CollectionsKt.listOf(new Color[]{edgeFirst, edgeMiddle, ValueBoxes.color(edgeEnd)});
    }
}
