/*
 * Describes one market product and its attached gift and per-language records, each as an
 * immutable value. Each constructor validates the required strings before any field is assigned.
 * The outer entity nests lists of GiftProduct and LanguageContent, so its equals, hashCode and
 * toString recurse into those lists and rely on the nested classes' own overrides. Every class
 * here combines its fields in declaration order with the multiplier 31.
 */
package app.market.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MarketProductEntity {

  public final int id;
  public final int assetId;
  public final String name;
  public final int parent;
  public final boolean isGroup;
  public final String price;
  public final String unit;
  public final int type;
  public final int category;
  public final String url;
  /**
   * Not null-checked in the constructor, so a caller may pass null here, and equals, hashCode and
   * toString all handle that.
   */
  public final List<String> flags;
  /**
   * Entries compare and hash through GiftProduct's own overrides, so two lists with equal gifts in
   * the same order count as equal.
   */
  public final List<GiftProduct> giftProducts;
  /**
   * Holds one LanguageContent per entry; like flags and giftProducts, this list may be null
   * because the constructor does not check it.
   */
  public final List<LanguageContent> languageContent;
  public final String easterEggUrl;

  /**
   * Only name, price, unit, url and easterEggUrl are required; the int and boolean arguments
   * cannot be null, and the three lists are accepted as given.
   */
  public MarketProductEntity(int id, int assetId, String name, int parent, boolean isGroup,
      String price, String unit, int type, int category, String url,
      List<String> flags, List<GiftProduct> giftProducts, List<LanguageContent> languageContent, String easterEggUrl) {
    // A null required argument is reported by name through Intrinsics, and if that returns, throw null
    // raises a NullPointerException before any field is set.
    if (name == null) {
      Intrinsics.checkNotNullParameter(null, "name");
      throw null;
    }
    if (price == null) {
      Intrinsics.checkNotNullParameter(null, "price");
      throw null;
    }
    if (unit == null) {
      Intrinsics.checkNotNullParameter(null, "unit");
      throw null;
    }
    if (url == null) {
      Intrinsics.checkNotNullParameter(null, "url");
      throw null;
    }
    if (easterEggUrl == null) {
      Intrinsics.checkNotNullParameter(null, "easterEggUrl");
      throw null;
    }
    this.id = id;
    this.assetId = assetId;
    this.name = name;
    this.parent = parent;
    this.isGroup = isGroup;
    this.price = price;
    this.unit = unit;
    this.type = type;
    this.category = category;
    this.url = url;
    this.flags = flags;
    this.giftProducts = giftProducts;
    this.languageContent = languageContent;
    this.easterEggUrl = easterEggUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MarketProductEntity)) {
      return false;
    }
    MarketProductEntity d = (MarketProductEntity) o;
    // Ints and the boolean compare with ==, while strings and lists go through
    // Intrinsics.areEqual. The && chain stops at the first field that differs.
    return this.id == d.id &&
        this.assetId == d.assetId &&
        Intrinsics.areEqual(this.name, d.name) &&
        this.parent == d.parent &&
        this.isGroup == d.isGroup &&
        Intrinsics.areEqual(this.price, d.price) &&
        Intrinsics.areEqual(this.unit, d.unit) &&
        this.type == d.type &&
        this.category == d.category &&
        Intrinsics.areEqual(this.url, d.url) &&
        Intrinsics.areEqual(this.flags, d.flags) &&
        Intrinsics.areEqual(this.giftProducts, d.giftProducts) &&
            Intrinsics.areEqual(this.languageContent, d.languageContent) &&
        Intrinsics.areEqual(this.easterEggUrl, d.easterEggUrl);
  }

  @Override
  public int hashCode() {
    // Every field is folded in declaration order. For example, id 3 and assetId 4 give 3 × 31 + 4
    // = 97 before name's hash is added.
    int result = id;
    result = 31 * result + assetId;
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + parent;
    // The boolean maps to 1 or 0, so two products that differ only in isGroup still hash
    // differently.
    result = 31 * result + (isGroup ? 1 : 0);
    result = 31 * result + (price != null ? price.hashCode() : 0);
    result = 31 * result + (unit != null ? unit.hashCode() : 0);
    result = 31 * result + type;
    result = 31 * result + category;
    result = 31 * result + (url != null ? url.hashCode() : 0);
    // A list's hash depends on its elements, so this value changes if the list passed in is later
    // modified.
    result = 31 * result + (flags != null ? flags.hashCode() : 0);
    result = 31 * result + (giftProducts != null ? giftProducts.hashCode() : 0);
    result = 31 * result + (languageContent != null ? languageContent.hashCode() : 0);
    result = 31 * result + (easterEggUrl != null ? easterEggUrl.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The lists print through their own toString, which in turn prints each nested GiftProduct or
    // LanguageContent in full.
    return "MarketProductEntity(" +
        "id=" + id +
        ", assetId=" + assetId +
        ", name=" + name +
        ", parent=" + parent +
        ", isGroup=" + isGroup +
        ", price=" + price +
        ", unit=" + unit +
        ", type=" + type +
        ", category=" + category +
        ", url=" + url +
        ", flags=" + flags +
        ", giftProducts=" + giftProducts +
        ", languageContent=" + languageContent +
        ", easterEggUrl=" + easterEggUrl + ")";
  }

  /**
   * Links a gift to a product id with its unit and url. Both strings are required, and all three
   * fields take part in equality and hashing.
   */
  public static final class GiftProduct {

    public final int productId;
    public final String unit;
    public final String url;

    public GiftProduct(int productId, String unit, String url) {
      if (unit == null) {
        Intrinsics.checkNotNullParameter(null, "unit");
        throw null;
      }
      if (url == null) {
        Intrinsics.checkNotNullParameter(null, "url");
        throw null;
      }
      this.productId = productId;
      this.unit = unit;
      this.url = url;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof GiftProduct)) {
        return false;
      }
      GiftProduct d = (GiftProduct) o;
      // The product id is compared first, then unit and url, which the constructor guarantees are
      // non-null.
      return this.productId == d.productId &&
          Intrinsics.areEqual(this.unit, d.unit) &&
          Intrinsics.areEqual(this.url, d.url);
    }

    @Override
    public int hashCode() {
      int result = productId;
      result = 31 * result + (unit != null ? unit.hashCode() : 0);
      result = 31 * result + (url != null ? url.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "GiftProduct(" +
          "productId=" + productId +
          ", unit=" + unit +
          ", url=" + url + ")";
    }
  }

  /**
   * Holds one language's copy of a product's text. All five strings, including the language key,
   * are required non-null, and equality compares every one of them.
   */
  public static final class LanguageContent {
    public final String language;
    public final String name;
    public final String strapline;
    public final String body;
    public final String ingredients;

    public LanguageContent(String language, String name, String strapline, String body, String ingredients) {
      if (language == null) {
        Intrinsics.checkNotNullParameter(null, "language");
        throw null;
      }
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
      this.language = language;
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
      if (!(o instanceof LanguageContent)) {
        return false;
      }
      LanguageContent d = (LanguageContent) o;
      return Intrinsics.areEqual(this.language, d.language) &&
          Intrinsics.areEqual(this.name, d.name) &&
          Intrinsics.areEqual(this.strapline, d.strapline) &&
          Intrinsics.areEqual(this.body, d.body) &&
          Intrinsics.areEqual(this.ingredients, d.ingredients);
    }

    @Override
    public int hashCode() {
      // The language is hashed first, so records that share their text but differ in language
      // usually land in different buckets.
      int result = (language != null ? language.hashCode() : 0);
      result = 31 * result + (name != null ? name.hashCode() : 0);
      result = 31 * result + (strapline != null ? strapline.hashCode() : 0);
      result = 31 * result + (body != null ? body.hashCode() : 0);
      result = 31 * result + (ingredients != null ? ingredients.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "LanguageContent(" +
          "language=" + language +
          ", name=" + name +
          ", strapline=" + strapline +
          ", body=" + body +
          ", ingredients=" + ingredients + ")";
    }
  }
}
