/*
 * Builds the adapter's rows from the market list each time they are needed, marking the row whose
 * code equals the saved market. A tap stores that code under MARKET_KEY and rebuilds the rows so
 * the mark moves to it.
 */
package com.melmemex.lushlabs.ui.fragment.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.LocaleHelper
import com.melmemex.lushlabs.R
import org.koin.android.ext.android.inject

/**
 * Market settings: one row per market of LocaleHelper, the saved one selected. A tap saves the
 * market and flags the change for the next product data update.
 */
class SettingsFragment : Fragment(), SubSettingsAdapter.ItemClickListener {

    private val preferences: SharedPreferences by inject()
    private val localeHelper = LocaleHelper.getInstance()
    private lateinit var adapter: SubSettingsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = SubSettingsAdapter(this, marketItems())
        val markets = view.findViewById<RecyclerView>(R.id.recyclerview_settings_markets)
        markets.layoutManager = LinearLayoutManager(requireContext())
        markets.adapter = adapter
    }

    override fun onItemClick(view: View?, position: Int) {
        // A click from a row no longer bound to a position would index countryCodes at -1.
        if (position == RecyclerView.NO_POSITION) return
        // Row positions match countryCodes indexes because marketItems maps that list in order.
        preferences.edit()
                .putString(MARKET_KEY, localeHelper.countryCodes[position])
                .putBoolean("marketChanged", true)
                .apply()
        // apply updates the in-memory preferences at once, so this rebuild already reads the new
        // market.
        adapter.updateData(marketItems())
    }

    private fun marketItems(): List<SubSettingsAdapter.SubSettingsItem> {
        // With no saved market, the GB row is the selected one.
        val market = preferences.getString(MARKET_KEY, "GB")
        return localeHelper.countryCodes.map {
            SubSettingsAdapter.SubSettingsItem(it, localeHelper.getCountryName(it), it == market)
        }
    }

    companion object {
        const val MARKET_KEY = "labs_shared_prefs_settings_market"
    }
}
