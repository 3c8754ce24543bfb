/*
 * Parses the market payload into MarketAllData: a product list plus type and category lookup
 * tables. parseMarketProducts reads "products" one entry at a time inside a per-entry try, so a
 * product with a missing required key (signalled by throw null) or a value of the wrong JSON kind
 * is dropped and the rest are kept. It then calls parseCategoryMap twice on the same root, for
 * "types" and "categories". Each call builds a SparseArray from id to a language-to-name map. A
 * top-level node that is absent gives an empty collection, not an error.
 */
package com.melmemex.lens.data.productData.market;

import android.util.SparseArray;

import app.market.model.MarketAllData;
import app.market.model.MarketProductEntity;
import app.util.TagLogger;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MarketProductDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // typeOfT and context are ignored, and the result is always a MarketAllData.
        return parseMarketProducts(json);
    }

    public MarketAllData parseMarketProducts(JsonElement json) {

        ArrayList<MarketProductEntity> marketProducts = new ArrayList<>();
        // A root that is not a JSON object makes Gson's getAsJsonObject throw out of the whole
        // parse.
        JsonObject rootObject = json.getAsJsonObject();

        if (rootObject.has("products")) {
            // The loop header sits outside the try, so a "products" value that is not an array,
            // JSON null included, ends the whole parse instead of being skipped.
            for (JsonElement item : rootObject.getAsJsonArray("products")) {
                JsonObject prodObject = null;
                try {
                    // Unlike parseCategoryMap, this cast is inside the try, so an entry that is
                    // not an object only drops that entry.
                    prodObject = item.getAsJsonObject();
                    // These defaults only survive when a key is present with a JSON null value. A
                    // missing required key throws before the entity is built.
                    int id = -1;
                    int assetId = -1;
                    String name = "";
                    int parent = -1;
                    boolean isGroup = false;
                    String price = "";
                    String unit = "";
                    int productType = -1;
                    int productCategory = -1;
                    String url = "";
                    String easterEggUrl = "";
                    ArrayList<String> flags = new ArrayList<>();
                    ArrayList<MarketProductEntity.GiftProduct> giftProducts = new ArrayList<>();
                    ArrayList<MarketProductEntity.LanguageContent> content = new ArrayList<>();
                    // Every required key follows the same steps: present and null gives the
                    // default, present and non-null is converted, absent throws. A failed
                    // conversion, such as "abc" for id, throws NumberFormatException and drops the
                    // product.
                    if (prodObject.get("id") != null) {
                        id = prodObject.get("id") instanceof JsonNull ? -1 : prodObject.get("id").getAsInt();
                    } else throw null;

                    if (prodObject.get("assetId") != null) {
                        assetId = prodObject.get("assetId") instanceof JsonNull ? -1 : prodObject.get("assetId").getAsInt();
                    } else throw null;

                    if (prodObject.get("name") != null) {
                        name = prodObject.get("name") instanceof JsonNull ? "" : prodObject.get("name").getAsString();
                    } else throw null;

                    if (prodObject.get("parent") != null) {
                        parent = prodObject.get("parent") instanceof JsonNull ? -1 : prodObject.get("parent").getAsInt();
                    } else throw null;


                    if (prodObject.get("isGroup") != null) {
                        // Gson parses a non-boolean primitive as text, so "true" gives true while
                        // 1 or "yes" gives false without any error.
                        isGroup = prodObject.get("isGroup") instanceof JsonNull ? false : prodObject.get("isGroup").getAsBoolean();
                    } else throw null;

                    if (prodObject.get("price") != null) {
                        // price is kept as text. A numeric price such as 4.5 is accepted and
                        // becomes "4.5".
                        price = prodObject.get("price") instanceof JsonNull ? "" : prodObject.get("price").getAsString();
                    } else throw null;

                    if (prodObject.get("unit") != null) {
                        unit = prodObject.get("unit") instanceof JsonNull ? "" : prodObject.get("unit").getAsString();
                    } else throw null;

                    if (prodObject.get("productType") != null) {
                        productType = prodObject.get("productType") instanceof JsonNull ? -1 : prodObject.get("productType").getAsInt();
                    } else throw null;

                    if (prodObject.get("productCategory") != null) {
                        productCategory = prodObject.get("productCategory") instanceof JsonNull ? -1 : prodObject.get("productCategory").getAsInt();
                    } else throw null;

                    if (prodObject.get("url") != null) {
                        url = prodObject.get("url") instanceof JsonNull ? "" : prodObject.get("url").getAsString();
                    } else throw null;

                    // easterEggUrl is optional. It is read only when has() reports the key, and
                    // otherwise stays an empty string.
                    if(prodObject.has("easterEggUrl")) {
                        if (prodObject.get("easterEggUrl") != null) {
                            easterEggUrl = prodObject.get("easterEggUrl") instanceof JsonNull ? "" : prodObject.get("easterEggUrl").getAsString();
                        } else throw null;
                    }

                    // flags is required but may be null, which leaves the list empty.
                    if (prodObject.get("flags") != null) {
                        if (!(prodObject.get("flags") instanceof JsonNull)) {
                            // Each flag is read with getAsString(). A flag that fails there drops the whole
                            // product.
                            for (JsonElement flag : prodObject.getAsJsonArray("flags")) {
                                flags.add(flag.getAsString());
                            }
                        }
                    } else throw null;

                    // giftProducts is required but may be null, which leaves the gift list empty.
                    if (prodObject.get("giftProducts") != null) {
                        if (!(prodObject.get("giftProducts") instanceof JsonNull)) {
                            for (JsonElement giftItem : prodObject.getAsJsonArray("giftProducts")) {
                                // A gift entry that is null is left out of giftProducts, while the
                                // product is kept.
                                if (!(giftItem instanceof JsonNull)) {
                                    // A gift that is not an object, or that lacks productId, unit
                                    // or url, throws and drops the whole product, not just the
                                    // gift.
                                    JsonObject giftObject = giftItem.getAsJsonObject();

                                    int giftId = -1;
                                    String giftUnit = "";
                                    String giftUrl = "";

                                    if (giftObject.get("productId") != null) {
                                        giftId = giftObject.get("productId") instanceof JsonNull ? -1 : giftObject.get("productId").getAsInt();
                                    } else throw null;

                                    if (giftObject.get("unit") != null) {
                                        giftUnit = giftObject.get("unit") instanceof JsonNull ? "" : giftObject.get("unit").getAsString();
                                    } else throw null;

                                    if (giftObject.get("url") != null) {
                                        giftUrl = giftObject.get("url") instanceof JsonNull ? "" : giftObject.get("url").getAsString();
                                    } else throw null;

                                    giftProducts.add(new MarketProductEntity.GiftProduct(giftId, giftUnit, giftUrl));
                                }
                            }
                        }
                    } else throw null;

                    // content is required. A null content leaves the product with no language
                    // entries.
                    if (prodObject.get("content") != null) {
                        if (!(prodObject.get("content") instanceof JsonNull)) {

                            JsonObject langItem = prodObject.get("content").getAsJsonObject();

                            Set<String> langObjects = langItem.keySet();

                            for (String langItemName : langObjects) {

                                // The language code is the key up to the first underscore: "en_GB"
                                // gives "en", and a key with no underscore, such as "fr", is kept
                                // whole.
                                String langName = langItemName.split("_")[0];
                                if (langItem.get(langItemName) != null) {
                                    // A language whose value is null is skipped and the product is
                                    // kept.
                                    if (!(langItem.get(langItemName) instanceof JsonNull)) {

                                        // A language value that is not an object throws and drops
                                        // the whole product.
                                        JsonObject langInfo = langItem.get(langItemName).getAsJsonObject();

                                        String langContentName = "";
                                        if (langInfo.get("name") != null) {
                                            langContentName = langInfo.get("name") instanceof JsonNull ? "" : langInfo.get("name").getAsString();
                                        } else throw null;

                                        String langStrapLine = "";
                                        if (langInfo.get("strapline") != null) {
                                            langStrapLine = langInfo.get("strapline") instanceof JsonNull ? "" : langInfo.get("strapline").getAsString();
                                        } else throw null;

                                        String langBody = "";
                                        if (langInfo.get("body") != null) {
                                            langBody = langInfo.get("body") instanceof JsonNull ? "" : langInfo.get("body").getAsString();
                                        } else throw null;

                                        String langIngredients = "";
                                        if (langInfo.get("ingredients") != null) {
                                            langIngredients = langInfo.get("ingredients") instanceof JsonNull ? "" : langInfo.get("ingredients").getAsString();
                                        } else throw null;

                                        // One LanguageContent is added per non-null language key,
                                        // in keySet order. Keys that share a prefix, such as
                                        // "en_GB" and "en_US", both stay in the list with langName
                                        // "en", while parseCategoryMap lets such keys overwrite
                                        // each other.
                                        content.add(new MarketProductEntity.LanguageContent(langName, langContentName, langStrapLine, langBody, langIngredients));
                                    }
                                } else throw null;
                            }
                        }
                    } else throw null;
                    // The entity is built only after every required key has passed, so a product
                    // is either added whole or not at all.
                    marketProducts.add(new MarketProductEntity(id,
                            assetId,
                            name,
                            parent,
                            isGroup,
                            price,
                            unit,
                            productType,
                            productCategory,
                            url,
                            flags,
                            giftProducts,
                            content,
                            easterEggUrl));

                } catch (Exception e) {
                    // If getInstance returns null, this throw null is outside any try and ends the
                    // whole parse. Otherwise the product is dropped and the loop moves to the next
                    // one.
                    TagLogger logger = TagLogger.getInstance();
                    e.getMessage();
                    if (logger == null) throw null;
                }

            }
        }

        // Both tables are read from the same root after the product loop. Either node may be
        // absent, which gives an empty SparseArray.
        SparseArray<HashMap<String, String>> typeMap = parseCategoryMap(json, "types");
        SparseArray<HashMap<String, String>> categories = parseCategoryMap(json, "categories");

        return new MarketAllData(marketProducts,
                typeMap,
                categories);
    }

    /**
     * Maps each id to a language-to-name map built from "content" keys cut at the first
     * underscore. Two keys with the same prefix overwrite each other in keySet order. Duplicate
     * ids keep the last map. cat.getAsJsonObject() runs outside the try, so its exceptions abort the parse.
     */
    public final SparseArray<HashMap<String, String>> parseCategoryMap(JsonElement json, String categoryNode) {
        // Entries that fail inside the try are left out, so that id is simply missing from the
        // result.
        SparseArray<HashMap<String, String>> parsedArray = new SparseArray<>();

        JsonObject rootObject = json.getAsJsonObject();
        if (rootObject.has(categoryNode)) {
            for (JsonElement cat : rootObject.getAsJsonArray(categoryNode)) {
                JsonObject item = cat.getAsJsonObject();
                int id = -1;
                try {

                    if (item.get("id") != null) {
                        // A null id is stored under -1, so several null-id entries collapse to
                        // one, the last of them.
                        id = item.get("id") instanceof JsonNull ? -1 : item.get("id").getAsInt();
                    } else throw null;
                    HashMap<String, String> types = new HashMap<>();

                    // "content" is required. A null content stores an empty map for the id.
                    if (item.get("content") != null) {
                        if (!(item.get("content") instanceof JsonNull)) {
                            JsonObject langItem = item.get("content").getAsJsonObject();

                            Set<String> langObjects = langItem.keySet();

                            for (String langItemName : langObjects) {
                                String langName = langItemName.split("_")[0];
                                String langContentName = "";
                                if (langItem.get(langItemName) != null) {
                                    // Each language value must be a primitive. An object or array
                                    // value throws and drops the whole entry, and a JSON null
                                    // stores "" for that language.
                                    langContentName = langItem.get(langItemName) instanceof JsonNull ? "" : langItem.get(langItemName).getAsString();
                                } else throw null;
                                types.put(langName, langContentName);
                            }
                        }
                    } else throw null;

                    // Example: {"id": 4, "content": {"en_GB": "Bath", "fr_FR": "Bain"}} stores id
                    // 4 mapped to {en=Bath, fr=Bain}.
                    parsedArray.put(id, types);
                } catch (Exception e) {
                    // Same logging step as the product loop: a null logger ends the parse,
                    // otherwise only this entry is lost.
                    TagLogger logger = TagLogger.getInstance();
                    e.getMessage();
                    if (logger == null) throw null;
                }
            }
        }

        return parsedArray;
    }

}
