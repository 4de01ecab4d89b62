/*
 * Stores the arguments for one of three composable calls and replays that call when invoked with a
 * Composer and an Integer. Kind 0 shows a connector dialog for an item, kind 1 draws a settings
 * row from two callbacks, and any other value renders a markdown chunk. flags is read once at the
 * top. Kinds 0 and 1 use it, ORed with 1, to seed the changed mask, while kind 2 passes it to
 * renderChunk as an ordinary argument and builds its mask from 1 alone.
 */
package app.cytalio;

import app.chat.ArtifactMarkdownChunk;
import app.chat.ChunkLayout;
import app.update.UpdateDialogs;
import app.voice4.QbotSupport;
import com.alnevio.mobile.features.qbot.QbotItem;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchLambdaTwo implements Function2 {
    public final int kind;
    public final boolean flag;
    public final boolean enabled;
    public final Object first;
    public final int flags;
    public final Object second;

    public DispatchLambdaTwo(
            QbotItem first,
            QbotConnectorBindings second,
            boolean flag,
            boolean enabled,
            int flags) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * The leading int becomes flags, and both first and second hold a Function0 here.
     */
    public DispatchLambdaTwo(int i, Function0 first, Function0 second, boolean flag, boolean enabled) {
        this.kind = 1;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.flags = i;
    }

    /**
     * i is kept in flags and later passed as renderChunk's second argument; extra is not stored.
     */
    public DispatchLambdaTwo(ArtifactMarkdownChunk first, int i, Map second, boolean flag, boolean enabled, int extra) {
        this.kind = 2;
        this.first = first;
        this.flags = i;
        this.second = second;
        this.flag = flag;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        int i = this.kind;
        int i2 = this.flags;
        switch (i) {
            case 0:
                QbotItem first = (QbotItem) this.first;
                QbotConnectorBindings second = (QbotConnectorBindings) this.second;
                boolean flag = this.flag;
                boolean flag2 = this.enabled;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                // intValue here, like getClass in the other branches, only checks that the second
                // argument is a non-null Integer; its value is not used.
                UpdateDialogs.showConnectorDialog(first, second, flag, flag2, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                break;
            case 1:
                Function0 first2 = (Function0) this.first;
                Function0 second2 = (Function0) this.second;
                boolean flag3 = this.flag;
                boolean flag4 = this.enabled;
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).getClass();
                // SettingsMoreRow takes the changed mask and the Composer before its data
                // arguments, unlike the other targets.
                QbotSupport.SettingsMoreRow(RecomposeScopeImplKt.updateChangedFlags(i2 | 1), composer2, first2, second2, flag3, flag4);
                break;
            default:
                ArtifactMarkdownChunk first3 = (ArtifactMarkdownChunk) this.first;
                Map second3 = (Map) this.second;
                boolean flag5 = this.flag;
                boolean enabled = this.enabled;
                Composer composer3 = (Composer) arg1;
                ((Integer) arg2).getClass();
                ChunkLayout.renderChunk(first3, i2, second3, flag5, enabled, composer3, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
