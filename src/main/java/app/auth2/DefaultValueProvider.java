/*
 * Initial-value factory whose kind, fixed at construction, picks what invoke returns: a Compose
 * snapshot state seeded with a value, a random UUID string, the current date, a millisecond
 * reading, a Moshi adapter, a BubbleCorners value, the device manufacturer, or a constant. Each
 * call builds a new value, so a caller that needs one shared value has to keep the first result.
 */
package app.auth2;

import android.os.Build;

import app.cytalio.BotStyles;
import app.cytalio.BubbleCorners;
import app.cytalio.DefaultStateHolder;
import app.cytalio.Palette;
import app.cytalio.QbotAvatarKt;
import app.cytalio.QbotAvatarLoader;
import app.cytalio.QbotMessageUi;
import app.cytalio.StaticHolder;

import com.alnevio.mobile.features.qbot.QbotSavedDraft;

import java.time.LocalDate;
import java.util.UUID;
import com.squareup.moshi.Moshi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class DefaultValueProvider implements Function0<Object> {
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                // An int state starting at 1, not 0.
                return SnapshotIntStateKt.mutableIntStateOf(1);
            case 1:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 4:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 5:
                // A new random UUID string on each call, so two calls give different ids.
                return UUID.randomUUID().toString();
            case 6:
                // Today's date in the system default time zone.
                return LocalDate.now();
            case 7:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                return Boolean.FALSE;
            case 9:
                // Build.MANUFACTURER may be null, in which case the empty string is returned
                // instead.
                String str = Build.MANUFACTURER;
                return str == null ? "" : str;
            case 10: {
                ProvidableCompositionLocal local = QbotAvatarKt.getLocalAvatarCache();
                return null;
            }
            case 11: {
                ProvidableCompositionLocal local = QbotAvatarLoader.INSTANCE.getLocalAvatarRenderer();
                return null;
            }
            case 12: {
                ProvidableCompositionLocal local = QbotMessageUi.local;
                return unit;
            }
            case 13: {
                ProvidableCompositionLocal local = QbotMessageUi.local;
                return null;
            }
            case 15:
                // Milliseconds from the monotonic nanosecond clock, not wall time; integer
                // division drops the remainder, so 5,000,999,999 ns gives 5000.
                return Long.valueOf(System.nanoTime() / 1000000);
            case 16: {
                ProvidableCompositionLocal local = Palette.PRIMARY_TINT;
                return null;
            }
            case 17: {
                ProvidableCompositionLocal local = Palette.ACCENT_TINT;
                return Boolean.FALSE;
            }
            case 18: {
                ProvidableCompositionLocal local = BotStyles.INSTANCE.getDEFAULT_STYLE();
                return null;
            }
            case 19:
                // Builds a new Moshi instance on every call and returns its adapter for
                // QbotSavedDraft.
                return (new Moshi.Builder()).build().adapter(QbotSavedDraft.class);
            case 20: {
                ProvidableCompositionLocal local = DefaultStateHolder.defaultState;
                return null;
            }
            case 21:
                // BubbleCorners with both flags false.
                return new BubbleCorners(false, false);
            case 23:
                // Kinds 23 and 24 differ only in type: a boxed Integer 0 against a Long 0L, which
                // matters to code that casts the state's value.
                return SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
            case 24:
                return SnapshotStateKt.mutableStateOf(0L, SnapshotStateKt.structuralEqualityPolicy());
            case 25:
                return SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
            case 26:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 27:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 28:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            // Any kind above 28, or a negative one, lands here (kinds 2, 3, 14 and 22, which no file builds, stand apart).
            default: {
                // Every kind routed here, including 2, 3, 14 and 22, which have no case of their
                // own, returns null.
                ProvidableCompositionLocal local = StaticHolder.defaultState;
                return null;
            }
        }
    }
}
