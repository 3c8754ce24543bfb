/*
 * Immutable record of a product's display name, numeric id and image resource id; the wheel menu
 * keys its lookup map by the id and draws the image.
 */
package com.melmemex.lushlabs.personal_shopper.widgets;

import kotlin.jvm.internal.Intrinsics;

public final class ProductData {
    public final int imageResId;
    public final String name;
    public final int productId;

    public ProductData(String name, int productId, int imageResId) {
        // A null name throws before any field is set.
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        }
        this.name = name;
        this.productId = productId;
        this.imageResId = imageResId;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getProductId() {
        return this.productId;
    }
}
