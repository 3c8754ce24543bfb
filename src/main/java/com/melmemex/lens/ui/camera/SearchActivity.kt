/*
 * Shows every product in a two-column grid and filters it as the user types. Each edit cancels the
 * running search and starts a new one on a background dispatcher. The search scores products by
 * exact category or type match, then by words in the title. If neither finds anything, it falls
 * back to a character-similarity score, then sorts the ranked items and hands them to the adapter.
 * The close button clears the query and restores the full list. Tapping a product logs an
 * analytics event and opens the detail screen with the product's id.
 */
package com.melmemex.lens.ui.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.classifier.ProductGridAdapter
import app.data.ProductRepository
import app.data.ProductEntity
import app.list.RankedItem
import app.resources.R
import com.melmemex.lens.analytics.LensAnalyticsImpl
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SearchActivity : AppCompatActivity(),
    ProductGridAdapter.OnProductClickListener {
    /**
     * Created in onCreate; the watcher and the close button reach it through safe calls.
     */
    private var productAdapter: ProductGridAdapter? = null
    /**
     * Assigned in onCreate before the watcher is registered, so the background search can read it
     * without an initialization error.
     */
    private lateinit var dataStore: ProductRepository


    /**
     * allProducts is the same reversed list the adapter starts with, and it is shown again
     * whenever the field becomes empty.
     */
    inner class SearchTextWatcher(private val allProducts: List<ProductEntity>) : TextWatcher {
        private var searchJob: Job? = null

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * The close button is shown only while the field has text.
         */
        override fun afterTextChanged(s: Editable) {
            if (s.isEmpty()) {
                findViewById<ImageView>(R.id.imageview_search_activity_close_x).visibility =
                    View.GONE
            } else {
                findViewById<ImageView>(R.id.imageview_search_activity_close_x).visibility =
                    View.VISIBLE
            }
            // Each text change starts its own search in lifecycleScope, which is cancelled when
            // the activity is destroyed; it reads the field here and replaces the search before it,
            // so an older result never lands after a newer one.
            searchJob?.cancel()
            searchJob = lifecycleScope.launch {
                // The text is read here on the main thread before switching to
                // Dispatchers.Default, because views must only be touched from the UI thread.
                val criteria =
                    findViewById<EditText>(R.id.edittext_search_activity_search_text_input).text.toString()
                val filteredList = withContext(Dispatchers.Default) {
                    // The lambda parameter shadows the dataStore field, so dataStore.items below
                    // means productSource.items. A null productSource gives an empty list through
                    // the elvis at the end.
                    val searchResults = dataStore.productSource?.let { dataStore ->
                        val t0 = System.currentTimeMillis()

                        // A query of only whitespace, such as "   ", yields an empty list, and
                        // because the field itself is not empty the no-results panel is shown.
                        return@let if (criteria.trim().isEmpty()) {
                            val emptyResults: ArrayList<ProductEntity> = ArrayList<ProductEntity>()

                            emptyResults
                        } else {
                            // Keyed by product id, so each product appears once and repeated
                            // matches add to its rank instead of duplicating it.
                            val cds: HashMap<Int, RankedItem> = HashMap<Int, RankedItem>()

                            @SuppressLint("DefaultLocale") val queryWords: List<String> =
                                criteria.trim().split("\\s+".toRegex())

                            // Exact category or type match, singular or plural
                            for (item in dataStore.items) {
                                // Group items are skipped only in this pass; the title and
                                // similarity passes do not check isGroup.
                                if (item.isGroup) {
                                } else if (item.category.equals(criteria.trim(),
                                        ignoreCase = true
                                    ) || item.type.equals(criteria.trim(),
                                        ignoreCase = true
                                    ) || (item.category + "s").equals(criteria.trim(),
                                        ignoreCase = true
                                    ) || (item.type + "s").equals(criteria.trim(), ignoreCase = true)
                                ) {
                                    if (cds[item.id] == null) {
                                        val rankedItem = RankedItem(item)

                                        rankedItem.addRank(8)

                                        cds[item.id] = rankedItem
                                    } else {
                                        (cds[item.id])?.addRank(8)
                                    }
                                }
                            }
                            // Title matches for each query word
                            for (i in queryWords.indices) {
                                // Only the first eleven query words (indices 0 to 10) are scored;
                                // later words are ignored.
                                if (i > 10) {
                                    continue
                                }

                                val queryText = queryWords[i]

                                for (item in dataStore.items) {
                                    // This is a case-insensitive substring test in the default
                                    // locale, so "red" also selects "Fired Clay".
                                    if (item.name.lowercase(Locale.getDefault())
                                            .contains(queryText.lowercase(Locale.getDefault()))
                                    ) {
                                        // A newly seen item gets 10 for each title word equal to
                                        // the query word and 5 for each word starting with it. For
                                        // example, "red" against "Red Redwood Chair" scores 10 + 5
                                        // = 15. An item already ranked gets a flat 5 instead.
                                        if (cds[item.id] == null) {
                                            val ranked = RankedItem(item)

                                            for (word in item.name.split("\\s+".toRegex())) {
                                                if (word.lowercase(Locale.getDefault()) ==
                                                    queryText.lowercase(Locale.getDefault())
                                                )
                                                    ranked.addRank(10)
                                                else if (word.lowercase(
                                                        Locale.getDefault()
                                                    ).startsWith(
                                                        queryText.lowercase(Locale.getDefault())
                                                    )
                                                )
                                                    ranked.addRank(5)
                                            }

                                            cds[item.id] = ranked
                                        } else {
                                            (cds[item.id])?.addRank(5)
                                        }
                                    }
                                }
                            }

                            // No direct matches: fall back to character similarity scoring
                            if (cds.size == 0) {
                                // For each position i of the query that is within the title's
                                // length, this adds 1 when the query character occurs anywhere in
                                // the title (case-sensitive). It adds 1 more when the title has
                                // the same character at i, plus another 1 when that is at position
                                // 0. At the start of each query word, it adds 2 for every title
                                // word beginning with that letter, ignoring case.
                                dataStore.items.forEach { item ->
                                    val queryString = criteria.trim()
                                    var similarity = 0
                                    val compareString = item.name
                                    val strList1 = compareString.toList()
                                    val qList = queryString.toList()

                                    for (i in qList.indices) {
                                        if (i < strList1.size) {
                                            if (strList1.contains(qList[i])) {
                                                similarity++
                                            }

                                            if (qList[i] == strList1[i]) {
                                                similarity++

                                                if (i == 0) {
                                                    similarity++
                                                }
                                            }
                                            if (i == 0 || qList[i - 1] == ' ') {
                                                val qNextChar = qList[i].toString()

                                                for (si in strList1.indices) {
                                                    if ((si == 0 || strList1[si - 1] == ' ') && (strList1[si].toString()
                                                            .equals(qNextChar, ignoreCase = true))
                                                    ) {
                                                        similarity += 2
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The score is taken as a percentage of twice the query
                                    // length, and items at 60% or more are kept. Take "cat"
                                    // against "Cart": the C/c word-start match gives 2, "a" gives
                                    // 1 + 1, and "t" gives 1, for a total of 5. That is 5/6 = 83%,
                                    // so the item is kept with rank 8300. The length is never zero
                                    // here because blank queries returned earlier.
                                    if (similarity / (queryString.length * 2f) * 100 >= 60 && cds[item.id] == null) {
                                        val ranked = RankedItem(item)

                                        // These ranks are far larger than the direct-match ranks,
                                        // but this branch only runs when the map is empty, so the
                                        // two scales never mix.
                                        ranked.addRank((similarity / (queryString.length * 2f) * 100).toInt() * 100)

                                        cds[item.id] = ranked
                                    }
                                }
                            }

                            val results: ArrayList<ProductEntity> = ArrayList<ProductEntity>()
                            val sortedCodes: MutableList<RankedItem> = ArrayList<RankedItem>(
                                cds.values
                            )

                            // The order comes from RankedItem's own comparison. The sort is
                            // stable, so ties keep the HashMap's iteration order, which is
                            // unspecified.
                            sortedCodes.sort()

                            for (sortedCode in sortedCodes) {
                                results.add(sortedCode.item)
                            }


                            results
                        }
                    } ?: ArrayList()
                    return@withContext searchResults
                }

                // An empty result with a non-empty field hides the grid and shows the no-results
                // panel, then returns early. An empty field shows the full list instead.
                if (filteredList.isEmpty()) {
                    if (s.isNotEmpty()) {
                        productAdapter?.update(filteredList)
                        findViewById<RecyclerView>(R.id.product_search_recyclerview).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility =
                            View.VISIBLE
                        return@launch
                    } else {
                        productAdapter?.update(allProducts)
                    }
                } else {
                    productAdapter?.update(filteredList)
                }

                // Reached whenever something is displayed, so a grid hidden by an earlier empty
                // search is shown again.
                findViewById<RecyclerView>(R.id.product_search_recyclerview).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dataStore = ProductRepository.getInstance(application)
        val recyclerView = findViewById<RecyclerView>(R.id.product_search_recyclerview)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // A copy of the repository's product map values, reversed. The resulting order depends on
        // that map's iteration order.
        val allProducts: MutableList<ProductEntity> =
            ArrayList<ProductEntity>(ProductRepository.products.values)

        Collections.reverse(allProducts)

        productAdapter = ProductGridAdapter(
            this, allProducts, findViewById<RecyclerView>(R.id.product_search_recyclerview)
        )

        // Assigned on the line above, so it is non-null here.
        productAdapter!!.listener = this

        findViewById<RecyclerView>(R.id.product_search_recyclerview).adapter = productAdapter

        findViewById<EditText>(R.id.edittext_search_activity_search_text_input).addTextChangedListener(
            SearchTextWatcher(allProducts)
        )

        findViewById<ImageView>(R.id.imageview_search_activity_close_x).setOnClickListener {
            // Clearing the text also triggers afterTextChanged, which hides the close button and,
            // once its search finishes, updates the adapter again. The explicit update below shows
            // the full list without waiting for that search.
            findViewById<EditText>(R.id.edittext_search_activity_search_text_input).setText("")

            productAdapter?.update(allProducts)
        }

        findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility =
            View.GONE

        // The field takes focus on entry so the user can type straight away.
        findViewById<EditText>(R.id.edittext_search_activity_search_text_input).requestFocus()
    }

    override fun onItemClick(view: View, product: ProductEntity) {
        // This throws if the analytics singleton has not been created. If it exists but has no
        // tracker, the event is skipped.
        val analytics = LensAnalyticsImpl.INSTANCE!!
        val name: String = product.name
        val productId: Int = product.id
        val analyticsProperties = JSONObject()
        analyticsProperties.put("product", name)
        analyticsProperties.put("productLensId", productId)
        analytics.tracker?.track(analytics.eventPrefix + "searchTappedProduct", analyticsProperties)
        val intent: Intent = Intent(this, ProductDetailActivity::class.java)
        // ProductDetailActivity must read the product id under this same key.
        intent.putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", product.id)

        startActivity(intent)
    }
}
