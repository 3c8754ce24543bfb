/*
 * Lists sub-setting options by localised name, colouring the selected one differently from the
 * rest, and reports row clicks with their position to an ItemClickListener. The two colours are
 * resolved in onCreateViewHolder, so they are set before any row is bound. updateData swaps in a
 * new list and redraws every row.
 */
package com.melmemex.lushlabs.ui.fragment.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melmemex.lushlabs.R

class SubSettingsAdapter(
        private val clickListener: ItemClickListener,
        private var subSettingItems: List<SubSettingsItem>
) : RecyclerView.Adapter<SubSettingsAdapter.ViewHolder>() {
    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Both colours stay 0 until the first onCreateViewHolder; bindMarket reads them on every bind.
     */
    var textColorSelected = 0
    var textColorUnselected = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindMarket(subSettingItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_market_selection_item, parent, false)
        // These are re-resolved each time a holder is created, from the parent's context.
        textColorSelected = ContextCompat.getColor(parent.context, R.color.white)
        textColorUnselected = ContextCompat.getColor(parent.context, R.color.unselected_settings_item)

        return ViewHolder(view)
    }
    /**
     * This replaces the whole list and rebinds all rows, so changes to isSelected only show on
     * screen after this or another notify call.
     */
    fun updateData(newSubSettingItems: List<SubSettingsItem>) {
        this.subSettingItems = newSubSettingItems
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return subSettingItems.size
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        fun bindMarket(subSettingItem: SubSettingsItem) {
            view.findViewById<TextView>(R.id.textview_sub_settings_option_title).text = subSettingItem.localisedName
            view.findViewById<TextView>(R.id.textview_sub_settings_option_title).setTextColor(if (subSettingItem.isSelected) textColorSelected else textColorUnselected)
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed, and it is passed on unchanged.
            clickListener.onItemClick(this.view, adapterPosition)
        }

        init {
            view.setOnClickListener(this)
        }
    }

    /**
     * isSelected is mutable so the selection can be flipped in place; countryCode is not read by
     * this adapter.
     */
    data class SubSettingsItem(val countryCode: String, val localisedName: String, var isSelected: Boolean)


}
