/*
 * Checks SearcherImpl's ranking over three London stores. A query word in a title ranks above a
 * match only in the address, each store appears once, a slightly misspelt title still matches, and
 * a blank query returns nothing.
 */
package com.melmemex.lushlabs.personal_shopper.search;

import static org.junit.Assert.assertEquals;

import com.melmemex.lushlabs.personal_shopper.data.Address;
import com.melmemex.lushlabs.personal_shopper.data.Location;
import com.melmemex.lushlabs.personal_shopper.data.Store;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SearcherImplTest {

    /**
     * The stores differ only in id, title and street; every other field is fixed, so only those
     * three can affect ranking.
     */
    private static Store store(int id, String title, String thoroughfare) {
        Address address = new Address(thoroughfare, "", "", "London", "", "W1", "United Kingdom");
        return new Store(id, title, "", "", "", new Location(address, 51.5, -0.1), true, true, 0.0, true);
    }

    private final Store oxford = store(1, "Oxford Street", "Oxford Street");
    private final Store liverpool = store(2, "Liverpool", "Church Street");
    private final Store regent = store(3, "Regent Street", "Regent Street");
    /**
     * The input order differs from every expected result order, so a passing test shows that order
     * comes from the search and not from the list.
     */
    private final Searcher searcher = new SearcherImpl(Arrays.asList(liverpool, regent, oxford));

    @Test
    public void titleWordsRankAboveAddressMatchesAndEachStoreComesOnce() {
        List<Store> results = searcher.search("  oxford street ");
        // Oxford matches both words in its title, Regent matches "street" in its title, and
        // Liverpool matches only through its address "Church Street". The padding spaces must be
        // ignored.
        assertEquals(Arrays.asList(oxford, regent, liverpool), results);
    }

    @Test
    public void aMisspeltTitleStillFindsItsStore() {
        assertEquals(Arrays.asList(liverpool), searcher.search("Liverpol"));
        assertEquals(0, searcher.search("   ").size());
    }
}
