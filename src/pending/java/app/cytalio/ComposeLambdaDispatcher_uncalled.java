// Kinds 0, 1, 2, 3, 4, 6, default of ComposeLambdaDispatcher (app/cytalio/ComposeLambdaDispatcher.java): no built file constructs it with these kinds, and their composables are not built in these shapes.
// Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import java.util.ArrayList;
import app.chat.ByteImageComposable;
import app.chat.CameraScreenKt;
import app.chat.SessionViewModel;
import app.chat.SuggestionsKt;
import app.chat.SuggestionsState;
import app.input.ChatInputField;
import app.ui.qbot.QbotUiKt;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.layout.ColumnScope;

            /**
             * Kind 0 reads first to fourth as avatar source, style, Modifier and Painter, and
             * calls QbotAvatar with the flag third, between the style and the modifier.
             */
            case 0:
                {
                    QbotAvatarSource source = (QbotAvatarSource) this.first;
                    QbotAvatarStyle style = (QbotAvatarStyle) this.second;
                    Modifier modifier = (Modifier) this.third;
                    Painter image = (Painter) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // Each branch here ORs 1 into changed before updateChangedFlags, so 8 becomes
                    // 9; only kind 3 departs from this.
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    QbotAvatarKt.QbotAvatar(source, style, this.flag, modifier, image, composer, $changed);
                    break;
                }
            /**
             * Kind 1 expects a LazyListState, an ArrayList, a String and a Function0, with the
             * flag after the string and before the callback.
             */
            case 1:
                {
                    LazyListState className = (LazyListState) this.first;
                    ArrayList arrayList = (ArrayList) this.second;
                    String classpathEntriesJson = (String) this.third;
                    Function0 onEnter = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ChatInputField.InputContent(className, arrayList, classpathEntriesJson, this.flag, onEnter, composer, $changed);
                    break;
                }
            /**
             * Kind 2 passes first as a ColumnScope, followed by the schedule item, the flag, the
             * schedule owner and the activity callback.
             */
            case 2:
                {
                    ColumnScope profileMap = (ColumnScope) this.first;
                    QbotScheduleItem generatedContents = (QbotScheduleItem) this.second;
                    QbotScheduleOwner profileName = (QbotScheduleOwner) this.third;
                    Function0 onViewActivity = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    QbotUiKt.ScheduleCard(profileMap, generatedContents, this.flag, profileName, onViewActivity, composer, $changed);
                    break;
                }
            /**
             * Kind 3 is the exception: updateChangedFlags gets the constant 24577, and the stored
             * changed value is passed unaltered as a further argument after it.
             */
            case 3:
                {
                    String configId = (String) this.first;
                    Function0 refreshSuggestions = (Function0) this.second;
                    Modifier modifier = (Modifier) this.third;
                    ComposableLambdaImpl stats = (ComposableLambdaImpl) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(24577);
                    CameraScreenKt.LabeledIconButton(configId, refreshSuggestions, modifier, this.flag, stats, composer, MIN_VALUE, this.changed);
                    break;
                }
            /**
             * Kind 4 reads a String, a composable lambda, a Function0 and another String, with the
             * flag third in the ImageRow call.
             */
            case 4:
                {
                    String onRefresh = (String) this.first;
                    ComposableLambdaImpl credentials = (ComposableLambdaImpl) this.second;
                    Function0 promptLoader = (Function0) this.third;
                    String component3 = (String) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ByteImageComposable.ImageRow(onRefresh, credentials, this.flag, promptLoader, component3, composer, $changed);
                    break;
                }
            /**
             * Kind 6 passes the suggestions state, a value callback, the flag, a readable State
             * and the session view model, in that order.
             */
            case 6:
                {
                    SuggestionsState suggestionsState = (SuggestionsState) this.first;
                    Function1 valueCallback2 = (Function1) this.second;
                    State readableState = (State) this.third;
                    SessionViewModel sessionViewModel = (SessionViewModel) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    SuggestionsKt.Suggestions(suggestionsState, valueCallback2, this.flag, readableState, sessionViewModel, composer, $changed);
                    break;
                }
            /**
             * Every kind not listed above reaches this branch, which expects first to third to be
             * Strings and fourth a Function0; any other type throws on the cast.
             */
            default:
                {
                    String backdrop = (String) this.first;
                    String activeEffectRenderer = (String) this.second;
                    String block = (String) this.third;
                    Function0 content = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    // Argument order here puts the computed flags and the composer first, then the
                    // three strings and the callback, with the flag last.
                    com.google.android.gms.internal.measurement.v1_2.v(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, backdrop, activeEffectRenderer, block, content, this.flag);
                    break;
                }
