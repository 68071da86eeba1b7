/*
 * Gives each screen a host activity cached across detach, that host's print service, back-stack
 * navigation and a key handler that claims no keys. Subclasses only fill in the hooks. The
 * lifecycle overrides here decide when each hook runs and which bundle it receives.
 */
package vn.lordarel.cashierspos365.ui.basic.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity;

/**
 * Base of the screens shown inside a BaseActivity. Its create steps run in order: start values
 * from the arguments (on create), the layout (where the subclass injects itself), then views and
 * normal work once the view exists. createVariableReload gets a new bundle when the screen is
 * shown again.
 */
public abstract class BaseFragment extends Fragment implements FragmentView {

    /**
     * Null until getBaseActivity is first called while the fragment is attached.
     */
    private BaseActivity mBaseActivity;

    /** The activity of the screen; still the last one after the screen is taken off, as the screens' callbacks use it then. */
    public BaseActivity getBaseActivity() {
        // The cast is unchecked, so a host that is not a BaseActivity throws ClassCastException
        // here.
        if (getActivity() != null) mBaseActivity = (BaseActivity) getActivity();
        return mBaseActivity;
    }

    @NonNull
    @Override
    public PrintService getPrintServ() {
        // Needs getBaseActivity to have seen an attached host at least once. Until then the cache
        // is null, and reading printService throws.
        return getBaseActivity().printService;
    }

    protected abstract View setLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Empty by default, unlike the other hooks, so screens without start values may leave it out.
     */
    public void createVariableStart(Bundle bundle) {
    }

    public abstract void createVariableView(View view, Bundle savedInstanceState);

    public abstract void createVariableNormal(Bundle savedInstanceState);

    public abstract void createVariableReload(Bundle bundle);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments become an empty bundle, so createVariableStart never gets null.
        createVariableStart(arguments != null ? arguments : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super is not called, so the view is whatever setLayout returns. A null view means
        // onViewCreated never runs, and neither do the two hooks it calls.
        return setLayout(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createVariableView(view, savedInstanceState);
        createVariableNormal(savedInstanceState);
    }

    /** Goes back to the screen this one was opened over, if it was put on the back stack. */
    @Override
    public void backToParentFragment() {
        // getParentFragmentManager throws when the fragment is not attached, so this check must
        // come first.
        if (!isAdded()) return;
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // The pop is queued, not done, when this returns; with an empty stack nothing happens.
            manager.popBackStack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }
}
