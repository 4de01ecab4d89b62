/*
 * An action on an error state and an integer state whose effect depends on kind. Kind 0 sets the
 * integer to 0 and the error to null, kind 1 records title_too_long, and any other kind records
 * prompt_too_long. Both error branches then call ToStringHelper.advance on the integer state with
 * 1.
 */
package app.chat;

import app.voice.text.ToStringHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class SetTitleAction implements Function0<Object> {
    public final int kind;
    public final MutableIntState $scope;
    public final MutableState $titleError;

    public SetTitleAction(MutableState mutableState, MutableIntState scope, int i) {
        this.kind = i;
        this.$titleError = mutableState;
        this.$scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(500, 599); // ConversationLinkSupport.serverErrorRange (that object waits in pending)
                this.$scope.setIntValue(0);
                this.$titleError.setValue(null);
                break;
            case 1:
                this.$titleError.setValue("title_too_long");
                ToStringHelper.advance(this.$scope, 1);
                break;
            default:
                this.$titleError.setValue("prompt_too_long");
                ToStringHelper.advance(this.$scope, 1);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The two-argument form takes the integer state first and always gives kind 0, the clearing
     * branch; the three-argument form takes the error state first.
     */
    public SetTitleAction(MutableIntState scope, MutableState mutableState) {
        this.kind = 0;
        this.$scope = scope;
        this.$titleError = mutableState;
    }
}
