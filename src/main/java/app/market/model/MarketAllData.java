/*
 * Bundles the market product list with type and category tables, where each int key maps to a
 * HashMap of string pairs. The class gives the trio value semantics, and equality, hashing and the
 * printed form each combine the three fields in the same order.
 */
package app.market.model;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents all the products, types and categories.
 */
public final class MarketAllData {

  public final List<MarketProductEntity> products;
  public final SparseArray<HashMap<String, String>> types;
  public final SparseArray<HashMap<String, String>> categories;

  public MarketAllData(List<MarketProductEntity> products,
      SparseArray<HashMap<String, String>> types, SparseArray<HashMap<String, String>> categories) {
    this.products = products;
    this.types = types;
    this.categories = categories;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MarketAllData)) {
      return false;
    }
    MarketAllData that = (MarketAllData) o;
    // Intrinsics.areEqual accepts null on either side, so any of the three fields may be null
    // without equals throwing.
    return Intrinsics.areEqual(this.products, that.products) &&
        Intrinsics.areEqual(this.types, that.types) &&
        Intrinsics.areEqual(this.categories, that.categories);
  }

  @Override
  public int hashCode() {
    // A null field contributes 0, keeping hashCode consistent with equals treating two nulls as
    // equal.
    int result = (products != null ? products.hashCode() : 0);
    result = 31 * result + (types != null ? types.hashCode() : 0);
    result = 31 * result + (categories != null ? categories.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MarketAllData(" +
        "products=" + products +
        ", types=" + types +
        ", categories=" + categories + ")";
  }
}
