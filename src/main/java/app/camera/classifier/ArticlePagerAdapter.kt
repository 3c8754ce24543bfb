/*
 * Supplies one page per article to a ViewPager. Each page is inflated from a layout and filled
 * with the article's thumbnail through Glide, its title and a formatted read-time line. A tap on
 * the page records an analytics event carrying the host's product name, then asks the system to
 * open the article link. instantiateItem adds each page to the container and destroyItem removes
 * it. The inflated view itself serves as the page key, and isViewFromObject matches it by
 * identity.
 */
package app.camera.classifier

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import app.data.article.ArticleEntity
import app.resources.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.melmemex.lens.analytics.LensAnalyticsImpl
import com.melmemex.lens.ui.camera.ProductDetailActivity
import org.json.JSONObject

class ArticlePagerAdapter(
        private val context: Context,
        private val host: ArticleHost,
        private val articles: List<ArticleEntity>
) : PagerAdapter() {

    /**
     * Declares no members; the click handler casts the host to ProductDetailActivity to reach its
     * product and to start activities.
     */
    interface ArticleHost

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false, so the explicit addView below is the one place the
        // page joins the container.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_article_pager_item, container, false) as ViewGroup

        val imageView = view.findViewById<ImageView>(R.id.imageview_article_pager_item_background)
        val titleView = view.findViewById<TextView>(R.id.textview_article_pager_item_article_title)
        val readTimeView = view.findViewById<TextView>(R.id.textview_article_pager_item_read_time)

        // load article thumbnail
        Glide.with(context)
                .load(articles[position].imageUrl)
                .transition(withCrossFade())
                .into(imageView)

        // load article title, readtime
        titleView.text = articles[position].title
        val mins = articles[position].readTime
        // mins is substituted into the string resource via String.format; if the lookup or the
        // formatting throws, the read-time line is left empty instead of failing the page.
        readTimeView.text = try {
            context.resources.getString(R.string.view_product_article_readtime)
                    .format(mins)
        } catch (e: Throwable) {
            ""
        }

        // open the link
        view.setOnClickListener {
            // The link and the host are resolved when tapped, not when the page is built, by
            // indexing articles with the captured position.
            val articleLink = articles[position].link
            val activity = host as ProductDetailActivity
            val analytics = LensAnalyticsImpl.INSTANCE
            val product = activity.product.name
            val properties = JSONObject()
            properties.put("product", product)
            // If tracker is null, no event is sent, but the link is still opened.
            analytics.tracker?.track(analytics.eventPrefix + "tappedArticle", properties)
            // Both failure cases show the same short toast instead of crashing: no app handles the
            // URI, or the link is null.
            try {
                val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(articleLink))
                activity.startActivity(viewIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "Cannot open link: Invalid URL", Toast.LENGTH_SHORT).show()
            } catch (e: NullPointerException) {
                Toast.makeText(activity, "Cannot open link: Invalid URL", Toast.LENGTH_SHORT).show()
            }
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the View that instantiateItem returned, so it is cast back and removed directly.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return articles.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view === obj
    }
}
