/*
 * A constraint layout that inflates its own layout and lists pay channels in a two-column grid,
 * tracking which one is chosen. setPayChannelList builds a PayAdapter and wires its callback to
 * both notify the caller and record the id in currentSelection. It then preselects a channel.
 * Tapping a row calls setSelect, which stores the channel, fires the callback and rebinds every
 * row.
 */
package com.dradenor.imp.widget.pay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.imp.R
import com.dradenor.imp.models.Info

class ImpCancelPayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last chosen channel id. It stays 0 until payType 2 or a selection sets it, and an unmatched
     * value falls back to the first item.
     */
    var currentSelection: Long = 0

    private val rvPayView: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.rv_pay_view) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_cancel_imp_pay_sub, this)
    }

    fun setPayChannelList(payChannelList: List<Info.PayChannelListItem>, payType: Int, xbSubTitle: String, updatePayFuc: (id: Long) -> Unit) {
        if (payChannelList.isNotEmpty()) {
            if (payType == 2) { // payType 2 preselects pay channel 1
                currentSelection = 1
            }
            // Mutates the caller's item so channel 9 shows xbSubTitle as its hint text.
            payChannelList.firstOrNull { it.payChannel == 9L }?.apply { this.marketContent = xbSubTitle }
            val payAdapter = PayAdapter(payChannelList).apply {
                // The callback is set before the preselection below, so the initial choice also
                // reaches updatePayFuc and currentSelection.
                setPayChannel {
                    updatePayFuc(it)
                    currentSelection = it
                }
            }
            rvPayView.layoutManager = GridLayoutManager(rvPayView.context, 2)
            rvPayView.adapter = payAdapter
            // With payType 2, currentSelection is 1, so channel 1 is chosen if listed; otherwise
            // the first item is chosen.
            val selectPayChannel = payChannelList.firstOrNull { it.payChannel == currentSelection } ?: payChannelList.getOrNull(0)
            selectPayChannel?.let { payAdapter.setSelect(it.payChannel) }
        }
    }

    class PayAdapter(private val items: List<Info.PayChannelListItem>): RecyclerView.Adapter<PayAdapter.ViewHolder>() {

        private var updatePayFuc: ((id: Long) -> Unit)? = null
        /**
         * -1 leaves every checkbox unselected until setSelect runs.
         */
        private var curPayType: Long = -1L

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            setViewItemInfo(holder.payItemView, position)
        }

        private fun setViewItemInfo(view: ImpNativePayViewItemSection3?, position: Int) {
            val itemData = items[position]
            view?.apply {
                setBottomState(false)
                imageView.bind(itemData.payIcon)
                textView.text = itemData.payName
                checkBox.isSelected = (curPayType == itemData.payChannel)
                hintView.textSize = 10.0f
                // The hint is hidden when marketContent is null or empty.
                hintView.visibility = if (itemData.marketContent.isNullOrEmpty()) View.GONE else View.VISIBLE
                hintView.text = itemData.marketContent
                setOnClickListener { setSelect(itemData.payChannel) }
                visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_pay_style, parent, false)
            return ViewHolder(view)
        }

        fun setPayChannel(updatePayFuc: (id: Long) -> Unit) {
            this.updatePayFuc = updatePayFuc
        }

        fun setSelect(payChannel: Long) {
            curPayType = payChannel
            // curPayType is set even for an unknown channel, but the callback fires only when an
            // item matches.
            items.firstOrNull { it.payChannel == payChannel }?.payChannel?.let { updatePayFuc?.invoke(it) }
            // A full rebind is needed so the previously selected row also clears its checkbox.
            notifyDataSetChanged()
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val payItemView: ImpNativePayViewItemSection3 = view.findViewById(R.id.pay_section)
        }
    }
}
