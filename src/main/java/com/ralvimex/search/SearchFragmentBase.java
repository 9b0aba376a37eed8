/*
 * Base for each search result fragment; the search screen passes every entered keyword to search.
 */
package com.ralvimex.search;

import com.ralvimex.lib.base.BaseFragment;

public abstract class SearchFragmentBase extends BaseFragment {

    public abstract void search(String keyword);
}
