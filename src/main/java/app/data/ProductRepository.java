package app.data;

import android.app.Application;

import app.data.article.ArticleEntity;
import app.list.ItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductRepository {

    /**
     * Created on the first getInstance call. Once it exists, the Application passed to later calls
     * is ignored.
     */
    public static ProductRepository instance;

    /**
     * Static, so products and articles are shared by every instance. Products are keyed by id.
     */
    public static Map<Integer, ProductEntity> products = new HashMap<>();

    public static List<ArticleEntity> articles = new ArrayList<>();

    public ItemList productSource = null;
    public Application application;

    public ProductEntity getProduct(Integer id) {
        return products.get(id);
    }

    /**
     * Scans every product and returns a new list, empty when nothing matches, in HashMap iteration
     * order.
     */
    public List<ProductEntity> getProductsByParentId(int parentId) {
        List<ProductEntity> results = new ArrayList<>();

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


    public static ProductRepository getInstance(Application application) {
        if (instance == null) {
            instance = new ProductRepository(application);
        }

        return instance;
    }
}
