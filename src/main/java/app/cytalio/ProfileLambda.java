/*
 * Zero-argument callback on a QbotProfileViewModel: kind 0 does nothing and returns Unit, and any
 * other kind returns, as a Boolean, whether the writing service's current state reports changing.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileLambda implements Function0 {
    public final QbotProfileViewModel viewModel;
    public final int kind;

    public ProfileLambda(QbotProfileViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }
            default: {
                return Boolean.valueOf(this.viewModel.writingService.getState().getValue().getChanging());
            }
        }
    }
}
