/*
 * Turns a JSON array of article entries into ArticleEntity objects for Gson. deserialize passes
 * the element straight to parseArticles, which handles each entry inside its own try block, so one
 * malformed entry is dropped and the others are still read. A missing required key is signalled
 * with throw null, and that NullPointerException lands in the same catch as Gson's conversion
 * errors.
 */
package com.melmemex.lens.data.article;

import app.data.article.ArticleEntity;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticleProductDeserializer implements JsonDeserializer {


    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return parseArticles(json);
    }

    /**
     * Builds one ArticleEntity per entry that parses. Failing entries are dropped and the rest are
     * kept. A top-level JSON null gives an empty list.
     */
    public List<ArticleEntity> parseArticles(JsonElement json) {

        List<ArticleEntity> articleEntities = new ArrayList<>();

        JsonArray articles = json.getAsJsonArray();

        if (!((Object) articles instanceof JsonNull)) {

            for (JsonElement article : articles) {
                JsonObject prodObject = null;
                try {
                    // An entry that is not a JSON object throws here and is skipped.
                    prodObject = article.getAsJsonObject();
                    String title = "", lang = "", link = "", imageUrl = "";
                    int readTime = -1;

                    // An entry is added only when "article" is present. A null "article" still adds
                    // the entry, with empty strings and readTime -1.
                    if (prodObject.get("article") != null) {
                        if (!(prodObject.get("article") instanceof JsonNull)) {
                            JsonObject articleObject = prodObject.get("article").getAsJsonObject();
                            if (articleObject.get("title") != null) {
                                title = articleObject.get("title") instanceof JsonNull ? "" : articleObject.get("title").getAsString();
                            } else throw null;
                            if (articleObject.get("lang") != null) {
                                lang = articleObject.get("lang") instanceof JsonNull ? "" : articleObject.get("lang").getAsString();
                            } else throw null;
                            if (articleObject.get("link") != null) {
                                link = articleObject.get("link") instanceof JsonNull ? "" : articleObject.get("link").getAsString();
                            } else throw null;
                            if (articleObject.get("imageUrl") != null) {
                                imageUrl = articleObject.get("imageUrl") instanceof JsonNull ? "" : articleObject.get("imageUrl").getAsString();
                            } else throw null;
                            if (articleObject.get("readTime") != null) {
                                // getAsInt on a non-numeric string such as "five" throws, which
                                // also drops the entry.
                                readTime = articleObject.get("readTime") instanceof JsonNull ? -1 : articleObject.get("readTime").getAsInt();
                            } else throw null;
                        }


                        List<Integer> productIds = new ArrayList<>();
                        // "ids" is required even when "article" was null. A null "ids" gives an empty id
                        // list.
                        if (prodObject.get("ids") != null) {
                            if (!(prodObject.get("ids") instanceof JsonNull)) {

                                for (JsonElement id : prodObject.getAsJsonArray("ids")) {
                                    // A single non-numeric id drops the whole entry, not just that
                                    // id.
                                    productIds.add(id.getAsInt());
                                }
                            }
                        } else throw null;

                        // Example: {"article": null, "ids": [3, 5]} gives four empty strings,
                        // readTime -1 and ids [3, 5]. The same entry without "ids" is dropped.
                        articleEntities.add(new ArticleEntity(title, lang, link, imageUrl, readTime, productIds));
                    }
                } catch (Exception e) {
                    // Entries that fail to parse are skipped.
                }

            }
        }
        return articleEntities;
    }

}
