/*
 * RecyclerView adapter for a list of gift products, each given by a product ID and a unit. Binding
 * a row looks the ID up in the product repository, loads that product's thumbnail with Glide, and
 * fills the type, name and unit labels. Clicking a row does nothing unless a listener is set. When
 * one is set, the click opens a category listing or a product detail screen for that product.
 */
package app.camera.classifier;

import app.util.ServerSettings;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ProductEntity;
import app.data.ProductRepository;
import app.market.model.MarketProductEntity;
import app.resources.LayoutRes;
import app.resources.id;

import com.melmemex.lens.ui.camera.ProductCategoryActivity;
import com.melmemex.lens.ui.camera.ProductDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

	/**
	 * Stays null unless set from outside; onClick casts it to ProductDetailActivity, so any value
	 * assigned must be that activity.
	 */
	public OnProductClickListener listener = null;
	public LayoutInflater inflater;
	public ProductRepository catalog;
	public List<MarketProductEntity.GiftProduct> products;

	@NonNull
	@Override
	public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each row is inflated from the gift list item layout without attaching it to the parent,
		// because RecyclerView attaches rows itself.
		View view = inflater.inflate(LayoutRes.gift_list_item, parent, false);
		return new ProductViewHolder(view);
	}

	/**
	 * It declares no methods and is used as the type of the listener field.
	 */
	public interface OnProductClickListener {
	}

	public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView thumbnail;
		public TextView typeLabel;
		public TextView nameLabel;
		public TextView unitLabel;

		public ProductViewHolder(@NonNull View itemView) {
			super(itemView);
			this.thumbnail = itemView.findViewById(id.imageview_gift_list_item);
			this.typeLabel = itemView.findViewById(id.textview_gift_list_item_type);
			this.nameLabel = itemView.findViewById(id.textview_gift_list_item_name);
			this.unitLabel = itemView.findViewById(id.textview_gift_list_item_unit);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				// The holder's current adapter position picks the gift product, and its ID is
				// resolved through the activity's repository rather than the adapter's catalog.
				int id = products.get(getAdapterPosition()).productId;
				ProductDetailActivity activity = (ProductDetailActivity) listener;
				ProductEntity product = activity.productRepository.getProduct(id);
				// categories open their own listing, single products their detail page
				Intent intent;
				if (product.isGroup) {
					intent = new Intent(activity, ProductCategoryActivity.class);
				} else {
					intent = new Intent(activity, ProductDetailActivity.class);
				}
				// Both target activities receive the product ID under the same extra key.
				intent.putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", product.id);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
		MarketProductEntity.GiftProduct giftProduct = products.get(position);
		int id = giftProduct.productId;
		ProductEntity product = catalog.getProduct(id);
		// For product id 42, the URL is the thumbnail base returned by ServerSettings.url followed
		// by 42.jpg.
		String thumbUrl = ServerSettings.url("https://storage.example/lens/images/thumbnails/") + product.id + ".jpg";
		// Glide's into on a recycled ImageView cancels that view's previous request, so a reused
		// row does not show an earlier product's image.
		Glide.with(holder.thumbnail.getContext())
				.load(thumbUrl)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(holder.thumbnail);
		holder.typeLabel.setText(product.type);
		holder.nameLabel.setText(product.name);
		holder.unitLabel.setText(giftProduct.unit);
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	public ProductAdapter(Context context, ProductRepository catalog, List<MarketProductEntity.GiftProduct> products) {
		this.inflater = LayoutInflater.from(context);
		this.products = products;
		this.catalog = catalog;
	}
}
