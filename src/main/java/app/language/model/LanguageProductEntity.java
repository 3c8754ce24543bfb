/*
 * Holds one product's text under an int id, rejecting null text at construction, and gives it
 * value semantics. Equality, hashing and the printed form follow the order id, name, strapline,
 * body, ingredients.
 */
package app.language.model;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageProductEntity {

  /**
   * Compared with == in equals and used directly as the starting hash value.
   */
  public final int id;
  public final String name;
  public final String strapline;
  public final String body;
  public final String ingredients;

  public LanguageProductEntity(int id, String name, String strapline, String body, String ingredients) {
    // Every text field must be non-null. A null one is reported by name through Intrinsics, and if that
    // returns, throw null raises a NullPointerException, so no half-built entity escapes.
    if (name == null) {
      Intrinsics.checkNotNullParameter(null, "name");
      throw null;
    }
    if (strapline == null) {
      Intrinsics.checkNotNullParameter(null, "strapline");
      throw null;
    }
    if (body == null) {
      Intrinsics.checkNotNullParameter(null, "body");
      throw null;
    }
    if (ingredients == null) {
      Intrinsics.checkNotNullParameter(null, "ingredients");
      throw null;
    }
    this.id = id;
    this.name = name;
    this.strapline = strapline;
    this.body = body;
    this.ingredients = ingredients;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LanguageProductEntity)) {
      return false;
    }
    LanguageProductEntity d = (LanguageProductEntity) o;
    // The cheap int comparison runs first, so instances with different ids are told apart without
    // comparing any strings.
    return this.id == d.id &&
        Intrinsics.areEqual(this.name, d.name) &&
        Intrinsics.areEqual(this.strapline, d.strapline) &&
        Intrinsics.areEqual(this.body, d.body) &&
        Intrinsics.areEqual(this.ingredients, d.ingredients);
  }

  @Override
  public int hashCode() {
    // Starts from the raw id and folds in each string with the 31 multiplier. For example, with id
    // 2 the result becomes 62 plus the name's hash before strapline is folded in, so equal ids
    // with different text still spread apart.
    int result = id;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (strapline != null ? strapline.hashCode() : 0);
    result = 31 * result + (body != null ? body.hashCode() : 0);
    result = 31 * result + (ingredients != null ? ingredients.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LanguageProductEntity(" +
        "id=" + id +
        ", name=" + name +
        ", strapline=" + strapline +
        ", body=" + body +
        ", ingredients=" + ingredients + ")";
  }
}
