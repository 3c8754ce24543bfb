/*
 * Pairs a store with a mutable integer search score that callers raise or lower while ranking
 * results.
 */
package com.melmemex.lushlabs.personal_shopper.search;

import com.melmemex.lushlabs.personal_shopper.data.Store;

public class SearchResult implements Comparable<SearchResult>{
    public Store store;
    public int searchRank;

    public SearchResult(Store _store) {
        this.store = _store;
    }

    public void increaseSearchRank(int value) {
        this.searchRank += value;
    }

    public void decreaseSearchRank(int value) {
        this.searchRank -= value;
    }

    public Store getProduct() {
        return store;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        Class<?> otherClass = other.getClass();
        // Comparing the exact class means instances of a subclass never compare equal.
        if ((SearchResult.class != otherClass)) return false;
        var otherStore = (SearchResult) other;
        // Equality rests on store titles alone, so two distinct stores with the same title count
        // as equal.
        return this.store.getTitle().equals(otherStore.store.getTitle());
    }

    @Override
    public int compareTo(SearchResult o) {
        // The arguments are swapped so that sorting puts higher ranks first: ranks 10 and 3 sort
        // as 10, then 3.
        return Integer.compare(o.searchRank, this.searchRank); //order by biggest to smallest search rank
    }
}
