package com.melmemex.lens.data.article;

import app.data.article.ArticleEntity;
import i.d.h.f;
import i.d.h.g;
import i.d.h.h;
import i.d.h.i_2;
import i.d.h.k;
import i.d.h.l_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticleProductDeserializer implements h {


    @Override
    public Object a(i_2 json, Type typeOfT, g context) {
        return parseArticles(json);
    }

    /**
     * Builds one ArticleEntity per entry that parses. Failing entries are dropped and the rest are
     * kept. A top-level k value gives an empty list.
     */
    public List<ArticleEntity> parseArticles(i_2 json) {

        List<ArticleEntity> articleEntities = new ArrayList<>();

        f articles = json.f();

        if (!((Object) articles instanceof k)) {

            for (i_2 article : articles) {
                l_2 prodObject = null;
                try {
                    // Everything from here to the add is inside the try, so any exception skips
                    // only this entry.
                    prodObject = article.h();
                    String title = "", lang = "", link = "", imageUrl = "";
                    int readTime = -1;

                    // An entry is added only when "article" is present. A k "article" still adds
                    // the entry, with empty strings and readTime -1.
                    if (prodObject.l("article") != null) {
                        if (!(prodObject.l("article") instanceof k)) {
                            l_2 articleObject = prodObject.l("article").h();
                            if (articleObject.l("title") != null) {
                                title = articleObject.l("title") instanceof k ? "" : articleObject.l("title").k();
                            } else throw null;
                            if (articleObject.l("lang") != null) {
                                lang = articleObject.l("lang") instanceof k ? "" : articleObject.l("lang").k();
                            } else throw null;
                            if (articleObject.l("link") != null) {
                                link = articleObject.l("link") instanceof k ? "" : articleObject.l("link").k();
                            } else throw null;
                            if (articleObject.l("imageUrl") != null) {
                                imageUrl = articleObject.l("imageUrl") instanceof k ? "" : articleObject.l("imageUrl").k();
                            } else throw null;
                            if (articleObject.l("readTime") != null) {
                                // readTime -1 marks a value that was k.
                                readTime = articleObject.l("readTime") instanceof k ? -1 : articleObject.l("readTime").e();
                            } else throw null;
                        }


                        List<Integer> productIds = new ArrayList<>();
                        // "ids" is required even when "article" was k. A k "ids" gives an empty id
                        // list.
                        if (prodObject.l("ids") != null) {
                            if (!(prodObject.l("ids") instanceof k)) {

                                for (i_2 id : prodObject.n("ids")) {
                                    productIds.add(id.e());
                                }
                            }
                        } else throw null;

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
