package app.ui;

/**
 * Wraps content so it can be skipped. The id selects a branch, but all three branches behave the
 * same.
 */
public final class DefaultContentLambda implements jc.n_2 {
    public final int id;
    public final jc.n_2 content;

    public DefaultContentLambda(jc.n_2 content, int id) {
        this.id = id;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i10 = id;
        O0.p_2 composer = (O0.p_2) obj;
        int intValue = ((Number) obj2).intValue();
        switch (i10) {
            case 0:
                // Skips only when the low two bits of changed equal 2 and E() allows it. Otherwise
                // the content runs with changed flags of 0.
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Vb.r_2.a;
            case 1:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Vb.r_2.a;
            default:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Vb.r_2.a;
        }
    }
}
