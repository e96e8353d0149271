package com.ixdatec.main.zl;

import android.support.v4.app.Fragment;

/**
 * A fragment of a pager that loads its data the first time it becomes visible: isVisible follows
 * the user-visible hint and lazyLoad runs when it turns true.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
