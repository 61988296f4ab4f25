/*
 * Keeps visible in step with the user-visible hint and calls loadData each time it turns true.
 */
package com.lormenia.qwb.fragment;

public abstract class LazyFragment extends BaseFragment
{
    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint the superclass just stored.
        if (getUserVisibleHint())
        {
            visible = true;
            onVisible();
        }
        else
        {
            visible = false;
            onInvisible();
        }
    }

    protected void onVisible()
    {
        loadData();
    }

    protected abstract void loadData();

    protected void onInvisible()
    {
    }
}
