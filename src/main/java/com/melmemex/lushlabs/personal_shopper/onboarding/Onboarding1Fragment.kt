/*
 * Lets the user pick options from a bubble picker filled from the countries string array, with up
 * to six chosen at once. The adapter builds each bubble on request, cycling four colour and
 * background pairs by position and sharing one typeface. Each select or deselect passes the
 * bubble's title and a true or false flag to savePreference on the host, which must therefore be
 * an OnboardingActivity. The picker is paused and resumed with the fragment.
 */
package com.melmemex.lushlabs.personal_shopper.onboarding

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.igalata.bubblepicker.BubblePickerListener
import com.igalata.bubblepicker.model.BubbleGradient
import com.igalata.bubblepicker.rendering.BubblePicker
import com.melmemex.lushlabs.R
import com.igalata.bubblepicker.adapter.BubblePickerAdapter
import com.igalata.bubblepicker.model.PickerItem

class Onboarding1Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bubble,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter reads this array, so its length is the bubble count.
        val titles = resources.getStringArray(R.array.countries)

        getView()!!.findViewById<BubblePicker>(R.id.picker).adapter = object : BubblePickerAdapter() {
            override fun getTotalCount() = titles.size

            override fun getItem(position: Int): PickerItem {
                val item = PickerItem()

                item.title = titles[position]

                // position % 4 cycles four colours: position 5 gives 1, purple; position 7 gives
                // 3, green.
                val colorRes = when (position % 4) {
                    0 -> R.color.bubbleBlue
                    1 -> R.color.bubblePurple
                    2 -> R.color.bubbleRose
                    else -> R.color.bubbleGreen
                }

                // Uses the same index as the colour, so each bubble's background rectangle matches
                // its colour.
                val drawable = when (position % 4) {
                    0 -> R.drawable.blue_rectangle
                    1 -> R.drawable.purple_rectangle
                    2 -> R.drawable.rose_rectangle
                    else -> R.drawable.green_rectangle
                }

                // Equal start and end colours make the gradient a flat fill.
                item.gradient = BubbleGradient(
                    ContextCompat.getColor(requireContext(), colorRes),
                    ContextCompat.getColor(requireContext(), colorRes)
                )

                item.textColor = ContextCompat.getColor(requireContext(), android.R.color.black)
                item.typeface = typfaceFromAssets
                item.isSelected = false
                item.backgroundImage = requireContext().getDrawable(drawable)
                item.overlayAlpha = 1f

                return item
            }

            // Initialised once when the adapter object is created and shared by every item, rather
            // than loaded from assets on each getItem call.
            val typfaceFromAssets: Typeface =
                Typeface.createFromAsset(requireContext().assets, "helvetica_neue.otf")
        }

        getView()!!.findViewById<BubblePicker>(R.id.picker).bubbleSize = 60
        getView()!!.findViewById<BubblePicker>(R.id.picker).setCenterImmediately(true)
        getView()!!.findViewById<BubblePicker>(R.id.picker).setMaxSelectedCount(6)
        getView()!!.findViewById<BubblePicker>(R.id.picker).listener = object : BubblePickerListener {
            override fun onBubbleSelected(item: PickerItem) {
                // A bubble with no title is not reported; the cast throws if the host is another
                // activity.
                item.title?.let {
                    (activity as OnboardingActivity).savePreference(it, true)
                }
            }

            override fun onBubbleDeselected(item: PickerItem) {
                item.title?.let {
                    (activity as OnboardingActivity).savePreference(it, false)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        getView()!!.findViewById<BubblePicker>(R.id.picker).onPause()
    }

    override fun onResume() {
        super.onResume()
        getView()!!.findViewById<BubblePicker>(R.id.picker).onResume()
    }

}
