package com.melmemex.followyournose.huntExperiment.treasureBox

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The treasure box's two pages: the tokens, then the congratulations page.
 */
class TreasureBoxPagerAdapter(
    fragmentManager: FragmentManager?,
    private val listener: TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener?
) : FragmentPagerAdapter(fragmentManager!!) {

    private val itemFragment = TreasureBoxViewPagerItemFragment().also { it.setListener(listener) }

    private val congratsFragment = TreasureBoxCongratsFragment().also { it.listener = listener }

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = if (position == 0) itemFragment else congratsFragment

    /** Redraws the token icons once the item page has its views. */
    fun updateTreasureUnlockedStatus() {
        if (itemFragment.view != null) {
            itemFragment.updateTreasureIcons()
        }
    }
}
