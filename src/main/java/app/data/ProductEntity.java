/*
 * Immutable value holder for one product or group entry: seventeen fields set once in the
 * constructor, with value equality, a matching hash and a readable string form. The constructor
 * rejects null for every reference field except giftProducts, so a built entity always has
 * non-null texts, URLs, flags and type and category names. equals and hashCode cover the same
 * fields in the same order, so equal entities hash alike when used as map keys or in sets.
 */
package app.data;

import java.util.List;

import app.market.model.MarketProductEntity.GiftProduct;
import kotlin.jvm.internal.Intrinsics;

// Represents a product item or categories item.
public final class ProductEntity {
    public final int id;
    public final int assetId;
    /**
     * getProductsByParentId in ProductRepository compares against this value to collect the
     * entries listed under a given parent id.
     */
    public final int parentId;
    public final boolean isGroup;
    public final String price;
    public final String unit;
    public final String url;
    public final List<String> flags;
    /**
     * The only reference field without a null check, so it may be null; equals and hashCode both
     * allow for that.
     */
    public final List<GiftProduct> giftProducts;
    public final String type;
    public final String category;
    public final String name;
    public final String strapline;
    public final String body;
    public final String ingredients;

    /**
     * Set by ProductRepository.merge to true only when the ingredients came from the market's
     * content in the device language rather than from the language file.
     */
    public final boolean isIngredientsFromMarket;
    public final String easterEggUrl;

    // Constructor.

    public ProductEntity(int id, int assetId, int parentId, boolean isGroup, String price, String unit, String url, List<String> flags, List<GiftProduct> giftProducts, String type, String category, String name, String strapline, String body, String ingredients, boolean isIngredientsFromMarket, String easterEggUrl) {
        // The checks run in parameter order and stop at the first null.
        // Intrinsics.checkNotNullParameter throws an exception naming that parameter, so no field
        // is ever assigned from a call with a null argument.
        if (price == null) {
            Intrinsics.checkNotNullParameter(null, "price");
            throw null;
        } else if (unit == null) {
            Intrinsics.checkNotNullParameter(null, "unit");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else if (flags == null) {
            Intrinsics.checkNotNullParameter(null, "flags");
            throw null;
        } else if (type == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        } else if (category == null) {
            Intrinsics.checkNotNullParameter(null, "category");
            throw null;
        } else if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        } else if (strapline == null) {
            Intrinsics.checkNotNullParameter(null, "strapline");
            throw null;
        } else if (body == null) {
            Intrinsics.checkNotNullParameter(null, "body");
            throw null;
        } else if (ingredients == null) {
            Intrinsics.checkNotNullParameter(null, "ingredients");
            throw null;
        } else if (easterEggUrl == null) {
            Intrinsics.checkNotNullParameter(null, "easterEggUrl");
            throw null;

        }

        this.id = id;
        this.assetId = assetId;
        this.parentId = parentId;
        this.isGroup = isGroup;
        this.price = price;
        this.unit = unit;
        this.url = url;
        this.flags = flags;
        this.giftProducts = giftProducts;
        this.type = type;

        this.category = category;
        this.name = name;
        this.strapline = strapline;
        this.body = body;
        this.ingredients = ingredients;
        this.isIngredientsFromMarket = isIngredientsFromMarket;
        this.easterEggUrl = easterEggUrl;
    }

    public final int getId() {
        return this.id;
    }

    public final int getParentId() {
        return this.parentId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once. Otherwise the other object must be a ProductEntity that
        // matches on every field: ints and booleans by ==, and references through
        // Intrinsics.areEqual, which counts two nulls as equal and otherwise calls equals.
        if (this != o) {
            if (o instanceof ProductEntity) {
                ProductEntity other = (ProductEntity) o;
                if (this.id == other.id && this.assetId == other.assetId && this.parentId == other.parentId
                        && this.isGroup == other.isGroup && Intrinsics.areEqual(this.price, other.price)
                        && Intrinsics.areEqual(this.unit, other.unit) && Intrinsics.areEqual(this.url, other.url)
                        && Intrinsics.areEqual(this.flags, other.flags)
                        && Intrinsics.areEqual(this.giftProducts, other.giftProducts)
                        && Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.category, other.category)
                        && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.strapline, other.strapline)
                        && Intrinsics.areEqual(this.body, other.body) && Intrinsics.areEqual(this.ingredients, other.ingredients)
                        && this.isIngredientsFromMarket == other.isIngredientsFromMarket
                        && Intrinsics.areEqual(this.easterEggUrl, other.easterEggUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This is the usual multiply-by-31 chain over the fields in declaration order, and int
        // overflow wraps silently. Example: id 1, assetId 2 and parentId 3 give ((1*31+2)*31+3)*31
        // = 31806. With isGroup true the next step gives (31806+1)*31 = 986017.
        int result = ((this.id * 31 + this.assetId) * 31 + this.parentId) * 31;
        // Booleans count as 1 for true and 0 for false.
        result = (result + (this.isGroup ? 1 : 0)) * 31;
        result = (result + (this.price != null ? this.price.hashCode() : 0)) * 31;
        result = (result + (this.unit != null ? this.unit.hashCode() : 0)) * 31;
        result = (result + (this.url != null ? this.url.hashCode() : 0)) * 31;
        result = (result + (this.flags != null ? this.flags.hashCode() : 0)) * 31;
        // A null giftProducts list adds 0, in line with equals treating two null lists as equal.
        result = (result + (this.giftProducts != null ? this.giftProducts.hashCode() : 0)) * 31;
        result = (result + (this.type != null ? this.type.hashCode() : 0)) * 31;
        result = (result + (this.category != null ? this.category.hashCode() : 0)) * 31;
        result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
        result = (result + (this.strapline != null ? this.strapline.hashCode() : 0)) * 31;
        result = (result + (this.body != null ? this.body.hashCode() : 0)) * 31;
        result = (result + (this.ingredients != null ? this.ingredients.hashCode() : 0)) * 31;
        result = (result + (this.isIngredientsFromMarket ? 1 : 0)) * 31;
        // The last field is added without a final multiply by 31.
        return result + (this.easterEggUrl != null ? this.easterEggUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and a missing giftProducts list prints as null.
        return "ProductEntity(id=" + this.id + ", assetId=" + this.assetId + ", parentId=" + this.parentId + ", isGroup=" + this.isGroup + ", price=" + this.price + ", unit=" + this.unit + ", url=" + this.url + ", flags=" + this.flags + ", giftProducts=" + this.giftProducts + ", type=" + this.type + ", category=" + this.category + ", name=" + this.name + ", strapline=" + this.strapline + ", body=" + this.body + ", ingredients=" + this.ingredients + ", isIngredientsFromMarket=" + this.isIngredientsFromMarket + ", easterEggUrl=" + this.easterEggUrl + ")";
    }
}
