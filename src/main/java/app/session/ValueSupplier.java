/*
 * A zero-argument supplier whose id selects one value. The values are clock readings, default
 * states for UI, layout and navigation, a platform method looked up by reflection, or a vector
 * icon built path by path. Each invoke recomputes its case, so every icon case builds a new
 * ImageVector per call and the clock cases read the clock at call time. Case 2, case 5, a failed
 * reflection lookup and any id without a case all return null.
 */
package app.session;

import app.auth3.EndpointConfig;
import app.model.ArtifactAccessMode;
import app.navigation.NavScope;
import app.navigation.NoOpListener;
import app.ui.ColorSchemes;
import app.ui.CacheHolder;
import app.ui.HorizontalViewport;
import app.ui.LayoutMode;
import app.ui.WorkspaceLayoutState;



import android.view.View;

import java.lang.reflect.Method;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.graphics.ColorKt;

public final class ValueSupplier implements Function0<Object> {
    /**
     * Fixed at construction. Ids 0 to 28 each have a case, and anything else falls to the default
     * branch.
     */
    public final int id;

    public ValueSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Every case returns directly, so no case falls through into the next.
        switch (id) {
            // Monotonic milliseconds from nanoTime, suited to measuring elapsed time; for example,
            // 2_500_000_000 ns becomes 2500. This value is not comparable with the wall-clock
            // value from case 23.
            case 0: return System.nanoTime() / 1_000_000L;
            case 1: return ArtifactAccessMode.VIEW_AND_SHARE;
            case 2: {
                // Reading the static field forces initialization of its holder class.
                ProvidableCompositionLocal cacheLocal = CacheHolder.sharedCache;
                // Returns null whatever the field holds.
                return null;
            }
            // Always the dark scheme, because no condition is checked.
            case 3: return ColorSchemes.DarkScheme;
            case 4: return Boolean.FALSE;
            // Case 5 gives the same null as the default branch, and case 4 gives false.
            case 5: return null;
            case 6: {
                Object result;
                try {
                    // Looks up the named class and its single-View-parameter method by reflection.
                    // Where the class or the method is absent, forName or getMethod throws and the
                    // catch takes over.
                    Method getFreeformStack = Class.forName("miui.app.MiuiFreeFormManager")
                            .getMethod("getFreeFormStackInfoByView", View.class);
                    result = getFreeformStack;
                } catch (Throwable error) {
                    // Any Throwable, linkage errors included, is wrapped as a Result failure
                    // instead of escaping invoke.
                    result = ResultKt.createFailure(error);
                }
                // Unwraps the Result by hand: a failure becomes null, otherwise the Method itself
                // is returned without being invoked. Callers must therefore null-check the result
                // before calling it.
                return result instanceof Failure ? null : result;
            }
            case 7: {
                // Builds a 20 by 20 icon named Quote from four paths, all sharing one colour value
                // and passing 0 as the third addPath argument.
                ImageVector.Builder quote = VectorPaths.newBuilder("Quote", 20, 20, 20.0F, 20.0F);
                VectorPaths.addPath(quote, VectorKt.addPathNodes("M12.7788 7.29175C13.2258 7.29175 13.6533 7.49589 13.9237 7.78296C14.3529 8.23879 14.5833 8.75007 14.5833 9.57882C14.5833 11.0371 13.5596 12.3442 12.0708 12.9905L11.6987 12.4163C13.0883 11.6646 13.36 10.6892 13.4683 10.0742C13.2446 10.1901 12.9517 10.2305 12.6646 10.2038C11.9129 10.1342 11.3204 9.51716 11.3204 8.75008C11.3204 8.36331 11.4741 7.99236 11.7476 7.71887C12.021 7.44538 12.392 7.29175 12.7788 7.29175Z"), 0, ColorKt.Color(4278190080L));
                VectorPaths.addPath(quote, VectorKt.addPathNodes("M16.9454 7.29175C17.3925 7.29175 17.82 7.49589 18.0904 7.78296C18.5196 8.23879 18.75 8.75007 18.75 9.57882C18.75 11.0371 17.7263 12.3442 16.2375 12.9905L15.8654 12.4163C17.255 11.6646 17.5267 10.6892 17.635 10.0742C17.4113 10.1901 17.1183 10.2305 16.8313 10.2038C16.0796 10.1342 15.4871 9.51716 15.4871 8.75008C15.4871 8.36331 15.6407 7.99236 15.9142 7.71887C16.1877 7.44538 16.5587 7.29175 16.9454 7.29175Z"), 0, ColorKt.Color(4278190080L));
                VectorPaths.addPath(quote, VectorKt.addPathNodes("M4.1346 7.58386C2.74502 8.33553 2.47332 9.31094 2.36499 9.92594C2.58874 9.81011 2.88166 9.76968 3.16874 9.79635C3.9204 9.86593 4.51289 10.483 4.5129 11.2501C4.5129 11.6369 4.35926 12.0078 4.08577 12.2813C3.81228 12.5548 3.44134 12.7084 3.05457 12.7084C2.60749 12.7084 2.18 12.5043 1.90959 12.2172C1.48042 11.7614 1.25 11.2501 1.25 10.4213C1.25 8.96302 2.27375 7.65593 3.76249 7.00968L4.1346 7.58386Z"), 0, ColorKt.Color(4278190080L));
                VectorPaths.addPath(quote, VectorKt.addPathNodes("M8.30127 7.58386C6.91169 8.33553 6.63999 9.31094 6.53166 9.92594C6.7554 9.81011 7.04833 9.76968 7.33541 9.79635C8.08707 9.86593 8.67955 10.483 8.67957 11.2501C8.67957 11.6369 8.52593 12.0078 8.25244 12.2813C7.97895 12.5548 7.60801 12.7084 7.22123 12.7084C6.77416 12.7084 6.34667 12.5043 6.07625 12.2172C5.64709 11.7614 5.41667 11.2501 5.41667 10.4213C5.41667 8.96302 6.44041 7.65593 7.92916 7.00968L8.30127 7.58386Z"), 0, ColorKt.Color(4278190080L));
                return quote.build();
            }
            case 8: {
                // Cases 8 and 9 build 16 by 16 single-path icons and differ only in name and path
                // data. They share their colour value with case 11, while every other icon case
                // uses the other colour value.
                ImageVector.Builder pauseCircle = VectorPaths.newBuilder("PauseCircleFill", 16, 16, 16.0F, 16.0F);
                VectorPaths.addPath(pauseCircle, VectorKt.addPathNodes("M8 14.6667C4.318 14.6667 1.33333 11.682 1.33333 8C1.33333 4.318 4.318 1.33333 8 1.33333C11.682 1.33333 14.6667 4.318 14.6667 8C14.6667 11.682 11.682 14.6667 8 14.6667ZM6 6V10H7.33333V6H6ZM8.66667 6V10H10V6H8.66667Z"), 0, ColorKt.Color(4286808704L));
                return pauseCircle.build();
            }
            case 9: {
                ImageVector.Builder waitCircle = VectorPaths.newBuilder("WaitCircleFill", 16, 16, 16.0F, 16.0F);
                VectorPaths.addPath(waitCircle, VectorKt.addPathNodes("M8 14.6667C4.318 14.6667 1.33333 11.682 1.33333 8C1.33333 4.318 4.318 1.33333 8 1.33333C11.682 1.33333 14.6667 4.318 14.6667 8C14.6667 11.682 11.682 14.6667 8 14.6667ZM8.66667 8V4.66667H7.33333V9.33333H11.3333V8H8.66667Z"), 0, ColorKt.Color(4286808704L));
                return waitCircle.build();
            }
            case 10: {
                // Case 10 follows the same single-path pattern, with 24-based builder arguments.
                ImageVector.Builder upload = VectorPaths.newBuilder("UploadCloudLine", 24, 24, 24.0F, 24.0F);
                VectorPaths.addPath(upload, VectorKt.addPathNodes("M1 14.5C0.999384 13.3955 1.28042 12.309 1.81655 11.3433C2.35268 10.3776 3.1262 9.56456 4.064 8.981C4.31151 7.05109 5.2538 5.2775 6.71452 3.99216C8.17524 2.70681 10.0543 1.99779 12 1.99779C13.9457 1.99779 15.8248 2.70681 17.2855 3.99216C18.7462 5.2775 19.6885 7.05109 19.936 8.981C21.0992 9.70469 22.0041 10.7774 22.5213 12.046C23.0385 13.3146 23.1417 14.7141 22.8161 16.0448C22.4906 17.3756 21.7528 18.5694 20.7083 19.4559C19.6638 20.3423 18.366 20.8761 17 20.981L7 21C3.644 20.726 1 17.922 1 14.5ZM16.848 18.987C17.7938 18.9143 18.6925 18.5445 19.4156 17.9305C20.1387 17.3166 20.6493 16.4898 20.8745 15.5682C21.0996 14.6467 21.0278 13.6776 20.6692 12.7994C20.3107 11.9211 19.6837 11.1787 18.878 10.678L18.071 10.175L17.951 9.233C17.7641 7.78669 17.0569 6.45794 15.9616 5.49509C14.8663 4.53224 13.4578 4.00119 11.9995 4.00119C10.5412 4.00119 9.13272 4.53224 8.03742 5.49509C6.94212 6.45794 6.23492 7.78669 6.048 9.233L5.928 10.175L5.123 10.678C4.3173 11.1786 3.69038 11.921 3.3318 12.7992C2.97321 13.6773 2.90129 14.6463 3.12631 15.5678C3.35133 16.4893 3.86177 17.3161 4.58475 17.9302C5.30773 18.5442 6.20625 18.9141 7.152 18.987L7.325 19H16.675L16.848 18.987ZM13 13V17H11V13H8L12 8L16 13H13Z"), 0, ColorKt.Color(4278190080L));
                return upload.build();
            }
            case 11: {
                // Builds a 20 by 20 single-path icon using the same colour value as cases 8 and 9.
                ImageVector.Builder pending = VectorPaths.newBuilder("Pending", 20, 20, 20.0F, 20.0F);
                VectorPaths.addPath(pending, VectorKt.addPathNodes("M10 18.3333C5.3975 18.3333 1.66667 14.6025 1.66667 10C1.66667 5.3975 5.3975 1.66667 10 1.66667C14.6025 1.66667 18.3333 5.3975 18.3333 10C18.3333 14.6025 14.6025 18.3333 10 18.3333ZM10.8333 10V5.83333H9.16667V11.6667H14.1667V10H10.8333Z"), 0, ColorKt.Color(4286808704L));
                return pending.build();
            }
            case 12: {
                ImageVector.Builder shield = VectorPaths.newBuilder("Shield", 16, 16, 16.0F, 16.0F);
                VectorPaths.addPath(shield, VectorKt.addPathNodes("M8.60002 11.6665H7.40002V10.4332H8.60002V11.6665Z"), 0, ColorKt.Color(4278190080L));
                VectorPaths.addPath(shield, VectorKt.addPathNodes("M8.60002 9.36654H7.40002V5.96654H8.60002V9.36654Z"), 0, ColorKt.Color(4278190080L));
                // This outline path is the only one in this class that passes 1 instead of 0 as
                // the third addPath argument; the two bar paths above pass 0.
                VectorPaths.addPath(shield, VectorKt.addPathNodes("M7.01194 2.49196C7.44507 1.721 8.55498 1.72099 8.98811 2.49196L14.3549 12.0448C14.7761 12.7943 14.2419 13.7186 13.3871 13.733L13.3669 13.7332H2.6332C1.76666 13.7332 1.22068 12.8002 1.64511 12.0448L7.01194 2.49196ZM8.00003 2.9804C7.98366 2.9804 7.97142 2.98462 7.96454 2.98848C7.96068 2.99064 7.95255 2.99544 7.94189 3.01442L2.57509 12.5672C2.56491 12.5853 2.56478 12.5947 2.5649 12.5995C2.56511 12.6075 2.56771 12.6199 2.57568 12.6335C2.58365 12.6471 2.59316 12.6555 2.60002 12.6596C2.60417 12.662 2.61241 12.6665 2.6332 12.6665H13.3669C13.3876 12.6665 13.3959 12.662 13.4 12.6596C13.4069 12.6555 13.4164 12.6471 13.4244 12.6335C13.4323 12.6199 13.4349 12.6075 13.4351 12.5995C13.4353 12.5947 13.4351 12.5853 13.425 12.5672L8.05816 3.01442C8.0475 2.99544 8.03937 2.99065 8.03551 2.98848C8.02863 2.98462 8.01639 2.9804 8.00003 2.9804Z"), 1, ColorKt.Color(4278190080L));
                return shield.build();
            }
            case 13: {
                ImageVector.Builder warning = VectorPaths.newBuilder("Warning", 16, 16, 16.0F, 16.0F);
                // A 16 by 16 single-path icon in the common colour value, built the same way as
                // case 14.
                VectorPaths.addPath(warning, VectorKt.addPathNodes("M8.57733 2L14.928 13C14.9865 13.1013 15.0173 13.2163 15.0173 13.3333C15.0173 13.4504 14.9865 13.5653 14.928 13.6667C14.8695 13.768 14.7853 13.8522 14.684 13.9107C14.5827 13.9692 14.4677 14 14.3507 14H1.64933C1.53231 14 1.41735 13.9692 1.31601 13.9107C1.21466 13.8522 1.13051 13.768 1.072 13.6667C1.01349 13.5653 0.982683 13.4504 0.982684 13.3333C0.982684 13.2163 1.01349 13.1013 1.072 13L7.42267 2C7.48118 1.89866 7.56534 1.81451 7.66668 1.756C7.76802 1.6975 7.88298 1.6667 8 1.6667C8.11702 1.6667 8.23198 1.6975 8.33332 1.756C8.43466 1.81451 8.51882 1.89866 8.57733 2ZM7.33333 10.6667V12H8.66667V10.6667H7.33333ZM7.33333 6V9.33333H8.66667V6H7.33333Z"), 0, ColorKt.Color(4278190080L));
                return warning.build();
            }
            case 14: {
                ImageVector.Builder rejected = VectorPaths.newBuilder("Rejected", 16, 16, 16.0F, 16.0F);
                VectorPaths.addPath(rejected, VectorKt.addPathNodes("M4.72953 3.78673L12.2133 11.2705C12.9157 10.3671 13.3333 9.23273 13.3333 8C13.3333 5.05448 10.9455 2.66667 8 2.66667C6.76727 2.66667 5.63293 3.08429 4.72953 3.78673ZM11.2705 12.2133L3.78673 4.72953C3.08429 5.63293 2.66667 6.76727 2.66667 8C2.66667 10.9455 5.05448 13.3333 8 13.3333C9.23273 13.3333 10.3671 12.9157 11.2705 12.2133ZM3.28595 3.28595C4.49165 2.08025 6.15923 1.33333 8 1.33333C11.6819 1.33333 14.6667 4.3181 14.6667 8C14.6667 9.84073 13.9197 11.5083 12.7141 12.7141C11.5083 13.9197 9.84073 14.6667 8 14.6667C4.3181 14.6667 1.33333 11.6819 1.33333 8C1.33333 6.15923 2.08025 4.49165 3.28595 3.28595Z"), 0, ColorKt.Color(4278190080L));
                return rejected.build();
            }
            // Cases 15 to 22 return default values: Unit, false, Unit again, a HorizontalViewport
            // built from 0 and 0, false, a Full-mode WorkspaceLayoutState with null as its second
            // argument, an empty string and an empty map.
            case 15: return Unit.INSTANCE;
            case 16: return Boolean.FALSE;
            case 17: return Unit.INSTANCE;
            case 18: return new HorizontalViewport(0, 0);
            case 19: return Boolean.FALSE;
            case 20: return new WorkspaceLayoutState(LayoutMode.Full, null);
            case 21: return "";
            case 22: return MapsKt.emptyMap();
            // Wall-clock milliseconds, unlike case 0; use this case when the value must line up
            // with real dates.
            case 23: return System.currentTimeMillis();
            case 24: {
                EndpointConfig endpoints = EndpointConfig.INSTANCE;
                // The getter is called, but its return value is dropped, and the literal below is
                // what callers receive.
                endpoints.getFixedApiBaseUrl();
                return "https://openapi.service.example";
            }
            // Cases 25 to 28 return fixed defaults: a no-op listener, the Detail navigation scope,
            // false, and then true.
            case 25: return NoOpListener.INSTANCE;
            case 26: return NavScope.Detail;
            case 27: return Boolean.FALSE;
            case 28: return true;
            // Reached by negative ids and by ids above 28.
            default: return null;
        }
    }
}
