package com.melmemex.lens.data.productData.market;

import android.util.SparseArray;

import app.market.model.MarketAllData;
import app.market.model.MarketProductEntity;
import app.lens.core.logging.ErrorLogger;
import i.d.h.g;
import i.d.h.h;
import i.d.h.i_2;
import i.d.h.k;
import i.d.h.l_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MarketProductDeserializer implements h {

    @Override
    public Object a(i_2 json, Type typeOfT, g context) {
        return parseMarketProducts(json);
    }

    /**
     * Every field except easterEggUrl is required, and a missing one skips only that product. A k
     * value gives -1, false, an empty string or an empty list.
     */
    public MarketAllData parseMarketProducts(i_2 json) {

        ArrayList<MarketProductEntity> marketProducts = new ArrayList<>();
        l_2 rootObject = json.h();

        if (rootObject.q("products")) {
            for (i_2 item : rootObject.n("products")) {
                l_2 prodObject = null;
                try {
                    prodObject = item.h();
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
                    if (prodObject.l("id") != null) {
                        id = prodObject.l("id") instanceof k ? -1 : prodObject.l("id").e();
                    } else throw null;

                    if (prodObject.l("assetId") != null) {
                        assetId = prodObject.l("assetId") instanceof k ? -1 : prodObject.l("assetId").e();
                    } else throw null;

                    if (prodObject.l("name") != null) {
                        name = prodObject.l("name") instanceof k ? "" : prodObject.l("name").k();
                    } else throw null;

                    if (prodObject.l("parent") != null) {
                        parent = prodObject.l("parent") instanceof k ? -1 : prodObject.l("parent").e();
                    } else throw null;


                    if (prodObject.l("isGroup") != null) {
                        isGroup = prodObject.l("isGroup") instanceof k ? false : prodObject.l("isGroup").d();
                    } else throw null;

                    if (prodObject.l("price") != null) {
                        price = prodObject.l("price") instanceof k ? "" : prodObject.l("price").k();
                    } else throw null;

                    if (prodObject.l("unit") != null) {
                        unit = prodObject.l("unit") instanceof k ? "" : prodObject.l("unit").k();
                    } else throw null;

                    if (prodObject.l("productType") != null) {
                        productType = prodObject.l("productType") instanceof k ? -1 : prodObject.l("productType").e();
                    } else throw null;

                    if (prodObject.l("productCategory") != null) {
                        productCategory = prodObject.l("productCategory") instanceof k ? -1 : prodObject.l("productCategory").e();
                    } else throw null;

                    if (prodObject.l("url") != null) {
                        url = prodObject.l("url") instanceof k ? "" : prodObject.l("url").k();
                    } else throw null;

                    // easterEggUrl is optional. It is read only when q reports the key, and
                    // otherwise stays an empty string.
                    if(prodObject.q("easterEggUrl")) {
                        if (prodObject.l("easterEggUrl") != null) {
                            easterEggUrl = prodObject.l("easterEggUrl") instanceof k ? "" : prodObject.l("easterEggUrl").k();
                        } else throw null;
                    }

                    if (prodObject.l("flags") != null) {
                        if (!(prodObject.l("flags") instanceof k)) {
                            // Each flag is read with k(). A flag that fails there drops the whole
                            // product.
                            for (i_2 flag : prodObject.n("flags")) {
                                flags.add(flag.k());
                            }
                        }
                    } else throw null;

                    if (prodObject.l("giftProducts") != null) {
                        if (!(prodObject.l("giftProducts") instanceof k)) {
                            for (i_2 giftItem : prodObject.n("giftProducts")) {
                                l_2 giftObject = giftItem.h();

                                // A gift entry that is k is left out of giftProducts, while the
                                // product is kept.
                                if (!((Object) giftObject instanceof k)) {

                                    int giftId = -1;
                                    String giftUnit = "";
                                    String giftUrl = "";

                                    if (giftObject.l("productId") != null) {
                                        giftId = giftObject.l("productId") instanceof k ? -1 : giftObject.l("productId").e();
                                    } else throw null;

                                    if (giftObject.l("unit") != null) {
                                        giftUnit = giftObject.l("unit") instanceof k ? "" : giftObject.l("unit").k();
                                    } else throw null;

                                    if (giftObject.l("url") != null) {
                                        giftUrl = giftObject.l("url") instanceof k ? "" : giftObject.l("url").k();
                                    } else throw null;

                                    giftProducts.add(new MarketProductEntity.GiftProduct(giftId, giftUnit, giftUrl));
                                }
                            }
                        }
                    } else throw null;

                    if (prodObject.l("content") != null) {
                        if (!(prodObject.l("content") instanceof k)) {

                            // Each key under "content" gives one LanguageContent. The language is
                            // the part before the first underscore, for example "en_GB" becomes
                            // "en". Two keys with the same prefix both produce entries.
                            l_2 langItem = prodObject.l("content").h();

                            Set<String> langObjects = langItem.a.keySet();

                            for (String langItemName : langObjects) {

                                String langName = langItemName.split("_")[0];
                                // A key that maps to a k value is skipped. A null lookup skips the
                                // product.
                                if (langItem.l(langItemName) != null) {
                                    if (!(langItem.l(langItemName) instanceof k)) {

                                        l_2 langInfo = langItem.l(langItemName).h();

                                        String langContentName = "";
                                        if (langInfo.l("name") != null) {
                                            langContentName = langInfo.l("name") instanceof k ? "" : langInfo.l("name").k();
                                        } else throw null;

                                        String langStrapLine = "";
                                        if (langInfo.l("strapline") != null) {
                                            langStrapLine = langInfo.l("strapline") instanceof k ? "" : langInfo.l("strapline").k();
                                        } else throw null;

                                        String langBody = "";
                                        if (langInfo.l("body") != null) {
                                            langBody = langInfo.l("body") instanceof k ? "" : langInfo.l("body").k();
                                        } else throw null;

                                        String langIngredients = "";
                                        if (langInfo.l("ingredients") != null) {
                                            langIngredients = langInfo.l("ingredients") instanceof k ? "" : langInfo.l("ingredients").k();
                                        } else throw null;

                                        content.add(new MarketProductEntity.LanguageContent(langName, langContentName, langStrapLine, langBody, langIngredients));
                                    }
                                } else throw null;
                            }
                        }
                    } else throw null;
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
                    ErrorLogger logger = ErrorLogger.getInstance();
                    e.getMessage();
                    // If no logger instance exists, the NullPointerException leaves the catch and
                    // ends the whole parse, not just this product.
                    if (logger == null) throw null;
                }

            }
        }

        // Parsed even when "products" is absent, so a file with only types and categories still
        // gives both maps.
        SparseArray<HashMap<String, String>> typeMap = parseCategoryMap(json, "types");
        SparseArray<HashMap<String, String>> categories = parseCategoryMap(json, "categories");

        return new MarketAllData(marketProducts,
                typeMap,
                categories);
    }

    /**
     * Maps each id to a language-to-name map built from "content" keys cut at the first
     * underscore. Two keys with the same prefix overwrite each other in keySet order. Duplicate
     * ids keep the last map. cat.h() runs outside the try, so its exceptions abort the parse.
     */
    public final SparseArray<HashMap<String, String>> parseCategoryMap(i_2 json, String categoryNode) {
        SparseArray<HashMap<String, String>> parsedArray = new SparseArray<>();

        l_2 rootObject = json.h();
        if (rootObject.q(categoryNode)) {
            for (i_2 cat : rootObject.n(categoryNode)) {
                l_2 item = cat.h();
                int id = -1;
                try {

                    if (item.l("id") != null) {
                        id = item.l("id") instanceof k ? -1 : item.l("id").e();
                    } else throw null;
                    HashMap<String, String> types = new HashMap<>();

                    // "content" is required. A k content stores an empty map for the id.
                    if (item.l("content") != null) {
                        if (!(item.l("content") instanceof k)) {
                            l_2 langItem = item.l("content").h();

                            Set<String> langObjects = langItem.a.keySet();

                            for (String langItemName : langObjects) {
                                String langName = langItemName.split("_")[0];
                                String langContentName = "";
                                if (langItem.l(langItemName) != null) {
                                    langContentName = langItem.l(langItemName) instanceof k ? "" : langItem.l(langItemName).k();
                                } else throw null;
                                types.put(langName, langContentName);
                            }
                        }
                    } else throw null;

                    parsedArray.put(id, types);
                } catch (Exception e) {
                    ErrorLogger logger = ErrorLogger.getInstance();
                    e.getMessage();
                    if (logger == null) throw null;
                }
            }
        }

        return parsedArray;
    }

}
