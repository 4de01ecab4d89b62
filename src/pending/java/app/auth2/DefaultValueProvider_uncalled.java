// Kinds 2, 3, 14 and 22 of DefaultValueProvider: no file constructs them (the built kinds are 9, 10, 16, 17, 18 and
// 20), and they read static fields that no file declares. Moved here line for line from
// app/auth2/DefaultValueProvider.java, out of the build.
package app.auth2;

import app.common.CommonValues;
import app.cytalio.IdentityUi;
import app.cytalio.SharedCacheHolder;
import kotlin.Unit;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class DefaultValueProvider {
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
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
            case 14: {
                ProvidableCompositionLocal local = IdentityUi.local;
                return null;
            }
            case 22: {
                RoundedCornerShape value = SharedCacheHolder.value;
                return null;
            }
        }
        return null;
    }
}
