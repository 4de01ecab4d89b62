/*
 * Function2 that takes a Composer and an Integer and re-invokes one of two DeviceScreens image
 * composables with arguments captured at construction. switchId picks the target: 0 and any value
 * other than 1 or 2 call renderLocalImage, while 1 and 2 call renderRemoteImage. Every branch
 * passes the same six stored values in the same order, plus flags with bit 0 set and run through
 * RecomposeScopeImplKt.updateChangedFlags.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ActionLambda3 implements Function2<Object, Object, Object> {
    /**
     * Selector for the render target, read on each invoke and fixed for the life of the object.
     */
    public final int switchId;
    public final String first;
    public final String second;
    public final String third;
    public final Function1 callback;
    public final Modifier modifier;
    public final boolean enabled;
    public final int flags;

    /**
     * path, name and url are kept as first, second and third and are handed on in that order.
     */
    public ActionLambda3(String path, String name, String url, Function1 callback, Modifier modifier, boolean enabled, int flags, int switchId) {
        this.switchId = switchId;
        this.first = path;
        this.second = name;
        this.third = url;
        this.callback = callback;
        this.modifier = modifier;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        switch (switchId) {
            case 0: {
                // The Integer argument is only cast, so a non-Integer second argument fails here;
                // its value never reaches the render call.
                final Composer composer = (Composer) p0;
                ((Integer) p1).intValue();
                // Setting bit 0 turns stored flags of 6 into 7 before updateChangedFlags.
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                DeviceScreens.renderLocalImage(first, second, third, callback, modifier, enabled, composer, changedFlags);
                break;
            }
            case 1: {
                final Composer composer2 = (Composer) p0;
                ((Integer) p1).getClass();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                DeviceScreens.renderRemoteImage(first, second, third, callback, modifier, enabled, composer2, updateChangedFlags);
                break;
            }
            case 2: {
                final Composer composer3 = (Composer) p0;
                ((Integer) p1).getClass();
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                DeviceScreens.renderRemoteImage(first, second, third, callback, modifier, enabled, composer3, updateChangedFlags2);
                break;
            }
            default: {
                final Composer composer4 = (Composer) p0;
                ((Integer) p1).intValue();
                final int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                DeviceScreens.renderLocalImage(first, second, third, callback, modifier, enabled, composer4, updateChangedFlags3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
