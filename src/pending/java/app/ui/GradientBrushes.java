package app.ui;

import app.cache3.QbotHelpers;
import app.chat.ByteImageComposable;
import app.download.DispatchLambda;

import java.util.List;

public abstract class GradientBrushes {
    public static final long fadeBrush;
    public static final long overlayColor = h1.p_2.c(731486617);
    public static final List fadeStops;
    public static final List edgeStops;

    static {
        // Three stops: a faint dark stop at 0.17 alpha, transparent, then a light stop at 0.06
        // alpha.
        h1.t_2[] fadeColors = new h1.t_2[3];
        long dark = h1.t_2.b;
        fadeBrush = h1.t_2.b(0.6f, dark);
        long darkStop = h1.t_2.b(0.17f, dark);
        fadeColors[0] = new h1.t_2(darkStop);
        long clear = h1.t_2.f;
        fadeColors[1] = new h1.t_2(clear);
        long light = h1.t_2.c;
        long lightStop = h1.t_2.b(0.06f, light);
        fadeColors[2] = new h1.t_2(lightStop);
        fadeStops = Wb.s_2.g0(fadeColors);
        long edgeStart = h1.t_2.b(0.2f, light);
        h1.t_2 edgeFirst = new h1.t_2(edgeStart);
        h1.t_2 edgeMiddle = new h1.t_2(clear);
        // Edge stops run from light at 0.2 alpha, through transparent, to light at 0.14 alpha.
        long edgeEnd = h1.t_2.b(0.14f, light);
        edgeStops = Wb.s_2.g0(new h1.t_2[]{edgeFirst, edgeMiddle, new h1.t_2(edgeEnd)});
    }

    public static final a1.r_2 createOutline(float f) {
        y0.d_2 shapeValue = y0.e_2.a;
        // Builds the outline modifier from a drop shadow with offset f/2, sized by f, then a
        // graphics layer clipped to the same shape.
        a1.r_2 b = androidx.compose.ui.draw.a_2.b(QbotHelpers.withGraphicsLayer(androidx.compose.foundation.layout.d_2.l(ByteImageComposable.dropShadow(a1.o_2.a, shapeValue, h1.t_2.b(0.04f, h1.t_2.b), 15, 8, 0, f / 2, null, 64), f), shapeValue), new DispatchLambda(10));
        return b;
    }
}
