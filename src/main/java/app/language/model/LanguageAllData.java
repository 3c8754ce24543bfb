/*
 * Bundles a product list with two SparseArray tables that map int keys to strings, and gives the
 * three fields value semantics. Equality, hashing and the printed form each combine products,
 * types and categories in that same order.
 */
package app.language.model;

import android.util.SparseArray;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents the language data of all the products, with their types and categories.
 */
public final class LanguageAllData {

  public final List<LanguageProductEntity> products;
  public final SparseArray<String> types;
  public final SparseArray<String> categories;

  public LanguageAllData(List<LanguageProductEntity> products,
      SparseArray<String> types, SparseArray<String> categories) {
    this.products = products;
    this.types = types;
    this.categories = categories;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LanguageAllData)) {
      return false;
    }
    LanguageAllData d = (LanguageAllData) o;
    // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first value,
    // so null fields compare without throwing.
    return Intrinsics.areEqual(this.products, d.products) &&
        Intrinsics.areEqual(this.types, d.types) &&
        Intrinsics.areEqual(this.categories, d.categories);
  }

  @Override
  public int hashCode() {
    // A null field adds 0, so two instances with matching nulls hash alike, as equals requires;
    // each later field multiplies the running result by 31 first.
    int result = (products != null ? products.hashCode() : 0);
    result = 31 * result + (types != null ? types.hashCode() : 0);
    result = 31 * result + (categories != null ? categories.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LanguageAllData(" +
        "products=" + products +
        ", types=" + types +
        ", categories=" + categories + ")";
  }
}
