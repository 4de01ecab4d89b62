package app.cytalio;

public final class ProfileHolder {
    public final runtime.MutableState2 profileState;
    public ProfileHolder() {
        // Starts in the EMPTY view state until a profile is set.
        this.profileState = runtime.ComposerKt.mutableStateOf(viewstate.ViewState.EMPTY);
    }
}
