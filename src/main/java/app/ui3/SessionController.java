/*
 * No-argument callback that opens the detail route for a navigation entry, using arguments built
 * from a stored key and value. Both kinds run the same steps, so kind currently makes no
 * difference to the result.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.Map;

public final class SessionController implements Function0<Object> {
    public final int kind;
    public final app.navigation.NavigationEntry entry;
    public final String key;
    public final String value;

    public SessionController(app.navigation.NavigationEntry entry, String key, String value, int i) {
        this.kind = i;
        this.entry = entry;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The argument map is rebuilt on each invocation from the same stored key and
                // value.
                Map createArgs = HomeScreenKt.createArgs(key, value);
                // The trailing 4 is passed to CloseUtils.navigate unchanged alongside the route name and arguments.
                util.CloseUtils.navigate(entry, "detail", createArgs, 4);
                return Unit.INSTANCE;
            }
            default: {
                Map createArgs2 = HomeScreenKt.createArgs(key, value);
                util.CloseUtils.navigate(entry, "detail", createArgs2, 4);
                return Unit.INSTANCE;
            }
        }
    }
}
