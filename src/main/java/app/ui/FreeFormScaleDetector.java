/*
 * Returns a View's free-form scale as a boxed Float, or null when it cannot be read. The scale
 * comes from a Method that is looked up once and cached. reflectionCache is a kotlin Lazy whose
 * ValueSupplier runs on the first read. LazyThreadSafetyMode.NONE adds no synchronization to that
 * first read.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import app.session.ValueSupplier;

import java.lang.reflect.Method;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class FreeFormScaleDetector {
    /**
     * Typed as Object but holds a Lazy whose value is a Method or null, and readFreeFormScale
     * casts it back.
     */
    public static final Object reflectionCache;

    static {
        reflectionCache = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueSupplier(6));
    }

    // Reads the free-form window scale through reflection; only on Xiaomi devices, valid range 0.1..1.0
    public static Float readFreeFormScale(View view) {
        // The comparison ignores case, so any capitalisation of the maker name matches.
        boolean isXiaomi = StringsKt.equals(Build.MANUFACTURER, "Xiaomi", true);
        Object scale = null;
        if (!isXiaomi) {
            return null;
        }
        Object outcome;
        try {
            // The supplier runs only on the first read. If it yields null, every later call also
            // returns null.
            Method method = (Method) ((Lazy) reflectionCache).getValue();
            if (method != null) {
                // Called with a null receiver, so the Method must be static and accept the View as
                // its only argument.
                Object info = method.invoke(null, view);
                if (info != null) {
                    // The field is looked up by name on whatever class the result has. A missing
                    // field throws and is caught below.
                    float floatValue = info.getClass().getField("freeFormScale").getFloat(info);
                    outcome = floatValue;
                    // The check is written with negations, so NaN fails both comparisons and gives
                    // null. For example, 0.05 and 1.2 give null while 0.5 is kept.
                    if (!(0.1f <= floatValue) || !(floatValue <= 1.0f)) {
                        outcome = null;
                    }
                } else {
                    outcome = null;
                }
            } else {
                outcome = null;
            }
        } catch (Throwable error) {
            // Throwables are wrapped by ResultKt.createFailure rather than rethrown, and a wrapped failure gives
            // null.
            outcome = ResultKt.createFailure(error);
        }
        if (!(outcome instanceof Failure)) {
            scale = outcome;
        }
        return (Float) scale;
    }
}
