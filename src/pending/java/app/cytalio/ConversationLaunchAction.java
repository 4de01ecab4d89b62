package app.cytalio;

/**
 * Composable lambda that re-invokes AvatarColumn with the captured arguments; mode is stored but
 * both branches do the same call.
 */
public final class ConversationLaunchAction implements jc.n_2 {
    public final int mode;
    public final jc.k_2 onChange;
    public final QbotAvatarContent avatar;
    public final boolean enabled;
    public final jc.k_2 onAvatarClick;
    public final jc.k_2 onSelect;
    public final a1.r_2 modifier;
    public final W0.d_2 content;
    public final int changedFlags;

    public final int id;
    public final int score;

    public ConversationLaunchAction(int i, int i2, boolean z, jc.k_2 onChange, QbotAvatarContent qbotAvatarContent, jc.k_2 onAvatarClick, jc.k_2 onSelect, a1.r_2 modifier, W0.d_2 content, int i4, int i5) {
        this.mode = i5;
        this.id = i;
        this.score = i2;
        this.enabled = z;
        this.onChange = onChange;
        this.avatar = qbotAvatarContent;
        this.onAvatarClick = onAvatarClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Vb.r_2 unit;
        switch (this.mode) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // Sets the low bit on the captured changed flags before passing them on, so the
                // call is always made with bit 0 set.
                int flags = O0.b_2.K(this.changedFlags | 1);
                ColumnLists.AvatarColumn(this.id, this.score, this.enabled, this.onChange, this.avatar, this.onAvatarClick, this.onSelect, this.modifier, this.content, composer, flags);
                unit = Vb.r_2.a;
                break;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int flags2 = O0.b_2.K(this.changedFlags | 1);
                ColumnLists.AvatarColumn(this.id, this.score, this.enabled, this.onChange, this.avatar, this.onAvatarClick, this.onSelect, this.modifier, this.content, composer2, flags2);
                unit = Vb.r_2.a;
                break;
        }
        return unit;
    }
}
