package app.language.model;

import t.u.c.i_2;

/**
 * One product's text in a single language, keyed by id.
 */
public final class LanguageProductEntity {

  public final int id;
  public final String name;
  public final String strapline;
  public final String body;
  public final String ingredients;

  public LanguageProductEntity(int id, String name, String strapline, String body, String ingredients) {
    // Every text field must be non-null. A null one is reported by name through i_2.f, and if that
    // returns, throw null raises a NullPointerException, so no half-built entity escapes.
    if (name == null) {
      i_2.f("name");
      throw null;
    }
    if (strapline == null) {
      i_2.f("strapline");
      throw null;
    }
    if (body == null) {
      i_2.f("body");
      throw null;
    }
    if (ingredients == null) {
      i_2.f("ingredients");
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
    return this.id == d.id &&
        i_2.a(this.name, d.name) &&
        i_2.a(this.strapline, d.strapline) &&
        i_2.a(this.body, d.body) &&
        i_2.a(this.ingredients, d.ingredients);
  }

  @Override
  public int hashCode() {
    // Seeded with id, then each text field in equals order times 31.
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
