// Kinds default of StringInvoker (app/cytalio/StringInvoker.java): no built file constructs it with this kind, and it draws ArtifactComposablesKt's tab over LayoutDensity, which no built file declares.
// Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import app.chat.LayoutDensity;

import app.chat.ArtifactComposablesKt;

            default:
                LayoutDensity layoutDensity = (LayoutDensity) this.name;
                Modifier theme2 = (Modifier) this.theme;
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                ArtifactComposablesKt.renderTabContainer(layoutDensity, theme2, this.enabled, this.visible, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(changedBits | 1), defaultBits);
                break;
