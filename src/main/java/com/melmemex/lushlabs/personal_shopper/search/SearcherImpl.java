package com.melmemex.lushlabs.personal_shopper.search;

import com.melmemex.lushlabs.personal_shopper.data.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list is kept by reference, so later changes to it show up in later searches.
 */
public class SearcherImpl implements Searcher{
    public final List<Store> stores;

    public SearcherImpl(List<Store> stores) {
        this.stores = stores;
    }

    @Override
    /*
      1. Ignore leading and trailing whitespace and split each word separately. If no resulting words, return empty list
      2. Search for matches (case-insensitive) on each word in query. +10 points for an exact word match and 5 for a title word starting with it.
         A store already matched by an earlier word gets +5.
      3. If no results matched, then search for stores whose title matches the whole query by at least 60%
      4. Search for match on address of Store
      5. Sort the results by their search rank
     */
    public List<Store> search(String query) {
        // Trimming first stops split from producing an empty leading word.
        query = query.trim();

        if (query.length() == 0) return new ArrayList<>();

        // Keyed by store id, so each store appears once however many words or passes match it.
        Map<Integer, SearchResult> searchResultMap = new HashMap<>();
        final int MAX_PRODUCTS_SEARCH_WORDS_COUNT = 8;
        String[] searchWords = query.split("\\s+");

        // Search for match on title
        for (int i = 0; i < searchWords.length; i++) {
            var word = searchWords[i];
            // Words at indices 0 to 7, eight in all, are scored.
            if (i >= MAX_PRODUCTS_SEARCH_WORDS_COUNT) continue; //limit search words

            for (Store p: stores) {
                String productWordLowerCase = word.toLowerCase();
                // This is a substring match, so "bath" also finds a title containing "bathbomb".
                if (!p.getTitle().toLowerCase().contains(productWordLowerCase)) continue;

                //Product title contains text from search word (in lower case)
                if (searchResultMap.get(p.getId()) == null) {
                    SearchResult result = new SearchResult(p);

                    //Increase score based on exact word matches
                    String productTitle = p.getTitle();
                    // Title "Bath Bathroom" against "bath" ranks 10 + 5 = 15. A match found only
                    // mid-word still adds the store, with rank 0.
                    String[] productTitleWords = productTitle.split("\\s+");
                    for (String productTitleWord : productTitleWords) {
                        if (productTitleWord.toLowerCase().equals(productWordLowerCase)) {
                            result.increaseSearchRank(10);
                        } else if (productTitleWord.toLowerCase().startsWith(productWordLowerCase)) {
                            result.increaseSearchRank(5);
                        }
                    }

                    searchResultMap.put(p.getId(), result);
                } else {
                    SearchResult result = searchResultMap.get(p.getId());
                    // Later words add a flat 5 whether exact or not: "bath bomb" on title "Bath
                    // Bomb" gives 10, then 15.
                    if (result != null) result.increaseSearchRank(5);
                }
            } //end for each product
        } //end for each search word


        // If no match found, keep stores whose title matches the whole query by at least 60%
        if (searchResultMap.size() == 0) {
            final float MIN_PERCENTAGE_MATCH = 60f;
            for (Store p: stores) {
                float percentage_match = getMatchPercentage(query, p.getTitle());
                if (percentage_match < MIN_PERCENTAGE_MATCH) continue;

                if (searchResultMap.get(p.getId()) == null) {
                    SearchResult result = new SearchResult(p);
                    // The percentage is truncated, then multiplied by 100: 72.5% gives 7200.
                    result.increaseSearchRank(((int) percentage_match) * 100);
                    searchResultMap.put(p.getId(), result);
                }
            }
        }


        // Search for match on address of product
        for (int i = 0; i < searchWords.length; i++) {
            var word = searchWords[i];
            if (i >= MAX_PRODUCTS_SEARCH_WORDS_COUNT) continue; //limit search words

            for (Store p: stores) {
                //Case-insensitive comparison
                String productWordLowerCase = word.toLowerCase();

                //Concatenating all fields within the address to search for match
                String productAddressComposite = p.getLocation().getAddress().getThoroughfare().toLowerCase() + " "
                        + p.getLocation().getAddress().getPremise().toLowerCase() + " "
                        + p.getLocation().getAddress().getDependentLocality().toLowerCase() + " "
                        + p.getLocation().getAddress().getLocality().toLowerCase() + " "
                        + p.getLocation().getAddress().getAdministrativeArea().toLowerCase() + " "
                        + p.getLocation().getAddress().getCountry().toLowerCase() + " "
                        + p.getLocation().getAddress().getPostalCode().toLowerCase();

                //If composite address contains text from search word (in lower case)
                if (productAddressComposite.contains(productWordLowerCase) && searchResultMap.get(p.getId()) == null) {
                    //Adds matched product to search result
                    SearchResult result = new SearchResult(p);
                    result.increaseSearchRank(3);
                    searchResultMap.put(p.getId(), result);
                }
            } //end for each product
        } //end for each search word

        List<Store> finalSearchResults = new ArrayList<>();

        // Final ranking
        List<SearchResult> list = new ArrayList<>(searchResultMap.values());
        // The sort is stable, so ties keep HashMap iteration order, which is unspecified.
        Collections.sort(list);

        // Extracts only the found product in the final result
        for (SearchResult currentSearchResult : list) {
             finalSearchResults.add(currentSearchResult.getProduct());
        }

        return finalSearchResults;
    }

    /*
        Scores how closely the query matches the product title, character by character:
            +1 for each query character found anywhere in the title
            +1 if the title has the same character at the same index (+1 more at index 0)
            +2 for each title word after a space whose first letter matches the first letter of a query word
        Returns the score as a percentage of 2 * query length
    */
    private float getMatchPercentage(String query, String productWord) {
        // Scores can exceed 100%: query "ab" against title "ab" scores 3 + 2 = 5 out of 4, which
        // is 125%.
        var match_count = 0;
        var searchWordChars = new ArrayList<Character>();
        for (char c : productWord.toCharArray()) searchWordChars.add(c);

        var queryChars = new ArrayList<Character>();
        for (char c : query.toCharArray()) queryChars.add(c);

        for (var i = 0; i < queryChars.size(); i++) {
            // Query characters past the title's length add nothing but still count in the
            // denominator.
            if (i >= searchWordChars.size()) continue;

            //Increase count if the character is found anywhere in product word
            if (searchWordChars.contains(queryChars.get(i))) {
                match_count++;
            }
            //Increase count if same character found at index position in product word
            if (queryChars.get(i).equals(searchWordChars.get(i))) {
                match_count++;

                //Extra point if the first characters match
                if (i == 0) match_count++;
            }

            // Compare the first letter of each query word with the first letters of words after a space in product word
            String firstLetterOfFollowingWordAfterSpace = "";
            if (i == 0 || queryChars.get(i-1) == ' ') {
                // If no previous character exists or the previous character is a space then the current character starts a query word

                //If the first letter of a following word after a space is the same as in query, then increase match count
                firstLetterOfFollowingWordAfterSpace = queryChars.get(i).toString();
                // j starts at 1, so the title's first word never earns this bonus. Every later
                // word starting with the letter adds 2.
                for (int j = 1; j < searchWordChars.size(); j++) {
                    char prevChar = searchWordChars.get(j - 1);
                    var char2 = searchWordChars.get(j).toString();
                    if (prevChar == ' ' && char2.equalsIgnoreCase(firstLetterOfFollowingWordAfterSpace)) {
                        match_count += 2;
                    }
                }
            }
        } // end for each query character

        // The denominator includes spaces. The caller passes a trimmed, non-empty query, so it is
        // never zero.
        float percentage_match = ((float) match_count / (query.length() * 2)) * 100f;
        return percentage_match;
    }
}
