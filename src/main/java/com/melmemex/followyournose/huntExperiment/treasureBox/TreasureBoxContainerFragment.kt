/*
 * Hosts a paged treasure box screen whose pages come from TreasureBoxPagerAdapter, with a dots
 * indicator tied to the same pager. The host activity must implement
 * OnTreasureBoxContainerClickListener; the fragment takes it in onAttach and hands it to the
 * adapter when the view is built, so clicks on the child pages can reach it. Paging and the dots
 * both follow CollectableTokens.tokensAreCleared(). updateTreasureIcons and setDisplayedPage must
 * only be called after onViewCreated, since both use the lateinit viewPager.
 */
package com.melmemex.followyournose.huntExperiment.treasureBox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melmemex.followyournose.CollectableTokens
import com.melmemex.followyournose.R
import com.melmemex.followyournose.Token
import com.melmemex.followyournose.analytics.EventArAnalyticsImpl
import com.melmemex.lens.customview.CustomViewPager
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class TreasureBoxContainerFragment : Fragment() {
    
    /**
     * Callbacks for the host activity; the fragment itself only passes this object on to the pager
     * adapter.
     */
    interface OnTreasureBoxContainerClickListener {
        fun onTreasureBoxCloseClicked()
        fun onTreasureBoxItemClicked(token: Token)
        fun onTreasureBoxShareClicked()
    }
    
    private var listener: OnTreasureBoxContainerClickListener? = null
    private lateinit var viewPager: CustomViewPager
    private var dotsIndicator: WormDotsIndicator? = null
    private var pagerAdapter: TreasureBoxPagerAdapter? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTreasureBoxContainerClickListener) {
            listener = context
        } else {
            // Failing at attach time shows a host without the callbacks at once, instead of page
            // clicks later going nowhere.
            throw RuntimeException("$context must implement OnTreasureBoxContainerClickListener")
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_treasure_box_container, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.treasure_box_view_pager)
        // childFragmentManager is used because the pages are fragments nested inside this one.
        pagerAdapter = TreasureBoxPagerAdapter(childFragmentManager, listener)
        viewPager.adapter = pagerAdapter
        // The starting paging state comes from tokensAreCleared(); updateTreasureIcons sets it
        // again from the same check.
        viewPager.setPagingEnabled(CollectableTokens.getInstance().tokensAreCleared())
        dotsIndicator = view.findViewById<View>(R.id.dots_indicator) as WormDotsIndicator
        dotsIndicator?.setViewPager(viewPager)
    }
    
    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }
    
    /**
     * Shows the congratulations page once, after all tokens have been collected.
     */
    fun setDisplayedPage() {
        // With no activity attached, sharedPrefs and the flag are null, the let block below is
        // skipped and nothing changes.
        val sharedPrefs = activity?.getSharedPreferences("followYourNoseSharedPreferenceFileKe", Context.MODE_PRIVATE)
        val hasDisplayedCongratePageBefore = sharedPrefs?.getBoolean("hasDisplayedCongratsPage", false)
        hasDisplayedCongratePageBefore?.let {
            if (CollectableTokens.getInstance().tokensAreCleared() && !it){
                EventArAnalyticsImpl.Singleton.getInstance().foundAllCollectables()
                // Jumps straight to page index 1 with no scroll animation.
                viewPager.setCurrentItem(1, false)
                // The flag is written only after the jump, so later calls, even after a restart,
                // leave the current page alone.
                sharedPrefs?.edit()?.putBoolean("hasDisplayedCongratsPage", true)?.apply()
            }
        }
    }
    
    fun updateTreasureIcons() {
        CollectableTokens.getInstance().let {
            // The dots are hidden until all tokens are cleared, using the same check that the next
            // line passes to setPagingEnabled.
            this.dotsIndicator?.visibility = if (it.tokensAreCleared()) View.VISIBLE else View.GONE
            viewPager.setPagingEnabled(it.tokensAreCleared())
            pagerAdapter?.updateTreasureUnlockedStatus()
        }
    }
}
