/*
 * Holds product and article data in static collections that every instance shares, reached through
 * a single lazily created instance. merge turns market data plus a language file into
 * ProductEntity objects for the device's language code, and nameOf supplies the type and category
 * labels. getProduct and getProductsByParentId read the static products map, which is keyed by
 * product id.
 */
package app.data;

import android.util.SparseArray;

import app.image.LocaleHelper;
import app.language.model.LanguageAllData;
import app.language.model.LanguageProductEntity;
import app.market.model.MarketAllData;
import app.market.model.MarketProductEntity;

import android.app.Application;

import app.data.article.ArticleEntity;
import app.list.ItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductRepository {

    public static ProductRepository instance;

    /**
     * Static, so all instances and callers see one map.
     */
    public static Map<Integer, ProductEntity> products = new HashMap<>();

    public static List<ArticleEntity> articles = new ArrayList<>();

    public ItemList productSource = null;
    public Application application;

    /**
     * One product per market product, in the device's language: names and texts from the
     * language file, else from the market's content in that language, else the market's own
     * name; ingredients from the market's content when it has them; type and category names from
     * the language file, else from the market's maps.
     */
    public static List<ProductEntity> merge(MarketAllData market, LanguageAllData language) {
        // This one code picks both the market's per-language content and the entries in the market
        // name maps.
        String code = LocaleHelper.getInstance().getLanguageCode();
        Map<Integer, LanguageProductEntity> texts = new HashMap<>();
        // Indexes the language texts by id; when an id repeats, the last entry wins.
        for (LanguageProductEntity text : language.products) {
            texts.put(text.id, text);
        }
        List<ProductEntity> merged = new ArrayList<>();
        for (MarketProductEntity product : market.products) {
            MarketProductEntity.LanguageContent content = null;
            // There is no break, so when several entries share the code the last one is used.
            for (MarketProductEntity.LanguageContent candidate : product.languageContent) {
                if (candidate.language.equals(code)) {
                    content = candidate;
                }
            }
            LanguageProductEntity text = texts.get(product.id);
            // Market ingredients are used only when they are non-empty; otherwise the language
            // file's ingredients or the empty string are used.
            boolean ingredientsFromMarket = content != null && !content.ingredients.isEmpty();
            // Example: with no language-file entry and no content for the code, the entity gets
            // the market name and empty strapline, body and ingredients. Whichever text is chosen
            // must be non-null, or the ProductEntity constructor throws.
            String name = text != null ? text.name : content != null ? content.name : product.name;
            String strapline = text != null ? text.strapline : content != null ? content.strapline : "";
            String body = text != null ? text.body : content != null ? content.body : "";
            String ingredients = ingredientsFromMarket ? content.ingredients : text != null ? text.ingredients : "";
            merged.add(new ProductEntity(product.id, product.assetId, product.parent, product.isGroup, product.price,
                    product.unit, product.url, product.flags, product.giftProducts,
                    nameOf(language.types, market.types, product.type, code),
                    nameOf(language.categories, market.categories, product.category, code),
                    name, strapline, body, ingredients, ingredientsFromMarket, product.easterEggUrl));
        }
        return merged;
    }

    /**
     * Looks for a label in the language file first, then in the market's per-language map for that
     * id under code, and falls back to the empty string. Example: if id 5 is missing from
     * languageNames and the market map is {en: Soap}, it returns Soap for en and the empty string
     * for fr.
     */
    private static String nameOf(SparseArray<String> languageNames, SparseArray<HashMap<String, String>> marketNames, int id, String code) {
        String name = languageNames.get(id);
        if (name == null && marketNames.get(id) != null) {
            name = marketNames.get(id).get(code);
        }
        return name != null ? name : "";
    }

    public ProductEntity getProduct(Integer id) {
        return products.get(id);
    }

    public List<ProductEntity> getProductsByParentId(int parentId) {
        List<ProductEntity> results = new ArrayList<>();

        // Scans every entry, so the cost grows with the size of the map. Results come out in
        // HashMap iteration order, which is unspecified.
        for (Map.Entry<Integer, ProductEntity> entry : products.entrySet()) {
            ProductEntity entity = products.get(entry.getKey());

            if (entity.getParentId() == parentId) {
                results.add(entity);
            }
        }

        return results;
    }

    public ProductRepository(Application application) {
        this.application = application;
    }


    /**
     * Creates the shared instance on first use. The application passed on that first call is kept,
     * and arguments on later calls are ignored.
     */
    public static ProductRepository getInstance(Application application) {
        if (instance == null) {
            instance = new ProductRepository(application);
        }

        return instance;
    }
}
