package com.melmemex.lens.data.productData.language;

import android.util.SparseArray;

import app.language.model.LanguageAllData;
import app.language.model.LanguageProductEntity;
import i.d.h.g;
import i.d.h.h;
import i.d.h.i_2;
import i.d.h.k;
import i.d.h.l_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LanguageProductDeserializer implements h {

    @Override
    public Object a(i_2 json, Type typeOfT, g context) {
        return parseLanguageProducts(json);
    }

    /**
     * A missing "products" node still yields types and categories. The item.h() call sits outside
     * the try, so its exceptions abort the whole parse.
     */
    public LanguageAllData parseLanguageProducts(i_2 json) {

        ArrayList<LanguageProductEntity> langProducts = new ArrayList<>();
        l_2 rootObject = json.h();

        if (rootObject.q("products")) {
            for (i_2 item : rootObject.n("products")) {
                l_2 prodObject = item.h();
                try {
                    int id = -1;
                    // All five fields must be present. A k value falls back to -1 or an empty
                    // string, and a missing one skips the product.
                    if (prodObject.l("id") != null) {
                        id = prodObject.l("id") instanceof k ? -1 : prodObject.l("id").e();
                    } else throw new NullPointerException();

                    String name = "";
                    if (prodObject.l("name") != null) {
                        name = prodObject.l("name") instanceof k ? "" : prodObject.l("name").k();
                    } else throw new NullPointerException();

                    String strapline = "";
                    if (prodObject.l("strapline") != null) {
                        strapline = prodObject.l("strapline") instanceof k ? "" : prodObject.l("strapline").k();
                    } else throw new NullPointerException();

                    String body = "";
                    if (prodObject.l("body") != null) {
                        body = prodObject.l("body") instanceof k ? "" : prodObject.l("body").k();
                    } else throw new NullPointerException();

                    String ingredients = "";
                    if (prodObject.l("ingredients") != null) {
                        ingredients = prodObject.l("ingredients") instanceof k ? "" : prodObject.l("ingredients").k();
                    } else throw new NullPointerException();


                    langProducts.add(new LanguageProductEntity(id, name, strapline, body, ingredients));
                } catch (Exception e) {
                    // Entries that fail to parse are skipped.
                }

            }
        }

        // Parsed separately from products, so a product failure does not affect these maps.
        SparseArray<String> types = parseNamedSparseArray(json, "types");
        SparseArray<String> categories = parseNamedSparseArray(json, "categories");

        return new LanguageAllData(langProducts, types, categories);
    }

    /**
     * Maps each entry id to its name. If two entries share an id, the later one overwrites the
     * earlier. A k id is stored under -1.
     */
    public final SparseArray<String> parseNamedSparseArray(i_2 json, String nodeName) {
        SparseArray<String> parsedArray = new SparseArray<>();

        l_2 rootObject = json.h();
        if (rootObject.q(nodeName)) {
            for (i_2 cat : rootObject.n(nodeName)) {
                try {
                    l_2 item = cat.h();
                    int id = -1;
                    if (item.l("id") != null) {
                        id = item.l("id") instanceof k ? -1 : item.l("id").e();
                    } else throw new NullPointerException();

                    String name = "";
                    if (item.l("name") != null) {
                        name = item.l("name") instanceof k ? "" : item.l("name").k();
                    } else throw new NullPointerException();

                    parsedArray.put(id, name);
                } catch (Exception e) {
                    // Entries that fail to parse are skipped.
                }

            }
        }

        return parsedArray;
    }

}
