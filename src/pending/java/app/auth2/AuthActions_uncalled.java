// Moved line for line from AuthActions.java: the kinds (and the activity constructor) that no file builds
// (grep "AuthActions(": only kinds 2 and 3, in auth3/SessionManagerApi.kt). Session 52: kinds 0, 1, 4 and the default
// went back (members under their built names: termsHolder.consentRepository.onConsentGiven is the consent gate's
// ensureConsent, as LoginViewModel2.onTermsAgreed records consent; the state is LoginUiState2, names.tsv), built by
// nothing. Kind 5 stays with the constructor that selects it: LoginFlowTracker.track(provider) could be any of its
// three start methods (startRoutedEntry, startDirectEntry, startEntryOnly), and no caller tells which.
/*
    public AuthActions(LoginViewModel2 loginViewModel, Activity activity) {
        this.$kind_0 = 5;
        this.this$0 = loginViewModel;
    }

            case 5:
                this.this$0.loginAttemptTracker.track(AuthProvider.SMS_PHONE);
                break;
*/
