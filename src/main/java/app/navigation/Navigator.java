package app.navigation;

import java.util.List;
import androidx.navigation.NavGraphBuilder;

public interface Navigator {

    /**
     * Returns a raw List, so callers must cast each element themselves.
     */
    public List getEntries();

    public void attach(NavGraphBuilder holder, app.navigation.NavigationEntry entry);
}
