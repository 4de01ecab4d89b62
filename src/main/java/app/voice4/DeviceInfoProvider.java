/*
 * Supplies one auth or device value chosen by mode. Every case casts the component to
 * AppComponent, so any other StateMarker fails with ClassCastException. Modes 0 to 4 have their
 * own cases, and every other mode returns the last path segment of the API base URL.
 */
package app.voice4;

import app.auth3.AuthSessionInitializer;
import app.auth3.EndpointConfig;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.AuthSession;
import app.session2.MobileDeviceRepository;
import app.startup2.AppComponent;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DeviceInfoProvider implements Function0 {
    public final int mode;
    public final StateMarker component;

    public DeviceInfoProvider(StateMarker stateMarker, int mode) {
        this.mode = mode;
        this.component = stateMarker;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        String fallback = "";
        String token = null;
        StateMarker component = this.component;
        switch (mode) {
            case 0:
                // Returns the current session directly, which may be null.
                return ((AppComponent) component).authSessionManager().currentSession();
            case 1: {
                String storedDeviceId = ((MobileDeviceRepository) ((AppComponent) component).mobileDeviceRepository.get()).getStoredDeviceId();
                // A missing stored id becomes an empty string, and the log line reports presence
                // only when the id is not blank.
                if (storedDeviceId != null) {
                    fallback = storedDeviceId;
                }
                String message = HashCombiner.buildLogMessage("remote_voice_device_identity source=registered_mobile_device present=",
                        "message", !StringsKt.isBlank(fallback));
                AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.Voice", message, null);
                return fallback;
            }
            case 2: {
                AuthSession authSession = ((AppComponent) component).authSessionManager().currentSession();
                // Cases 2 and 3 behave the same: they return the access token, or an empty string
                // when there is no session or no token.
                if (authSession != null) {
                    token = authSession.getAccessToken();
                }
                return token != null ? token : fallback;
            }
            case 3: {
                AuthSession authSession = ((AppComponent) component).authSessionManager().currentSession();
                if (authSession != null) {
                    token = authSession.getAccessToken();
                }
                return token != null ? token : fallback;
            }
            case 4:
                ((AuthSessionInitializer) ((AppComponent) component).authSessionInitializer.get()).getClass();
                return "2.0.1";
            default:
                ((EndpointConfig) ((AppComponent) component).endpointConfig.get()).getClass();
                // Takes the text after the last slash, or the whole URL when it has none: a/b/c
                // gives c, and a trailing slash gives an empty string.
                return StringsKt.substringAfterLast(EndpointConfig.INSTANCE.getApiBaseUrl(), '/', EndpointConfig.INSTANCE.getApiBaseUrl());
        }
    }
}
