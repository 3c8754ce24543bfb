/*
 * Shows products in a RecyclerView grid and applies new lists through DiffUtil. update sends a
 * list to a conflated actor on Dispatchers.Default, which diffs it against the current products
 * off the main thread. The actor then switches to the main thread to swap the products field and
 * dispatch the changes, and waits for that before taking the next list. Because the channel is
 * conflated, lists sent while a diff is running collapse to the latest one. Binding fills name,
 * type, price with an optional unit, and a thumbnail chosen by product id; taps go to the optional
 * listener.
 */
package app.camera.classifier

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.ProductEntity
import app.util.ServerSettings
import app.resources.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

class ProductGridAdapter(
        context: Context,
        @JvmField var products: List<ProductEntity>,
        @JvmField val recyclerView: RecyclerView
) : RecyclerView.Adapter<ProductGridAdapter.ProductViewHolder>() {
    /**
     * Created once from the constructor context and reused for every view holder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    @JvmField var listener: OnProductClickListener? = null

    /**
     * A single callback is reused for every diff, with pendingList set before each run; it is
     * first touched inside the actor loop.
     */
    private val diffCallback by lazy(LazyThreadSafetyMode.NONE) { ProductDiffCallback() }

    // Conflated actor: diffs are computed off the main thread, then applied on it
    private val updates = CoroutineScope(Dispatchers.Default).actor<List<ProductEntity>>(capacity = Channel.CONFLATED) {
        for (products in channel) {
            diffCallback.pendingList = products
            // detectMoves is false, so reordered items are reported as removals and insertions.
            val productDiffResult = DiffUtil.calculateDiff(diffCallback, false)
            // The field swap and the dispatch share one main-thread block, so getItemCount matches
            // the notifications sent. Awaiting it ensures the next diff compares against the list
            // just applied.
            GlobalScope.async(Dispatchers.Main) {
                this@ProductGridAdapter.products = products
                productDiffResult.dispatchUpdatesTo(this@ProductGridAdapter)
            }.await()
        }
    }

    interface OnProductClickListener {
        fun onItemClick(view: View, product: ProductEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = inflater.inflate(R.layout.product_grid_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val currentProduct = products[position]

        holder.nameView.text = currentProduct.name
        holder.typeView.text = currentProduct.type

        var price = currentProduct.price
        // The unit is appended only when the price is non-empty and the unit is neither empty nor
        // the literal text "null": price "3.50" with unit "kg" shows "3.50 / kg", while unit
        // "null" shows "3.50".
        if (price.isNotEmpty() && currentProduct.unit != "null" && currentProduct.unit.isNotEmpty()) {
            price += " / " + currentProduct.unit
        }
        holder.priceView.text = price

        Glide.with(holder.thumbnailView.context)
                .load(ServerSettings.url("https://storage.example/catalog/images/thumbnails/") + currentProduct.id + ".jpg")
                .transition(withCrossFade())
                .into(holder.thumbnailView)
    }

    override fun getItemCount(): Int {
        return this.products.size
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val thumbnailView: ImageView = itemView.findViewById(R.id.product_image)
        val nameView: TextView = itemView.findViewById(R.id.product_name)
        val typeView: TextView = itemView.findViewById(R.id.product_type)
        val priceView: TextView = itemView.findViewById(R.id.product_price)

        override fun onClick(view: View) {
            // adapterPosition is read at click time, so the product matches the holder's current
            // binding.
            listener?.onItemClick(view, products[adapterPosition])
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    /**
     * Sending to a conflated channel does not suspend; the result is false only if the send is
     * rejected, such as after the channel closes.
     */
    fun update(products: List<ProductEntity>) = updates.trySend(products).isSuccess

    inner class ProductDiffCallback : DiffUtil.Callback() {
        /**
         * Assigned by the actor before each calculateDiff; reading it earlier throws.
         */
        lateinit var pendingList: List<ProductEntity>

        override fun getOldListSize(): Int {
            // The old size is taken from the products field, i.e. the last list applied on the
            // main thread.
            return products.size
        }

        override fun getNewListSize(): Int {
            return pendingList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = products[oldItemPosition]
            val new = pendingList[newItemPosition]
            // Items are matched by equals on the whole entity.
            return old == new
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Matched items are never reported as changed, so equal entities get no change
            // notification.
            return true
        }
    }
}
