package com.melmemex.lens.data.productData.language;

import android.util.SparseArray;

import app.language.model.LanguageAllData;
import app.language.model.LanguageProductEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LanguageProductDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseLanguageProducts(json);
    }

    /**
     * A missing "products" node still yields types and categories. The item.getAsJsonObject() call sits outside
     * the try, so its exceptions abort the whole parse.
     */
    public LanguageAllData parseLanguageProducts(JsonElement json) {

        ArrayList<LanguageProductEntity> langProducts = new ArrayList<>();
        JsonObject rootObject = json.getAsJsonObject();

        if (rootObject.has("products")) {
            for (JsonElement item : rootObject.getAsJsonArray("products")) {
                JsonObject prodObject = item.getAsJsonObject();
                try {
                    int id = -1;
                    // All five fields must be present. A null value falls back to -1 or an empty
                    // string, and a missing one skips the product.
                    if (prodObject.get("id") != null) {
                        id = prodObject.get("id") instanceof JsonNull ? -1 : prodObject.get("id").getAsInt();
                    } else throw new NullPointerException();

                    String name = "";
                    if (prodObject.get("name") != null) {
                        name = prodObject.get("name") instanceof JsonNull ? "" : prodObject.get("name").getAsString();
                    } else throw new NullPointerException();

                    String strapline = "";
                    if (prodObject.get("strapline") != null) {
                        strapline = prodObject.get("strapline") instanceof JsonNull ? "" : prodObject.get("strapline").getAsString();
                    } else throw new NullPointerException();

                    String body = "";
                    if (prodObject.get("body") != null) {
                        body = prodObject.get("body") instanceof JsonNull ? "" : prodObject.get("body").getAsString();
                    } else throw new NullPointerException();

                    String ingredients = "";
                    if (prodObject.get("ingredients") != null) {
                        ingredients = prodObject.get("ingredients") instanceof JsonNull ? "" : prodObject.get("ingredients").getAsString();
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
     * earlier. A null id is stored under -1.
     */
    public final SparseArray<String> parseNamedSparseArray(JsonElement json, String nodeName) {
        SparseArray<String> parsedArray = new SparseArray<>();

        JsonObject rootObject = json.getAsJsonObject();
        if (rootObject.has(nodeName)) {
            for (JsonElement cat : rootObject.getAsJsonArray(nodeName)) {
                try {
                    JsonObject item = cat.getAsJsonObject();
                    int id = -1;
                    if (item.get("id") != null) {
                        id = item.get("id") instanceof JsonNull ? -1 : item.get("id").getAsInt();
                    } else throw new NullPointerException();

                    String name = "";
                    if (item.get("name") != null) {
                        name = item.get("name") instanceof JsonNull ? "" : item.get("name").getAsString();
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
