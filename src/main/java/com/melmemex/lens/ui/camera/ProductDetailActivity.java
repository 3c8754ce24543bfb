/*
 * Shows the detail screen for one product, looked up by an integer id taken from the launching
 * intent. onCreate binds every view, fetches the product from ProductRepository and loads a hero
 * image, a thumbnail, an optional promotional GIF and a looping hero video from addresses built
 * from that id. It then fills a bottom sheet with text, flags, gifts or ingredients, and articles
 * in the current language. The lifecycle methods start and stop the video. Back handling collapses
 * the sheet before leaving unless the close icon was used. Click and scroll handlers send Mixpanel
 * events through LensAnalyticsImpl and open product links in a browser.
 */
package com.melmemex.lens.ui.camera;

import app.util.ServerSettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melmemex.lens.analytics.LensAnalyticsImpl;

import app.camera.classifier.ProductAdapter;
import app.camera.classifier.BottomSheetLayoutListener;
import app.camera.classifier.VideoErrorListener;
import app.camera.classifier.VideoInfoListener;
import app.camera.classifier.ImageLoadListener;
import app.camera.classifier.ArticlePagerAdapter;
import app.data.ProductRepository;
import app.data.ProductEntity;
import app.data.article.ArticleEntity;
import app.image.BlurTransformation;
import app.image.LocaleHelper;
import generated.app.resources.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends AppCompatActivity
		implements ProductAdapter.OnProductClickListener, ArticlePagerAdapter.ArticleHost {

	public ProductRepository productRepository;
	/**
	 * Set from the intent extra in onCreate; it is -999 when the extra is absent, and it is used
	 * both for the repository lookup and as the file name in every media address.
	 */
	public int productId;
	public ProductEntity product;
	public LinearLayout bottomSheetLayout;
	public NestedScrollView bottomSheetScrollView;
	public BottomSheetBehavior bottomSheetBehavior;
	public ImageView heroImage;
	public VideoView heroVideo;
	public ImageView arrowImage;
	public TextView categoryText;
	public TextView productNameText;
	public TextView priceText;
	public TextView straplineText;
	public TextView bodyText;
	public TextView giftsHeader;
	public RecyclerView giftsRecycler;
	public TextView ingredientsHeader;
	public TextView ingredientsText;
	public ImageView productImage;
	public Button viewProductButton;
	public ImageView closeImage;
	/**
	 * Set only by the close icon, so that onBackPressed leaves at once instead of first collapsing
	 * an open sheet.
	 */
	public boolean closeRequested;
	public BlurTransformation blurTransformation;
	public Handler handler;
	public ViewPager articlesPager;
	public TextView articlesHeader;
	public ImageView promoGifImage;
	public LinearLayout flagTextContainer;
	public LinearLayout flagImagesContainer;
	public TextView veganFlagText;
	public TextView selfPreservingFlagText;
	public ImageView veganSocietyFlagImage;
	public ImageView vegetarianSocietyFlagImage;
	/**
	 * Each prefix gets the product id and an extension appended, so id 42 yields the hero prefix
	 * followed by "42.jpg".
	 */
	private static final String BASE_HERO_URL = ServerSettings.url("https://storage.googleapis.com/example-bucket/heros/portrait/");
	private static final String HERO_VIDEO_URL = ServerSettings.url("https://storage.googleapis.com/example-bucket/videos/portrait/");
	private static final String PRODUCT_IMAGES_URL = ServerSettings.url("https://storage.googleapis.com/example-bucket/images/thumbnails/");
	private static final String PROMO_GIF_URL_PREFIX = ServerSettings.url("https://storage.googleapis.com/example-bucket/images/easter_egg/");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		productRepository = ProductRepository.getInstance(getApplication());

		// Prepare UI state
		setContentView(R.layout.activity_product_detail);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bottomSheetLayout = findViewById(R.id.bottom_sheet_layout_product_detail);
		bottomSheetScrollView = findViewById(R.id.scrollview_bottom_sheet_product_description);
		// Depends on bottomSheetLayout having been found just above.
		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
		heroImage = findViewById(R.id.imageview_product_detail_hero_background);
		heroVideo = findViewById(R.id.videoview_product_detail_hero_background);
		arrowImage = findViewById(R.id.bottom_sheet_arrow_product_description);
		categoryText = findViewById(R.id.textview_product_detail_category);
		productNameText = findViewById(R.id.textview_product_detail_product_name);
		priceText = findViewById(R.id.textview_product_detail_price);
		straplineText = findViewById(R.id.textview_product_detail_strapline);
		bodyText = findViewById(R.id.textview_product_detail_description_body);
		giftsHeader = findViewById(R.id.textview_product_detail_gifts_header);
		giftsRecycler = findViewById(R.id.recyclerview_product_detail_gifts);
		ingredientsHeader = findViewById(R.id.textview_product_detail_ingredients_header);
		ingredientsText = findViewById(R.id.textview_product_detail_ingredients);
		TextView ingredientsWarningText = findViewById(R.id.textview_product_detail_ingredients_warning);
		productImage = findViewById(R.id.imageview_product_detail_product_image);
		viewProductButton = findViewById(R.id.button_product_detail_view_product);
		closeImage = findViewById(R.id.product_details_close_image_view);
		articlesPager = findViewById(R.id.viewpager_product_detail_articles);
		articlesHeader = findViewById(R.id.textview_product_detail_articles_header);
		promoGifImage = findViewById(R.id.imageview_product_detail_promotional_gif);
		flagTextContainer = findViewById(R.id.linearLayoutProductDetailFlagTextContainer);
		flagImagesContainer = findViewById(R.id.linearLayoutProductDetailFlagImagesContainer);
		veganFlagText = findViewById(R.id.textviewProductDetailFlagTextVegan);
		selfPreservingFlagText = findViewById(R.id.textviewProductDetailFlagTextSelfPreserving);
		veganSocietyFlagImage = findViewById(R.id.imageviewProductDetailFlagImageVeganSociety);
		vegetarianSocietyFlagImage = findViewById(R.id.imageviewProductDetailFlagImageVegetarianSociety);

		// Prepare the background image transformation
		blurTransformation = new BlurTransformation(this);

		handler = new Handler();

		// Retrieve the product
		productId = getIntent().getIntExtra("PRODUCT_ID_INTENT_EXTRA_KEY", -999);
		// The views are bound before this check, so onStart and onStop still find them when the
		// early return below is taken.
		product = productRepository.getProduct(productId);

		// Check that product information has actually been loaded
		if (product == null) {
			Toast.makeText(this, "Product information could not be loaded", Toast.LENGTH_SHORT).show();
			// closeRequested is still false here, so if the sheet is not collapsed this call
			// collapses it rather than leaving; the return skips all product-dependent setup and
			// listener wiring.
			onBackPressed();
			return;
		}

		// Move the bottom sheet down by a small amount
		bottomSheetLayout.setTranslationY(120);

		// Display the hero background image
		String heroImageUrl = BASE_HERO_URL + productId + ".jpg";
		// The listener receives the activity, so it can act on the activity's views once the image
		// load completes or fails.
		Glide.with(this).load(heroImageUrl).listener(new ImageLoadListener(this)).transition(DrawableTransitionOptions.withCrossFade()).into(heroImage);

		// Display the product image
		String productImagesUrl = PRODUCT_IMAGES_URL + productId + ".jpg";
		Glide.with(this).load(productImagesUrl).transition(DrawableTransitionOptions.withCrossFade()).into(productImage);

		// The GIF address is built from the id, not from easterEggUrl; that field only decides
		// whether the GIF is shown here and where a tap leads.
		if (product.easterEggUrl.length() > 0) {
			// Display easter egg image
			String promoGifUrl = PROMO_GIF_URL_PREFIX + productId + ".gif";
			promoGifImage.setVisibility(View.VISIBLE);
			Glide.with(this).asGif().load(promoGifUrl).into(promoGifImage);
			promoGifImage.setOnClickListener(this::onEasterEggClicked);
		}

		// Load the product background video
		String videoUrlString = HERO_VIDEO_URL + productId + ".mp4";
		Uri videoUrl = Uri.parse(videoUrlString);
		heroVideo.setVideoURI(videoUrl);
		heroVideo.setOnErrorListener(new VideoErrorListener(this));
		// Looping is switched on once the player is prepared; playback itself begins only in
		// onStart.
		heroVideo.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
		heroVideo.setOnInfoListener(new VideoInfoListener(this));


		// Display the product information in the bottom-sheet
		categoryText.setText(product.category);
		productNameText.setText(product.name);
		if (product.price.length() > 0) {
			// A unit of the literal text "null" is treated as missing; price "4.50" with unit
			// "100g" shows "4.50 / 100g". An empty price leaves priceText with its layout default.
			if (product.unit.length() > 0 && !product.unit.equals("null")) {
				priceText.setText(product.price + " / " + product.unit);
			} else {
				priceText.setText(product.price);
			}
		}

		if (product.strapline.length() > 0) {
			straplineText.setText(product.strapline);
		} else {
			straplineText.setVisibility(View.GONE);
		}

		if (product.body.length() > 0) {
			bodyText.setText(product.body);
		} else {
			bodyText.setVisibility(View.GONE);
		}

		if (product.ingredients.length() > 0) {
			String inputText = product.ingredients;
			String outputText;
			// Matches an asterisk, a run of non-whitespace and a comma. Because \S+ is greedy it
			// stops at the last comma before whitespace, so "*Aloe, water" matches with group 1
			// "Aloe", and an asterisked item at the very end, with no comma after it, is left
			// untouched.
			String regex = "\\*(\\S+)(,)";
			Pattern pattern = Pattern.compile(regex);
			StringBuffer buffer = new StringBuffer();
			int lastRegionEnd = 0;

			try {

				Matcher matcher = pattern.matcher(inputText);

				// Highlight every ingredient marked with a leading '*'
				while (matcher.find()) {
					String newString = "<font color='#00A548'>" + matcher.group(1) + "</font>";
					// groupCount counts the groups in the pattern, so it is 2 on every match, and
					// the comma consumed by the match is always put back after the closing tag.
					if (matcher.groupCount() == 2) newString += ",";

					// appendReplacement copies the text between matches into the buffer, dropping
					// the asterisk; "*Aloe, water" becomes "<font color='#00A548'>Aloe</font>,
					// water".
					matcher.appendReplacement(buffer, newString);
					lastRegionEnd = matcher.end();

				}

				// Adds whatever follows the last match; with no matches lastRegionEnd stays 0 and
				// the whole input is copied unchanged.
				buffer.append(inputText.substring(lastRegionEnd));
				outputText = buffer.toString();


			} catch (Exception ex) {
				// appendReplacement reads '$' and '\' in the replacement as group references and
				// escapes, so an ingredient containing them can throw; in that case the raw text
				// is shown without highlighting.
				outputText = inputText;

			}
			ingredientsText.setText(Html.fromHtml(outputText));
		} else {
			ingredientsHeader.setVisibility(View.GONE);
			ingredientsText.setVisibility(View.GONE);
		}

		// Hides the section even when ingredients are present; this check and the gift check below
		// can only hide the section, never show it again.
		if (!product.isIngredientsFromMarket) {
			ingredientsHeader.setVisibility(View.GONE);
			ingredientsText.setVisibility(View.GONE);
		}

		// Show the 'vegan' and 'self-preserving' labels, if necessary
		if (product.flags.contains("vegan") || product.flags.contains("selfPreserving")) {
			flagTextContainer.setVisibility(View.VISIBLE);
			if (product.flags.contains("vegan")) {
				veganFlagText.setVisibility(View.VISIBLE);
			} else {
				veganFlagText.setVisibility(View.GONE);
			}
			if (product.flags.contains("selfPreserving")) {
				selfPreservingFlagText.setVisibility(View.VISIBLE);
			} else {
				selfPreservingFlagText.setVisibility(View.GONE);
			}
		} else {
			flagTextContainer.setVisibility(View.GONE);
		}

		// Show the 'vegan society' and 'vegetarian society' labels, if necessary
		if (product.flags.contains("veganSociety") || product.flags.contains("vegetarianSociety")) {
			flagImagesContainer.setVisibility(View.VISIBLE);
			if (product.flags.contains("veganSociety")) {
				veganSocietyFlagImage.setVisibility(View.VISIBLE);
			} else {
				veganSocietyFlagImage.setVisibility(View.GONE);
			}
			if (product.flags.contains("vegetarianSociety")) {
				vegetarianSocietyFlagImage.setVisibility(View.VISIBLE);
			} else {
				vegetarianSocietyFlagImage.setVisibility(View.GONE);
			}
		} else {
			flagImagesContainer.setVisibility(View.GONE);
		}

		// A product with gifts shows the gift list instead of ingredients, whatever the earlier
		// ingredient checks decided.
		if (!product.giftProducts.isEmpty()) {
			// Disable the 'ingredients' section
			ingredientsHeader.setVisibility(View.GONE);
			ingredientsText.setVisibility(View.GONE);

			// Show the 'gifts' header and listbox
			giftsHeader.setVisibility(View.VISIBLE);
			giftsRecycler.setVisibility(View.VISIBLE);
			// Looks up the same view already stored in giftsRecycler.
			RecyclerView productRecycler = findViewById(R.id.recyclerview_product_detail_gifts);
			LinearLayoutManager productLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			productRecycler.setLayoutManager(productLayoutManager);
			ProductAdapter productAdapter = new ProductAdapter(this, productRepository, product.giftProducts);
			productAdapter.listener = this;
			productRecycler.setAdapter(productAdapter);
		}

		// Display the article view pager, if there is at least one article for this product
		int productLensId = product.id;
		ArrayList<ArticleEntity> articles = new ArrayList<>();
		String localeCode = LocaleHelper.getInstance().getLanguageCode();
		for (ArticleEntity article : ProductRepository.articles) {
			if (article.lang.equals(localeCode)) {
				// The break stops an article whose id list repeats this product's id from being
				// added twice.
				for (Integer articleProductId : article.ids) {
					if (productLensId == articleProductId) {
						articles.add(article);
						break;
					}
				}
			}
		}
		if (!articles.isEmpty()) {
			articlesPager.setVisibility(View.VISIBLE);
			articlesHeader.setVisibility(View.VISIBLE);
			ArticlePagerAdapter articlePagerAdapter = new ArticlePagerAdapter(this, this, articles);
			articlesPager.setAdapter(articlePagerAdapter);

			DisplayMetrics display = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(display);
			int screenWidth = display.widthPixels;
			// On a 1080-pixel-wide screen this gives 108 pixels of padding on each side; clipping
			// is disabled so that the neighbouring pages show in that space.
			int pagePadding = (int) (screenWidth * 0.10);
			articlesPager.setClipToPadding(false);
			articlesPager.setPadding(pagePadding, 0, pagePadding, 0);
			articlesPager.setPageMargin(16);
			// With three articles the limit is 2, so every page stays built while the user swipes.
			articlesPager.setOffscreenPageLimit(articles.size() - 1);

		}

		// Hide the 'view product' button if there is no link
		boolean pageExists = product.url.startsWith("http://") || product.url.startsWith("https://");
		if (!pageExists) {
			viewProductButton.setEnabled(false);
			viewProductButton.setVisibility(View.GONE);
		}

		// Hand the views the bottom sheet depends on to a layout listener once they are laid out
		ArrayList<Integer> viewsMeasured = new ArrayList<Integer>();
		ArrayList<View> viewsToMeasure = new ArrayList<View>();
		viewsToMeasure.add(arrowImage);
		viewsToMeasure.add(categoryText);
		viewsToMeasure.add(productNameText);
		for (View selectedView : viewsToMeasure) {
			selectedView.getViewTreeObserver().addOnGlobalLayoutListener(new BottomSheetLayoutListener(this, selectedView, viewsMeasured));
		}

		// Point the arrow up or down, depending on the state of the bottom sheet
		bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Dragging, settling and other states leave the arrow icon as it is.
				switch (newState) {
					case BottomSheetBehavior.STATE_EXPANDED:
						arrowImage.setImageResource(R.drawable.ic_arrow_down);
						break;
					case BottomSheetBehavior.STATE_COLLAPSED:
						arrowImage.setImageResource(R.drawable.ic_arrow_up);
						break;
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}
		});

		arrowImage.setOnClickListener(this::onBottomSheetArrowClicked);
		viewProductButton.setOnClickListener(this::onViewProductClicked);
		closeImage.setOnClickListener((View view) -> {
			// Has to be set before onBackPressed, which reads it to skip collapsing the sheet.
			closeRequested = true;
			onBackPressed();
		});
		bottomSheetScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				// Fires once the description has scrolled more than 100 pixels; the listener then
				// removes itself, so the swipe event is sent at most once per activity instance,
				// and it is removed even when no tracker is set.
				if ((bottomSheetScrollView != null) && (bottomSheetScrollView.getScrollY() > 100)) {
					bottomSheetScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
					LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
					JSONObject properties = new JSONObject();
					try {
						properties.put("product", product.name);
						properties.put("productLensId", product.id);
					} catch (JSONException e) {
						throw rethrowUnchecked(e);
					}
					MixpanelAPI tracker = analytics.tracker;
					if (tracker != null) {
						tracker.track(analytics.eventPrefix + "swipeProductDetailCard", properties);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Before API 24, playback stops as early as pause; on later releases it runs on until
		// onStop.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			heroVideo.stopPlayback();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the hero image again on each start, then restarts the video on the URI set in
		// onCreate.
		heroImage.setVisibility(View.VISIBLE);
		heroVideo.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		heroVideo.stopPlayback();
	}

	@Override
	public void onBackPressed() {
		// The first back press collapses an expanded or dragging sheet, and the next press leaves;
		// both ways out send the returned-from-product event before finishing.
		if (closeRequested) {
			LensAnalyticsImpl.INSTANCE.trackReturnedFromProductPage();
			super.onBackPressed();
		} else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else {
			LensAnalyticsImpl.INSTANCE.trackReturnedFromProductPage();
			super.onBackPressed();
		}
	}

	public void onBottomSheetArrowClicked(View caller) {
		// Toggles only between collapsed and expanded; a tap while the sheet is dragging or
		// settling does nothing.
		if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED) {
			bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
		} else if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED) {
			bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
		}
	}

	public void onViewProductClicked(View caller) {
		LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
		JSONObject properties = new JSONObject();
		try {
			properties.put("product", product.name);
			properties.put("productLensId", product.id);
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
		MixpanelAPI tracker = analytics.tracker;
		if (tracker != null) {
			// The event goes out before the browser opens and is skipped when no tracker is set,
			// while the link still opens.
			tracker.track(analytics.eventPrefix + "tappedViewProductLink", properties);
		}
		String urlString = product.url;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(urlString));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Shown when no installed app can handle a VIEW intent for the url.
			Toast.makeText(this, "Web browser not found.", Toast.LENGTH_SHORT).show();
		}
	}

	public void onEasterEggClicked(View caller) {
		// The GIF appears whenever easterEggUrl is non-empty, but a tap does something only when
		// that value starts with an http or https scheme.
		if ((product.easterEggUrl.startsWith("http://")) || (product.easterEggUrl.startsWith("https://"))) {
			// The logged link is the GIF address assembled from a fixed bucket prefix and the id,
			// while the intent below opens product.easterEggUrl itself.
			final String easterEggUrl =
					new StringBuilder()
							.append("https://storage.googleapis.com/example-bucket/images/easter_egg/")
							.append(productId).append(".gif").toString();
			LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
			JSONObject properties = new JSONObject();
			try {
				properties.put("productLensId", product.id);
				properties.put("link", easterEggUrl);
			} catch (JSONException e) {
				throw rethrowUnchecked(e);
			}
			MixpanelAPI tracker = analytics.tracker;
			if (tracker != null) {
				tracker.track(analytics.eventPrefix + "tappedEasterEgg", properties);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(product.easterEggUrl));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Web browser not found.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Rethrows a checked exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased, so the original checked exception is thrown as it is; the
		// method never returns, and its RuntimeException return type exists only so that callers
		// can write "throw rethrowUnchecked(e)" and have the compiler treat that branch as ending.
		throw (T) thrown;
	}

}
