package app.chat;

import O0.Composer;
import Vb.Unit;
import jc.Function2;

/**
 * Restart lambda shared by two composables. Branch 0 draws the task list divider and every other
 * id draws the artifact footer.
 */
public final class DialogLambda implements Function2 {
    public final int classId;
    public final a1.r_2 $modifier;
    public final int $$changed;

    public DialogLambda(a1.r_2 modifier, int i, int i2) {
        this.classId = i2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.classId) {
            case 0:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int it = O0.b_2.K(this.$$changed | 1);
                TaskListKt.divider(this.$modifier, composer, it);
                break;
            default:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int it2 = O0.b_2.K(this.$$changed | 1);
                ArtifactComposablesKt.Footer(this.$modifier, composer, it2);
                break;
        }
        return Unit.INSTANCE;
    }
}
