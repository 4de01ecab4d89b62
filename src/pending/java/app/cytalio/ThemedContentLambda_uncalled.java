// Kinds 1, 2, 3, default of ThemedContentLambda (app/cytalio/ThemedContentLambda.java): no built file constructs it with these kinds, and their composables (ChatHelpers.ChatPanel, ApprovalComposablesKt.renderApprovalCard, RealtimeVoiceScreenKt.HeaderScope, VoiceHistoryScreenKt.bindDispatchLoader over a Conversation) are not built in these shapes.
// Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import app.chat.ApprovalComposablesKt;
import app.chat.ChatHelpers;
import app.voice4.RealtimeVoiceScreenKt;
import app.voice6.VoiceHistoryScreenKt;

            case 1:
                {
                    ChatViewModel viewModel = (ChatViewModel) this.td;
                    Function1 valueCallback2 = (Function1) this.cb2;
                    Function1 valueCallback22 = (Function1) this.scope;
                    Modifier modifier = (Modifier) this.$modifier;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    ChatHelpers.ChatPanel(viewModel, this.drawable, valueCallback2, valueCallback22, modifier, this.$enabled, composer, $changed);
                    break;
                }
            case 2:
                {
                    Approval approval = (Approval) this.td;
                    OwnerLookup usernameResolver = (OwnerLookup) this.cb2;
                    Function3 onResolve = (Function3) this.scope;
                    Modifier modifier3 = (Modifier) this.$modifier;
                    Composer composer2 = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    ApprovalComposablesKt.renderApprovalCard(approval, usernameResolver, onResolve, this.drawable, modifier3, this.$enabled, composer2, $changed);
                    break;
                }
            case 3:
                {
                    VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.td;
                    Function0 onStop = (Function0) this.cb2;
                    Function0 onNewSession = (Function0) this.scope;
                    Modifier modifier = (Modifier) this.$modifier;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // This branch passes the constant 49 through K instead of $changed | 1, and
                    // hands the stored $changed on as a separate trailing argument.
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(49);
                    RealtimeVoiceScreenKt.HeaderScope(voiceHeaderScope, this.drawable, onStop, onNewSession, modifier, this.$enabled, composer, $changed, this.$changed);
                    break;
                }
            default:
                {
                    SessionController sessionController = (SessionController) this.td;
                    SessionController sessionController2 = (SessionController) this.$modifier;
                    SessionController sessionController3 = (SessionController) this.cb2;
                    String str = (String) this.scope;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                    VoiceHistoryScreenKt.bindDispatchLoader(sessionController, sessionController2, sessionController3, str, this.drawable, this.$enabled, composer, $changed);
                    break;
                }
