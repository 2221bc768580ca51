package com.ixdetec.baseframe.ui;

/**
 * A fragment that names itself, so a pager can find it again in its cache.
 */
public interface IdentifiableFragment {
    String getFragmentTag();
}
