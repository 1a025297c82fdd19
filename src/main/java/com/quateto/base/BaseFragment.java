package com.quateto.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * True when the fragment is no longer attached to a live activity, so UI work must be skipped.
     */
    protected boolean isInvalid() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }
}
