// Moved line for line from GradientBrushes.java: createOutline, which no file calls; its line
// reaches Compose's value-class size modifier (a mangled JVM name Java cannot call), the R8-scrambled draw modifier and
// app.download.DispatchLambda kind 10 (pending). GradientBrushes' colour stops, which that kind reads, stay in the
// class. Kept in a comment, with no class header, so that this piece declares no class.
/*
import app.cache3.QbotHelpers;
import app.chat.ByteImageComposable;
import app.download.DispatchLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

    public static final Modifier createOutline(float f) {
        RoundedCornerShape shapeValue = RoundedCornerShapeKt.getCircleShape();
        // Builds the outline modifier from a drop shadow with offset f/2, sized by f, then a
        // graphics layer clipped to the same shape.
        Modifier b = androidx.compose.ui.draw.a_2.b(QbotHelpers.withGraphicsLayer(androidx.compose.foundation.layout.SizeKt.l(ByteImageComposable.dropShadow(Modifier.Companion, shapeValue, ColorKt.Color(((int) ((ColorKt.Color(4278190080L)) >>> 32) & 0xFFFFFF) | ((int) ((0.04f) * 255.0f + 0.5f) << 24)), 15, 8, 0, f / 2, null, 64), f), shapeValue), new DispatchLambda(10));
        return b;
    }
*/
