// Kinds 0, 2 and the former default of QuestionActionRunner (app/cytalio/QuestionActionRunner.java): no file constructs
// a QuestionActionRunner, and these call AppUtils.QbotQuestionTitle, ChatHelpers.recordingButton and
// ArtifactComposablesKt.RemoteControlTab over LayoutDensity, which no built file declares. Moved here line for line, out
// of the build; the default now throws.
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotQuestion;
import app.chat.ArtifactComposablesKt;
import app.chat.ChatHelpers;
import app.chat.LayoutDensity;
import app.chat.VoiceRecordingController;
import app.core.AppUtils;

            case 0:
                // The low bit is ORed into the stored changedFlags before it is passed on.
                AppUtils.QbotQuestionTitle((QbotQuestion) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ChatHelpers.recordingButton((VoiceRecordingController) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ArtifactComposablesKt.RemoteControlTab((LayoutDensity) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
