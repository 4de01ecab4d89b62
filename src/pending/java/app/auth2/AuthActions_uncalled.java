// Moved line for line from AuthActions.java: the kinds (and the activity constructor) that no file builds
// (grep "AuthActions(": only kinds 2 and 3, in auth3/SessionManagerApi.kt).
/*
    public AuthActions(LoginViewModel2 loginViewModel, Activity activity) {
        this.$kind_0 = 5;
        this.this$0 = loginViewModel;
    }

            case 0:
                LoginViewModel2 loginViewModel = this.this$0;
                loginViewModel.getClass();
                AppLogger.logger.log("Acme.Auth", "Terms agreement toggled by user", null);
                PrivacyConsentState termsHolder = loginViewModel.termsHolder;
                MutableStateFlow mutableStateFlow = termsHolder.consentFlow;
                boolean current = ((Boolean) mutableStateFlow.getValue()).booleanValue();
                // The flow value is flipped. Consent is recorded only when the value goes from
                // false to true, not when the user unchecks.
                boolean newValue = !current;
                mutableStateFlow.setValue(Boolean.valueOf(newValue));
                if (!current) {
                    termsHolder.consentRepository.onConsentGiven();
                }
                return Unit.INSTANCE;
            case 1:
                LoginViewModel2 loginViewModel2 = this.this$0;
                EventTracker eventTracker = loginViewModel2.telemetry;
                CreditChannelCache creditChannelCache = loginViewModel2.errorMapper;
                String channel = creditChannelCache != null ? CreditChannelCache.getCachedCreditChannel(creditChannelCache, null, 3) : null;
                // An invitation code counts as present only when the cached channel is neither
                // null nor empty.
                boolean hasChannel = !(channel == null || channel.length() == 0);
                AppUtils.sendAnalyticsEvent(eventTracker, "login_signup_tapped", MapsKt.mapOf(new Vb.j("has_invitation_code", Boolean.valueOf(hasChannel))));
                break;

            case 4:
                MutableStateFlow mutableStateFlow2 = this.this$0.uiState;
                // Compare-and-set loop: if another writer changes uiState between the read and k,
                // the copy is rebuilt from the new value and tried again.
                while (true) {
                    Object value = mutableStateFlow2.getValue();
                    Object previous = value;
                    LoginUiState loginUiState = (LoginUiState)value;
                    // Mask 503 keeps every argument except the ones given here. Its meaning
                    // depends on the bit layout used by copy$default.
                    value = LoginUiState.copy$default(loginUiState, null, false, false, null, null, null, false, false, 503);
                    if (mutableStateFlow2.compareAndSet(previous, value)) {
                        break;
                    }
                }

                return Unit.INSTANCE;
            case 5:
                this.this$0.loginAttemptTracker.track(AuthProvider.SMS_PHONE);
                break;
            default:
                LoginViewModel2 loginViewModel3 = this.this$0;
                loginViewModel3.getClass();
                loginViewModel3.updateLoginType(AuthProvider.ENTERPRISE);
                break;
*/
