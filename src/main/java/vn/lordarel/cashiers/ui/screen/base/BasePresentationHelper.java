/*
 * Process-wide registry of second-screen presentations behind a lazily created singleton. Entries
 * are only ever appended, never removed, so an index returned by add stays valid for later show
 * calls.
 */
package vn.lordarel.cashiers.ui.screen.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the presentations created for the second screen and tells each whether it is the one
 * shown: show(index) selects that presentation and unselects the others, hide(p) unselects p.
 */
public class BasePresentationHelper {

    private static BasePresentationHelper instance;
    private final List<BasePresentation> presentations = new ArrayList<>();

    private BasePresentationHelper() {
    }

    public static synchronized BasePresentationHelper getInstance() {
        if (instance == null) instance = new BasePresentationHelper();
        return instance;
    }

    /**
     * Registers a presentation and returns its index for show().
     */
    public int add(BasePresentation presentation) {
        presentations.add(presentation);
        // The index of the entry just appended: the first add returns 0, the third returns 2.
        return presentations.size() - 1;
    }

    public void show(int index) {
        for (int i = 0; i < presentations.size(); i++) {
            BasePresentation presentation = presentations.get(i);
            if (i == index) {
                presentation.onSelect(true);
            } else if (presentation.isShow) {
                presentation.onSelect(false);
            }
        }
    }

    public void hide(BasePresentation presentation) {
        presentation.onSelect(false);
    }
}
