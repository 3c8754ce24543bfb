/*
 * Declares searching stores by a query string, returning the matching stores as a list.
 */
package com.melmemex.lushlabs.personal_shopper.search;

import com.melmemex.lushlabs.personal_shopper.data.Store;

import java.util.List;

public interface Searcher {
    List<Store> search(String query);
}
