// Kinds 0, 3 and the former default of ActionInvoker (app/cytalio/ActionInvoker.java), the restart lambda of four
// composables: no file constructs an ActionInvoker of any kind, and these call UpdateDialogs.showUpdateDialog(Int) and
// TaskListUi's placeholder, which no file declares, and DeviceScreens.ColorDot, itself in the DeviceScreens piece as
// uncalled. Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import app.chat.TaskListUi;
import app.update.UpdateDialogs;

            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                UpdateDialogs.showUpdateDialog(this.value, changed, $composer);
                break;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.ColorDot(this.value, changed, $composer);
                break;
            }
            default:
                TaskListUi.showPlaceholder(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), $composer);
                break;
