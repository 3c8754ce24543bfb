/*
 * Pairs a product with an accumulated rank score. Ordering puts higher ranks first, while equality
 * and hashing use only the product id.
 */
package app.list;

import app.data.ProductEntity;

public class RankedItem implements Comparable {

    public ProductEntity item;
    public int rank;

    public RankedItem(ProductEntity item) {
        this.item = item;
    }

    @Override
    public int compareTo(Object another) {
        // The arguments are reversed, so ranks 5 and 2 sort with 5 first.
        return Integer.compare(((RankedItem) another).rank, this.rank);
    }

    public void addRank(int rank) {
        // Rank starts at 0 and accumulates across calls.
        this.rank += rank;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (RankedItem.class != obj.getClass()) {
            return false;
        }

        return this.item.id == ((RankedItem) obj).item.id;
    }

    @Override
    public int hashCode() {
        return this.item.id;
    }
}
