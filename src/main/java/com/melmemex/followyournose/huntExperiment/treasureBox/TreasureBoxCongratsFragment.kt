/*
 * Inflates the congratulations page and sends its share button's clicks to the listener.
 */
package com.melmemex.followyournose.huntExperiment.treasureBox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melmemex.followyournose.R

/**
 * The treasure box's congratulations page, shown once every token is found; its button shares.
 */
class TreasureBoxCongratsFragment : Fragment() {

    /**
     * Set by the pager adapter; it is read at click time, so it can be set after the view exists,
     * and while it is null a click does nothing.
     */
    var listener: TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_treasure_box_congrats, container, false)
        view.findViewById<View>(R.id.treasure_box_share_button).setOnClickListener { listener?.onTreasureBoxShareClicked() }
        return view
    }
}
