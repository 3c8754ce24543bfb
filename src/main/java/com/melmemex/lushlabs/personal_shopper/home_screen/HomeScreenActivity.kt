/*
 * Shows the store list, filters it as the user types, and on picking a store records analytics,
 * saves the choice and moves on to the connecting screen. onCreate builds the adapter over
 * StoreData.stores and attaches it to the RecyclerView with a divider. It also registers a text
 * watcher: each edit toggles the clear icon, runs searcher.search on a background dispatcher, and
 * then applies the result to the list and the no-results view. The adapter calls onStoreChatClick
 * when a store is chosen, and that call ends this screen.
 */
package com.melmemex.lushlabs.personal_shopper.home_screen

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.StoreSelectionAdapter
import com.melmemex.lushlabs.personal_shopper.analytics.PersonalShopperAnalyticsImpl
import com.melmemex.lushlabs.personal_shopper.connecting.ConnectingActivity
import com.melmemex.lushlabs.personal_shopper.data.StoreData
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil
import com.melmemex.lushlabs.personal_shopper.search.SearcherImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeScreenActivity : AppCompatActivity(), StoreSelectionAdapter.StoreChatClickListener {

    private var storeAdapter: StoreSelectionAdapter? = null
    /**
     * Searches the same StoreData.stores list the adapter starts with; the text watcher calls it
     * on Dispatchers.Default.
     */
    private val searcher = SearcherImpl(StoreData.stores)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_shopper_search)

        val repertoire = StoreData.stores
        // The adapter gets the RecyclerView as well as the list, and store clicks come back to
        // onStoreChatClick because this activity is registered as its listener.
        storeAdapter = StoreSelectionAdapter(repertoire, findViewById(R.id.recyclerview_store_search)).apply {
            setItemClickListener(this@HomeScreenActivity)
        }

        val decorator = DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            // If the drawable lookup returns null, the decoration keeps its default divider.
            getDrawable(R.drawable.line_divider)?.let {
                setDrawable(it)
            }
        }

        // Set up recycler view
        findViewById<RecyclerView>(R.id.recyclerview_store_search).apply {
            layoutManager = LinearLayoutManager(this@HomeScreenActivity, LinearLayoutManager.VERTICAL, false)
            adapter = storeAdapter
            addItemDecoration(decorator)
        }

        findViewById<EditText>(R.id.edittext_search_activity_search_text_input).addTextChangedListener(object :
            TextWatcher {
            // One job is kept across edits so each new edit can cancel the search started by the
            // previous one.
            private var searchJob: Job? = null

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The clear icon is visible only while the field holds text.
                if (s.isNotEmpty()) {
                    findViewById<ImageView>(R.id.imageview_search_activity_close_x).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imageview_search_activity_close_x).visibility = View.GONE
                }

                // The field is read here, and a newer edit replaces the search before it, so an
                // older result never lands after a newer one.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    val toSearch = findViewById<EditText>(R.id.edittext_search_activity_search_text_input).text.toString()
                    // The search runs off the main thread, and the coroutine resumes on
                    // lifecycleScope's main dispatcher before touching views.
                    val filteredList = withContext(Dispatchers.Default) {
                        searcher.search(toSearch)
                    }

                    // There are three outcomes. No matches for non-empty text hides the list and
                    // shows the no-results container. An empty result for empty text, as after
                    // clearing, restores the full store list. Any matches replace the list
                    // contents and hide the container.
                    if (filteredList.isEmpty()) {
                        if (s.isNotEmpty()) {
                            storeAdapter?.update(filteredList)
                            findViewById<RecyclerView>(R.id.recyclerview_store_search).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility = View.VISIBLE
                        } else {
                            storeAdapter?.update(StoreData.stores)
                            findViewById<RecyclerView>(R.id.recyclerview_store_search).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility = View.GONE
                        }
                    } else {
                        storeAdapter?.update(filteredList)
                        findViewById<RecyclerView>(R.id.recyclerview_store_search).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility = View.GONE
                    }
                }
            }
        })

        findViewById<ImageView>(R.id.imageview_search_activity_close_x).apply {
            setOnClickListener {
                // Clearing the text fires afterTextChanged again with empty text, which hides this
                // icon and runs a search on "". The direct update below restores the full list
                // without waiting for that search.
                this@HomeScreenActivity.findViewById<EditText>(R.id.edittext_search_activity_search_text_input).setText("")
                storeAdapter?.update(StoreData.stores)
            }
        }

        // The no-results container starts hidden until a search finds nothing.
        findViewById<RelativeLayout>(R.id.viewgroup_search_activity_no_results_found_container).visibility = View.GONE

        findViewById<EditText>(R.id.edittext_search_activity_search_text_input).requestFocus()
    }

    /**
     * The analytics event is sent only when the name matches a known store. The selection is saved
     * and the connecting screen opened either way, and finish() removes this screen so Back does
     * not return to it.
     */
    override fun onStoreChatClick(storeName: String) {
        StoreData.getStoreByName(storeName)?.let {
            PersonalShopperAnalyticsImpl.welcomeSelectedShop(it.title, it.id.toString())
        }

        // Save the user's store selection
        SharedPrefsUtil.writeSelectedStore(this, storeName)
        startActivity(Intent(this, ConnectingActivity::class.java))
        finish()
    }
}
