package app.chat;

import app.voice.text.ToStringHelper;

/**
 * Kind 0 resets the counter to 0 and clears the error. Kinds 1 and other values set an error key
 * and increment the counter.
 */
public final class SetTitleAction implements jc.a_2 {
    public final int kind;
    public final O0.g0_2 $scope;
    public final O0.a0_2 $titleError;

    public SetTitleAction(O0.a0_2 mutableState, O0.g0_2 scope, int i) {
        this.kind = i;
        this.$titleError = mutableState;
        this.$scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                oc.i_2 range = ConversationLinkSupport.serverErrorRange;
                this.$scope.h(0);
                this.$titleError.setValue(null);
                break;
            case 1:
                this.$titleError.setValue("title_too_long");
                ToStringHelper.increment(this.$scope, 1);
                break;
            default:
                this.$titleError.setValue("prompt_too_long");
                ToStringHelper.increment(this.$scope, 1);
                break;
        }
        return Vb.r_2.a;
    }

    /**
     * This constructor always builds the kind 0 reset action.
     */
    public SetTitleAction(O0.g0_2 scope, O0.a0_2 mutableState) {
        this.kind = 0;
        this.$scope = scope;
        this.$titleError = mutableState;
    }
}
