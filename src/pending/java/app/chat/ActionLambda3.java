package app.chat;

/**
 * Composable callback for an image row; switchId picks local or remote rendering.
 */
public final class ActionLambda3 implements jc.n_2 {
    public final int switchId;
    public final String first;
    public final String second;
    public final String third;
    public final jc.k_2 callback;
    public final a1.r_2 modifier;
    public final boolean enabled;
    public final int flags;

    /**
     * The fields are stored as first, second and third and passed to the renderer in that order.
     */
    public ActionLambda3(String path, String name, String url, jc.k_2 callback, a1.r_2 modifier, boolean enabled, int flags, int switchId) {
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
        // Cases 0 and default both render locally, and cases 1 and 2 both render remotely, so the
        // distinct ids only separate the call sites.
        switch (switchId) {
            case 0: {
                final O0.p_2 composer = (O0.p_2) p0;
                ((Integer) p1).intValue();
                // Bit 1 forces recomposition of the restarted group.
                final int changedFlags = O0.b_2.K(flags | 0x1);
                DeviceScreens.renderLocalImage(first, second, third, callback, modifier, enabled, composer, changedFlags);
                break;
            }
            case 1: {
                final O0.p_2 composer2 = (O0.p_2) p0;
                ((Integer) p1).getClass();
                final int updateChangedFlags = O0.b_2.K(flags | 0x1);
                DeviceScreens.renderRemoteImage(first, second, third, callback, modifier, enabled, composer2, updateChangedFlags);
                break;
            }
            case 2: {
                final O0.p_2 composer3 = (O0.p_2) p0;
                ((Integer) p1).getClass();
                final int updateChangedFlags2 = O0.b_2.K(flags | 0x1);
                DeviceScreens.renderRemoteImage(first, second, third, callback, modifier, enabled, composer3, updateChangedFlags2);
                break;
            }
            default: {
                final O0.p_2 composer4 = (O0.p_2) p0;
                ((Integer) p1).intValue();
                final int updateChangedFlags3 = O0.b_2.K(flags | 0x1);
                DeviceScreens.renderLocalImage(first, second, third, callback, modifier, enabled, composer4, updateChangedFlags3);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
