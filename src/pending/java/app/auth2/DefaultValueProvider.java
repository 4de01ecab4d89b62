package app.auth2;

import android.os.Build;

import app.common.CommonValues;
import app.cytalio.BotStyles;
import app.cytalio.BubbleCorners;
import app.cytalio.DefaultStateHolder;
import app.cytalio.IdentityUi;
import app.cytalio.Palette;
import app.cytalio.QbotAvatarKt;
import app.cytalio.QbotAvatarLoader;
import app.cytalio.QbotMessageUi;
import app.cytalio.SharedCacheHolder;
import app.cytalio.StaticHolder;

import com.alnevio.mobile.features.qbot.QbotSavedDraft;

import java.time.LocalDate;
import java.util.UUID;

/**
 * One factory for many lazily computed defaults; kind picks the value, so existing kind numbers
 * must not be renumbered while callers pass them.
 */
public final class DefaultValueProvider implements jc.a_2 {
    public final int kind;

    public DefaultValueProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Shared unit result returned by the branches that only touch a static field.
        Vb.r_2 unit = Vb.r_2.a;
        switch (kind) {
            case 0:
                return new O0.g0_2(1);
            case 1:
                return O0.b_2.y(Boolean.FALSE);
            // Reading the static field forces its owning class to initialize; the value itself is
            // discarded.
            case 2: {
                float spacing = LoginDimens.spacing;
                return unit;
            }
            case 3: {
                int count = CommonValues.count;
                return unit;
            }
            case 4:
                return O0.b_2.y(Boolean.FALSE);
            case 5:
                // A fresh random identifier on every call, so callers must cache it if it has to
                // stay stable.
                return UUID.randomUUID().toString();
            case 6:
                return LocalDate.now();
            case 7:
                return O0.b_2.y(null);
            case 8:
                return Boolean.FALSE;
            case 9:
                // MANUFACTURER can be null on some builds; an empty string keeps callers free of
                // null checks.
                String str = Build.MANUFACTURER;
                return str == null ? "" : str;
            case 10: {
                O0.c1_2 local = QbotAvatarKt.local;
                return null;
            }
            case 11: {
                O0.c1_2 local = QbotAvatarLoader.local;
                return null;
            }
            case 12: {
                O0.A_2 local = QbotMessageUi.local;
                return unit;
            }
            case 13: {
                O0.A_2 local = QbotMessageUi.local;
                return null;
            }
            case 14: {
                O0.A_2 local = IdentityUi.local;
                return null;
            }
            case 15:
                // Monotonic milliseconds, e.g. 2500000000 ns gives 2500; not wall-clock time, so
                // only differences are meaningful.
                return Long.valueOf(System.nanoTime() / 1000000);
            case 16: {
                O0.c1_2 local = Palette.local;
                return null;
            }
            case 17: {
                O0.c1_2 local = Palette.local;
                return Boolean.FALSE;
            }
            case 18: {
                O0.c1_2 local = BotStyles.local;
                return null;
            }
            case 19:
                return new B9.M_2(new B9.J_2()).a(QbotSavedDraft.class);
            case 20: {
                O0.A_2 local = DefaultStateHolder.local;
                return null;
            }
            case 21:
                return new BubbleCorners(false, false);
            case 22: {
                y0.d_2 value = SharedCacheHolder.value;
                return null;
            }
            case 23:
                return O0.b_2.y(0);
            case 24:
                return O0.b_2.y(0L);
            case 25:
                return O0.b_2.y(Boolean.TRUE);
            case 26:
                return O0.b_2.y(null);
            case 27:
                return O0.b_2.y(null);
            case 28:
                return O0.b_2.y(null);
            // Any kind above 28, or a negative one, lands here.
            default: {
                O0.c1_2 local = StaticHolder.local;
                return null;
            }
        }
    }
}
