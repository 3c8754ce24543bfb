/*
 * Holds a list of product entities, keeping the given list reference.
 */
package app.list;

import app.data.ProductEntity;

import java.util.List;

public class ItemList {
    public final List<ProductEntity> items;

    public ItemList(List<ProductEntity> items) {
        this.items = items;
    }
}
