/*
 * Abstract base for a camera screen that classifies frames and shows matching products. onCreate
 * loads the product and article data from JSON files in the app data directory, builds the bottom
 * sheets and a three-page result pager, and opens a camera through either the camera2 path or the
 * legacy Camera path. Each frame arrives in onImageAvailable or onPreviewFrame, which set the
 * shared processFrame and releaseFrame runnables and then call the subclass's processImage with
 * the pending capture flag. The processing flag stays true until releaseFrame runs, and frames
 * arriving in the meantime are dropped. Recognitions come back through showResults, which maps
 * them to products, fills the pager and sets the focus outline colour through setState.
 */
package app.camera.classifier;

import app.util.ServerSettings;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.Size;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.melmemex.lens.analytics.LensAnalyticsImpl;
import com.melmemex.lens.customview.CustomViewPager;
import com.melmemex.lens.customview.NoSkipSeekBar;
import com.melmemex.lens.data.article.ArticleProductDeserializer;
import com.melmemex.lens.data.productData.language.LanguageProductDeserializer;
import com.melmemex.lens.data.productData.market.MarketProductDeserializer;
import com.melmemex.lens.env.ImageUtils;
import com.melmemex.lens.ui.camera.ClassifierActivity;
import com.melmemex.lens.ui.camera.InferenceResultFragment;
import com.melmemex.lens.ui.camera.ProductCategoryActivity;
import com.melmemex.lens.ui.camera.ProductDetailActivity;
import com.melmemex.lens.ui.camera.SearchActivity;

import app.data.ProductEntity;
import app.data.ProductRepository;
import app.data.article.ArticleEntity;
import app.language.model.LanguageAllData;
import app.market.model.MarketAllData;
import app.image.LocaleHelper;
import app.classifier.Classifier;
import app.list.ItemList;
import app.util.TagLogger;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import module.lens.res.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraActivity extends AppCompatActivity implements ImageReader.OnImageAvailableListener, Camera.PreviewCallback, View.OnClickListener, AdapterView.OnItemSelectedListener, InferenceResultFragment.ResultListener {
    /**
     * Shared logger for this class and its subclasses.
     */
    public static final TagLogger LOG = new TagLogger();

    /**
     * Drives the focus outline colour and the "no results" text in setState.
     */
    public enum ResultState {
        WAITING,
        SUCCESS,
        ERROR
    }

    /**
     * Frame size in pixels. It stays 0 until a preview size is known, and onImageAvailable ignores
     * every frame until both values are non-zero.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Stride of the luma plane in bytes. The legacy path sets it to imageWidth, and the camera2
     * path reads it from plane 0.
     */
    public int rowStride;

    /**
     * One array per image plane (Y, U, V), allocated lazily by fillYuvBuffers and reused for later
     * frames. The legacy path only fills index 0 with the whole NV21 frame.
     */
    public byte[][] yuvBytes;
    /**
     * ARGB output of processFrame, allocated once at imageWidth * imageHeight and reused, so a
     * later size change does not resize it.
     */
    public int[] rgbBytes;

    /**
     * Set while a frame is in flight and cleared only by releaseFrame, so a frame that is never
     * released blocks every later frame.
     */
    public boolean processing;
    /**
     * Chosen in openCamera. It selects the camera2 fragment, the zoom seek bar and zoomController.
     * When false, zoomController is never assigned.
     */
    public boolean usesCamera2;

    /**
     * Replaced for every accepted frame. processFrame converts the current frame to rgbBytes, and
     * releaseFrame hands the frame back and clears processing.
     */
    public Runnable releaseFrame, processFrame;

    /**
     * Set only on the camera2 path, where it is the Camera2Fragment itself. Every caller checks
     * usesCamera2 first.
     */
    public OnFloatValueListener zoomController;

    /**
     * Recognition id to confidence for the products shown in the last showResults call. It is
     * cleared on each call and sent with feedback.
     */
    public HashMap<String, Float> confidences;

    public ProductRepository productRepository;

    /**
     * Guards openProduct against starting two activities. onResume resets it, so it stays true
     * until this screen comes back.
     */
    public boolean navigating;
    public boolean feedbackPositive;

    /**
     * Latest LoadCaptureTask, cancelled in onDestroy.
     */
    public AsyncTask<?, ?, ?> captureTask;

    public InferenceResultPagerAdapter pagerAdapter;

    /**
     * Time the user last started dragging the zoom bar. Zoom changes within 75 ms of that touch
     * are ignored.
     */
    public long lastSeekTime;

    /**
     * Handler on the "inference" thread. It exists only between onResume and onPause, and
     * runInBackground drops work while it is null.
     */
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;

    /**
     * Consumed by the next accepted frame, which passes it to processImage and resets it to false.
     */
    public Boolean captureRequested;

    public Classifier.Model modelType = Classifier.Model.FLOAT;
    public Classifier.Device device = Classifier.Device.CPU;
    public int numThreads = -1;

    public int sensorOrientation;

    public ViewGroup backView;
    public LinearLayout bottomSheet;
    public LinearLayout feedbackSheet;

    public BottomSheetBehavior bottomSheetBehavior;
    public BottomSheetBehavior feedbackSheetBehavior;

    public ImageView sheetArrow;

    public NoSkipSeekBar zoomSeekBar;

    public ImageView captureButton;

    public ImageView focusOutline;

    public ImageView searchButton;

    public View previewOverlay;

    public TextView noResultsText;

    public List<InferenceResultFragment> resultFragments;
    public CustomViewPager resultPager;

    public Button openFeedbackButton;
    public ImageView feedbackCloseButton;
    public ImageView feedbackImage;
    public ViewGroup thumbsUpContainer;
    public ImageView thumbsUpBackground;
    public ImageView thumbsUpIcon;
    public ViewGroup thumbsDownContainer;
    public ImageView thumbsDownBackground;
    public ImageView thumbsDownIcon;
    public EditText commentField;
    public CheckBox emailCheckBox;
    public EditText emailField;
    public Button sendFeedbackButton;

    /**
     * Starts with no frame size, three empty plane slots, no ARGB buffer, an unknown sensor
     * orientation (-1) and no pending capture.
     */
    public CameraActivity() {
        this.imageWidth = 0;
        this.imageHeight = 0;
        this.processing = false;
        this.yuvBytes = new byte[3][];
        this.rgbBytes = null;
        this.modelType = Classifier.Model.FLOAT;
        this.device = Classifier.Device.CPU;
        this.sensorOrientation = -1;
        this.captureRequested = Boolean.FALSE;
        this.confidences = new HashMap();
        this.feedbackPositive = false;
    }

    /**
     * Opens a product group in ProductCategoryActivity and any other product in
     * ProductDetailActivity, passing the id as an extra. Only the single-product branch sends a
     * "tappedProduct" analytics event.
     */
    public void openProduct(Integer productId) {
        if(!navigating) {
            // Set before starting the activity so a second tap before onResume does nothing.
            navigating = true;

            ProductEntity product = productRepository.getProduct(productId);

            Intent intent;

            if (product.isGroup) {
                intent = new Intent(this, ProductCategoryActivity.class);
            } else {
                intent = new Intent(this, ProductDetailActivity.class);

                LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;

                JSONObject properties = new JSONObject();

                try {
                    properties.put("product", product.name);
                    properties.put("productLensId", product.id);
                } catch (JSONException e) {
                    // JSONException is checked. sneakyThrow rethrows it without wrapping or a
                    // throws clause.
                    throw sneakyThrow(e);
                }

                MixpanelAPI analyticsClient = analytics.tracker;

                // The tracker can be null, so each analytics event in this class is skipped when
                // it is.
                if (analyticsClient != null) {
                    analyticsClient.track(analytics.eventPrefix + "tappedProduct", properties);
                }
            }

            intent.putExtra("PRODUCT_ID_INTENT_EXTRA_KEY", productId);

            startActivity(intent);
        }
    }

    /**
     * Validates the optional email, remembers it, hides the feedback sheet and starts a
     * FeedbackSubmitTask with the saved capture image, the thumbs choice, the confidences, the
     * market and the trimmed comment.
     */
    public void submitFeedback(SharedPreferences sharedPreferences, View sendFeedback) {
        String email = "";

        if (emailCheckBox.isChecked()) {
            email = emailField.getText().toString().trim();

            boolean validEmail = false;

            // Both checks must pass. An empty string or text that fails the platform email pattern
            // shows a toast and returns before the send button is disabled, so the user can
            // correct it and retry.
            if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                validEmail = true;
            }

            if (!validEmail) {
                Toast.makeText(this, "Email not valid", Toast.LENGTH_LONG).show();

                return;
            }

            email = emailField.getText().toString().trim();
        }

        // Disabled before the task starts to prevent a second submission. The open-feedback
        // handler does not re-enable it; a thumbs tap does.
        sendFeedback.setEnabled(false);

        // When the checkbox is unchecked, email is still "", so the remembered address is
        // overwritten with an empty string.
        sharedPreferences.edit().putString("labs_shared_prefs_last_used_email", email).apply();

        feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The market falls back to "GB", and isUK is true only for exactly "GB".
        final String market = sharedPreferences.getString("labs_shared_prefs_settings_market", "GB");
        final boolean isUK = market.equals("GB");

        // The same file that LoadCaptureTask decodes for the feedback preview.
        File capture = new File(getApplication().getApplicationInfo().dataDir + "/lensCapture.png");

        FeedbackSubmitTask feedbackSubmitTask = new FeedbackSubmitTask(capture, feedbackPositive, confidences, isUK, email, commentField.getText().toString().trim(), "False", market);

        feedbackSubmitTask.execute();
    }

    public void openSearch(View sender) {
        // Disabled so repeated taps open only one search screen; onResume enables it again.
        searchButton.setEnabled(false);

        LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;

        MixpanelAPI analyticsClient = analytics.tracker;

        if (analyticsClient != null) {
            analyticsClient.track(analytics.eventPrefix + "searchOpenedSearch");
        }

        Intent intent = new Intent(this, SearchActivity.class);

        startActivity(intent);
    }

    /**
     * Marks the next accepted frame as a capture and disables the capture controls until
     * showResults re-enables them.
     */
    public void onCaptureClick(View view) {
        captureRequested = Boolean.TRUE;

        getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        LensAnalyticsImpl.INSTANCE.trackCapture();

        setCaptureEnabled(Boolean.FALSE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the result sheet first, then the feedback sheet. Only when both are hidden
        // does it log an event and leave the activity.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            hideSheet();
        } else if (feedbackSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;

            MixpanelAPI analyticsClient = analytics.tracker;

            if (analyticsClient != null) {
                analyticsClient.track(analytics.eventPrefix + "returnedFromExperiment");
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate " + this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The saved bundle is not passed up, so the framework restores no saved state here.
        super.onCreate((Bundle) null);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        productRepository = ProductRepository.getInstance(getApplication());

        // The product map is static and is replaced on every onCreate, so any reference to the
        // previous map becomes stale.
        ProductRepository.products = new HashMap<>();

        String market = productRepository.application.getSharedPreferences("labs_shared_prefs", 0).getString("labs_shared_prefs_settings_market", "GB");

        // Converts the stored market to a JSON file name, with "GB.json" used only when the stored
        // value is null.
        String marketFileName = market != null ? LocaleHelper.getInstance().toJsonFileName(market) : "GB.json";
        String languageFileName = LocaleHelper.getInstance().getLanguageFileName();

        String dataDir = productRepository.application.getApplicationInfo().dataDir;

        List<ProductEntity> productEntities;

        // Market and language data are parsed with custom deserializers and merged into one
        // product list. Any Throwable, such as a missing file or bad JSON, leaves an empty list.
        try {
            JsonReader marketReader = new JsonReader(new FileReader(dataDir + "/working_directory_product_data/market/" + marketFileName));
            JsonReader languageReader = new JsonReader(new FileReader(dataDir + "/working_directory_product_data/language/" + languageFileName));

            GsonBuilder marketBuilder = new GsonBuilder();
            marketBuilder.registerTypeAdapter(MarketAllData.class, new MarketProductDeserializer());
            marketBuilder.setLenient();

            MarketAllData marketData = (MarketAllData) marketBuilder.create().fromJson(marketReader, MarketAllData.class);

            GsonBuilder languageBuilder = new GsonBuilder();
            languageBuilder.registerTypeAdapter(LanguageAllData.class, new LanguageProductDeserializer());
            languageBuilder.setLenient();

            productEntities = ProductRepository.merge(marketData, (LanguageAllData) languageBuilder.create().fromJson(languageReader, LanguageAllData.class));
        } catch (Throwable e) {
            Log.d("dev", "getProducts error: " + e.getMessage());

            productEntities = new ArrayList<>();
        }

        // Indexes products by id. Null entries from the merge are skipped, and a duplicate id
        // keeps the last entry.
        for (ProductEntity productEntity : productEntities) {
            if (productEntity != null) {
                ProductRepository.products.put(productEntity.id, productEntity);
            }
        }

        File articlesFile = new File(productRepository.application.getApplicationInfo().dataDir + "/working_directory_product_data/article/articles.json");

        JsonReader articlesReader;

        // A missing articles file leaves the reader null, and the article list becomes empty.
        // Parsing errors are not caught here.
        try {
            FileInputStream articlesStream = new FileInputStream(articlesFile);

            articlesReader = new JsonReader(new InputStreamReader(articlesStream));
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            articlesReader = null;
        }

        GsonBuilder articleBuilder = new GsonBuilder();
        articleBuilder.registerTypeAdapter(ArticleEntity.class, new ArticleProductDeserializer());
        articleBuilder.setLenient();

        ProductRepository.articles = articlesReader != null ? (List) articleBuilder.create().fromJson(articlesReader, ArticleEntity.class) : new ArrayList<>();

        // The repository's product source uses the list directly, so it can include null entries
        // that the map skips.
        productRepository.productSource = new ItemList(productEntities);

        if (ProductRepository.products.isEmpty()) {
            Toast.makeText(this, "No products are available.", Toast.LENGTH_SHORT).show();
        }

        setContentView(R.layout.activity_camera);

        bottomSheet = findViewById(R.id.bottom_sheet_layout);
        feedbackSheet = findViewById(R.id.bottom_sheet_layout_feedback);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        feedbackSheetBehavior = BottomSheetBehavior.from(feedbackSheet);
        sheetArrow = findViewById(R.id.bottom_sheet_arrow);
        backView = findViewById(R.id.back_viewgroup);
        previewOverlay = findViewById(R.id.cameraPreview_overlay);

        searchButton = findViewById(R.id.imageview_camera_activity_search);
        focusOutline = findViewById(R.id.focus_outline);

        zoomSeekBar = findViewById(R.id.noSkipSeekBar_activity_camera_capture_and_zoom_button);
        captureButton = findViewById(R.id.imageview_activity_camera_legacy_capture_button_no_zoom);

        noResultsText = findViewById(R.id.textview_activity_camera_no_results_found);

        openFeedbackButton = findViewById(R.id.button_layout_bottom_sheet_open_feedback);
        feedbackCloseButton = findViewById(R.id.imageview_feedback_bottom_sheet_close_button);
        feedbackImage = findViewById(R.id.imageview_feedback_bottom_sheet_camera_image);
        thumbsUpContainer = findViewById(R.id.viewgroup_feedback_bottom_sheet_thumbs_up);
        thumbsUpBackground = findViewById(R.id.imageview_feedback_bottom_sheet_thumbs_up_background);
        thumbsUpIcon = findViewById(R.id.imageview_feedback_bottom_sheet_thumbs_up_icon);
        thumbsDownBackground = findViewById(R.id.imageview_feedback_bottom_sheet_thumbs_down_background);
        thumbsDownIcon = findViewById(R.id.imageview_feedback_bottom_sheet_thumbs_down_icon);
        thumbsDownContainer = findViewById(R.id.viewgroup_feedback_bottom_sheet_thumbs_down);
        commentField = findViewById(R.id.edittext_feedback_bottom_sheet_user_comment);
        emailCheckBox = findViewById(R.id.checkbox_feedback_bottom_sheet_user_email_address);
        emailField = findViewById(R.id.edittext_feedback_bottom_sheet_user_email_address);
        sendFeedbackButton = findViewById(R.id.button_feedback_bottom_sheet_send_feedback);

        // On API levels below M the permission is granted at install, so the camera opens at once.
        // Otherwise a request with code 1 is sent, and onRequestPermissionsResult opens the
        // camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }

        sheetArrow.setOnClickListener(view -> hideSheet());

        backView.setOnClickListener(view -> onBackPressed());

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        focusOutline.startAnimation(anim);

        ViewTreeObserver vto = bottomSheet.getViewTreeObserver();

        // Runs once after the first layout, when the sheet has a measured height. It removes
        // itself so later layouts do not change the peek height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = bottomSheet.getMeasuredHeight();

                // The peek height equals the sheet's full height, so the collapsed state shows the
                // whole sheet.
                bottomSheetBehavior.setPeekHeight(height);
            }
        });

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // Fades the overlay as the sheet moves. For example, an offset of 0.4 gives alpha
                // 0.5. Offsets above 0.9 leave the last alpha in place.
                float finalOffset = Math.abs(slideOffset);

                if (finalOffset >= 0f && finalOffset <= 0.9f) {
                    previewOverlay.setAlpha(0.9f - finalOffset);
                }
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        focusOutline.animate().alpha(0.0f).setDuration(300).start();

                        backView.setEnabled(false);
                        backView.setVisibility(View.INVISIBLE);

                        searchButton.setEnabled(false);
                        searchButton.setVisibility(View.INVISIBLE);

                        break;
                    // Once hidden, it resets zoom, returns the outline to the waiting colour,
                    // shows the back and search controls again and resets the pager page.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (usesCamera2 && usesCamera2) {
                            zoomController.onValueChanged(0.0f);
                        }

                        setState(ResultState.WAITING);

                        focusOutline.animate().alpha(1.0f).setDuration(300).start();

                        backView.setEnabled(true);
                        backView.setVisibility(View.VISIBLE);

                        searchButton.setEnabled(true);
                        searchButton.setVisibility(View.VISIBLE);

                        hideSheet();

                        break;
                }
            }
        });

        feedbackSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Keeps the feedback sheet either expanded or hidden: a drag snaps it back open,
                // and collapsing hides it.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                        break;
                }
            }
        });

        feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Both sheets start hidden, so only the camera preview shows at first.
        hideSheet();

        resultFragments = new Vector<>();

        // Three fragments make up the fixed result pool that showResults reuses. The static cache
        // and listener are shared by every InferenceResultFragment.
        for (int i = 0; i < 3; i++) {
            InferenceResultFragment.productCache = productRepository;
            InferenceResultFragment.resultListener = this;

            resultFragments.add(new InferenceResultFragment());
        }

        pagerAdapter = new InferenceResultPagerAdapter(super.getSupportFragmentManager(), resultFragments);

        resultPager = super.findViewById(R.id.test_view_pager);

        resultPager.setAdapter(pagerAdapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Side padding is a quarter of the screen width, so neighbouring pages peek in. For
        // example, 1080 px gives 270 px of padding and 135 px between pages.
        int margin = (int) (displayMetrics.widthPixels * 0.25);

        resultPager.setClipToPadding(false);
        resultPager.setPadding(margin, 0, margin, 0);
        resultPager.setPageMargin(margin / 2);
        // With three fragments, two pages stay off-screen and are not destroyed while paging.
        resultPager.setOffscreenPageLimit(resultFragments.size() - 1);

        searchButton.setOnClickListener(this::openSearch);

        // Each time the feedback sheet opens, the capture preview is loaded, both thumbs are reset
        // to grey, and send is disabled until a thumb is chosen. The handlers are rewired every
        // time.
        openFeedbackButton.setOnClickListener(view -> {
            sendFeedbackButton.setEnabled(false);

            captureTask = new LoadCaptureTask().execute();

            thumbsUpBackground.setImageDrawable(getResources().getDrawable(R.drawable.feedback_circle_grey));
            thumbsDownBackground.setImageDrawable(getResources().getDrawable(R.drawable.feedback_circle_grey));
            thumbsUpIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp));
            thumbsDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down_black_24dp));

            commentField.setText("");

            feedbackImage.requestFocus();

            thumbsUpContainer.setOnClickListener(view1 -> {
                feedbackPositive = true;

                setFeedbackSelection(thumbsUpBackground, thumbsUpIcon, Boolean.TRUE);
                setFeedbackSelection(thumbsDownBackground, thumbsDownIcon, Boolean.FALSE);

                sendFeedbackButton.setEnabled(true);
            });

            thumbsDownContainer.setOnClickListener(view1 -> {
                feedbackPositive = false;

                setFeedbackSelection(thumbsUpBackground, thumbsUpIcon, Boolean.FALSE);
                setFeedbackSelection(thumbsDownBackground, thumbsDownIcon, Boolean.TRUE);

                sendFeedbackButton.setEnabled(true);
            });

            // The listener is attached before setChecked(false) so the reset also reaches the
            // email field's visibility.
            emailCheckBox.setOnCheckedChangeListener(new ToggleVisibilityListener(this));

            emailCheckBox.setChecked(false);

            SharedPreferences sharedPreferences = getApplication().getSharedPreferences("labs_shared_prefs", MODE_PRIVATE);

            String lastUsedEmail = sharedPreferences.getString("labs_shared_prefs_last_used_email", "");

            emailField.setText(lastUsedEmail);

            // The preferences captured here are reused by submitFeedback to read the market and to
            // store the email.
            sendFeedbackButton.setOnClickListener(sendFeedback -> submitFeedback(sharedPreferences, sendFeedback));

            // The result sheet is hidden before the feedback sheet expands, so only one sheet
            // shows at a time.
            hideSheet();

            feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        feedbackCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;

        MixpanelAPI analyticsClient = analytics.tracker;

        if (analyticsClient != null) {
            analyticsClient.track(analytics.eventPrefix + "started");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches onCreate's camera request. On a grant the camera opens. On a
        // denial it goes back and, on API level M or higher, asks again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                onBackPressed();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        }
    }

    /**
     * Turns ranked recognitions into up to three product pages. Ids are split on "_" and the first
     * part is parsed as a product id. If the top result has confidence below 0.33, nothing is
     * shown. Collection stops after the first matched result above 0.9.
     */
    public void showResults(List<Classifier.Recognition> results) {
        confidences.clear();

        ArrayList<ProductEntity> products = new ArrayList<>();

        for (int i = 0; i < results.size(); i++) {
            Classifier.Recognition result = results.get(i);

            if (result != null) {
                // The cut applies only when index 0 is not null. If the top result is 0.2, the
                // loop ends with no products and the state becomes ERROR.
                if (i == 0 && result.confidence < 0.33f) {
                    break;
                }

                // For example, "42_apple" gives key 42. An id with a non-numeric first part, such
                // as "apple", gives -999, which is then looked up like any other key.
                String[] productId = result.id.split("_");

                ProductEntity product;

                int key;

                if (productId.length > 0) {
                    try {
                        key = Integer.valueOf(productId[0]);
                    } catch (NumberFormatException e) {
                        key = -999;
                    }
                } else {
                    key = -999;
                }

                product = productRepository.getProduct(key);

                // Recognitions with no matching product are skipped and get no confidence entry.
                if (product != null) {
                    products.add(product);

                    confidences.put(result.id, result.confidence);

                    // For example, with results of 0.95 and 0.6 only the first product is shown,
                    // because the check comes after that product is added.
                    if (result.confidence > 0.9f) {
                        break;
                    }
                } else {
                    continue;
                }
            }
        }

        if (products.size() > 0) {
            // Every pooled fragment is hidden and made non-clickable first, so pages left over
            // from a larger earlier result do not stay active.
            for (InferenceResultFragment resultFragment : pagerAdapter.fragments) {
                resultFragment.clickEnabled = false;

                resultFragment.pagerContainer.setVisibility(View.INVISIBLE);
            }

            setState(ResultState.SUCCESS);

            // Swiping is turned off when only one product matched.
            resultPager.setPagingEnabled(products.size() > 1);

            ArrayList<InferenceResultFragment> fragments = new ArrayList<>();

            for (int position = 0; position < Math.min(3, products.size()); position++) {
                InferenceResultFragment resultFragment = resultFragments.get(position);

                resultFragment.clickEnabled = true;

                resultFragment.pagerContainer.setVisibility(View.VISIBLE);

                ProductEntity product = products.get(position);

                resultFragment.result = product;

                RequestBuilder drawableRequestBuilder;

                if (product.isGroup) {
                    resultFragment.productImage.setVisibility(View.GONE);
                    resultFragment.gridContainer.setVisibility(View.VISIBLE);

                    // A group shows a 2x2 grid. All four slots start as the group's own id and are
                    // overwritten by the first children found. For example, two children give
                    // [child1, child2, group, group].
                    List<ProductEntity> groupProducts = InferenceResultFragment.productCache.getProductsByParentId(product.id);

                    List<Integer> productIdentifiers = new ArrayList<>();

                    productIdentifiers.add(product.id);
                    productIdentifiers.add(product.id);
                    productIdentifiers.add(product.id);
                    productIdentifiers.add(product.id);

                    for (int k = 0; k < groupProducts.size() && k < 4; k++) {
                        productIdentifiers.set(k, groupProducts.get(k).id);
                    }

                    Glide.with(resultFragment).load(ServerSettings.url("https://images.example/lens/thumbnails/") + productIdentifiers.get(0) + ".jpg").transition(DrawableTransitionOptions.withCrossFade()).into(resultFragment.gridImage1);
                    Glide.with(resultFragment).load(ServerSettings.url("https://images.example/lens/thumbnails/") + productIdentifiers.get(1) + ".jpg").transition(DrawableTransitionOptions.withCrossFade()).into(resultFragment.gridImage2);
                    Glide.with(resultFragment).load(ServerSettings.url("https://images.example/lens/thumbnails/") + productIdentifiers.get(2) + ".jpg").transition(DrawableTransitionOptions.withCrossFade()).into(resultFragment.gridImage3);

                    drawableRequestBuilder = Glide.with(resultFragment).load(ServerSettings.url("https://images.example/lens/thumbnails/") + productIdentifiers.get(3) + ".jpg").transition(DrawableTransitionOptions.withCrossFade());

                    drawableRequestBuilder.into(resultFragment.gridImage4);
                } else {
                    resultFragment.productImage.setVisibility(View.VISIBLE);
                    resultFragment.gridContainer.setVisibility(View.GONE);

                    // This text is set again after the branch, so both branches end with the same
                    // category text.
                    resultFragment.categoryText.setText(product.type);

                    drawableRequestBuilder = Glide.with(resultFragment).load(ServerSettings.url("https://images.example/lens/thumbnails/") + product.id + ".jpg").transition(DrawableTransitionOptions.withCrossFade());

                    drawableRequestBuilder.into(resultFragment.productImage);
                }

                resultFragment.categoryText.setText(product.type);
                resultFragment.nameText.setText(product.name);

                // The price row shows only when both price and unit are non-empty. Either one
                // empty hides the whole row.
                if (product.price.isEmpty() || product.unit.isEmpty()) {
                    resultFragment.priceContainer.setVisibility(View.INVISIBLE);
                } else {
                    resultFragment.priceText.setText(product.price);
                    resultFragment.unitText.setText(product.unit);

                    resultFragment.priceContainer.setVisibility(View.VISIBLE);
                }

                fragments.add(resultFragment);
            }

            // The adapter now holds only the filled fragments, so the pager has as many pages as
            // shown products.
            pagerAdapter.fragments = fragments;

            pagerAdapter.notifyDataSetChanged();

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            setState(ResultState.ERROR);
        }

        // Capture is re-enabled on both success and error, ending the disable done by a capture
        // request.
        setCaptureEnabled(Boolean.TRUE);
    }

    /**
     * Picks the first camera that is not front-facing and has a stream configuration map, decides
     * between camera2 and the legacy API, and puts the matching preview fragment into the
     * container.
     */
    public void openCamera() {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

        String cameraId = null;

        try {
            // The loop breaks at the first usable camera. If none is usable, or access fails,
            // cameraId stays null and usesCamera2 keeps its earlier value.
            for (String camera : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);

                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (map == null) {
                    continue;
                }

                // Fallback to camera1 API for internal cameras that don't have full support.
                boolean camera2Api;

                if (facing != CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

                    // Legacy devices only count when exactly full support is required; others need at least full.
                    camera2Api = deviceLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
                            ? CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL == deviceLevel
                            : CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL <= deviceLevel;
                } else {
                    camera2Api = true;
                }

                usesCamera2 = camera2Api;

                LOG.info("Camera API lv2?: %s", camera2Api);

                cameraId = camera;

                break;
            }
        } catch (CameraAccessException e) {
            LOG.error(e, "Not allowed to access camera");
        }

        Fragment newFragment;

        if (usesCamera2) {
            newFragment = new Camera2Fragment(new Camera2Fragment.ConnectionCallback() {
                @Override
                public void onPreviewSizeChosen(Size size, int cameraRotation) {
                    imageHeight = size.getHeight();
                    imageWidth = size.getWidth();
                    CameraActivity.this.onPreviewSizeChosen(size, cameraRotation);
                }
            }, this, R.layout.camera_connection_fragment, ClassifierActivity.PREVIEW_SIZE);

            ((Camera2Fragment) newFragment).cameraId = cameraId;

            // The camera2 fragment also acts as the zoom control, which is why zoomController
            // exists only on this path.
            zoomController = (OnFloatValueListener) newFragment;
        } else {
            newFragment = new CameraPreviewFragment(this, R.layout.camera_connection_fragment, ClassifierActivity.PREVIEW_SIZE);
        }

        getFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();
    }

    /**
     * Hides the result sheet, then returns the pager to page 0 after 100 ms. The null check covers
     * calls made from onCreate before the pager is created.
     */
    public final void hideSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        new Handler().postDelayed(() -> {
            if (resultPager != null) {
                resultPager.setCurrentItem(0);
            }
        }, 100);
    }

    /**
     * Copies each plane's bytes into yuvBytes. Each array is allocated once at the buffer's
     * capacity on the first frame and then reused for later frames.
     */
    public void fillYuvBuffers(Image.Plane[] planes, byte[][] yuvBytes) {
        for (int i = 0; i < planes.length; ++i) {
            final ByteBuffer buffer = planes[i].getBuffer();

            if (yuvBytes[i] == null) {
                LOG.debug("Initializing buffer %d at size %d", i, buffer.capacity());

                yuvBytes[i] = new byte[buffer.capacity()];
            }

            buffer.get(yuvBytes[i]);
        }
    }

    /**
     * Called once the frame size is known: from the camera2 fragment callback, or on the first
     * legacy frame with a fixed rotation of 90.
     */
    public abstract void onPreviewSizeChosen(final Size size, final int rotation);

    @Override
    public void onClick(View v) {

    }

    @Override
    public synchronized void onDestroy() {
        LOG.debug("onDestroy " + this);

        super.onDestroy();

        if (captureTask != null) {
            captureTask.cancel(true);
        }
    }

    @Override
    public void onImageAvailable(final ImageReader reader) {
        // Frames are ignored until onPreviewSizeChosen has set the size, because the ARGB buffer
        // is sized from it.
        if (imageWidth != 0 && imageHeight != 0) {
            if (rgbBytes == null) {
                rgbBytes = new int[imageWidth * imageHeight];
            }
            try {
                // acquireLatestImage skips older queued images, so only the newest one is handled.
                final Image image = reader.acquireLatestImage();

                if (image == null) {
                    return;
                }

                // A frame that arrives while one is in flight is closed at once, so the reader's
                // images are not held up.
                if (processing) {
                    image.close();

                    return;
                }

                processing = true;

                // Closing the image returns it to the reader. Until this runs, processing stays
                // true and every later frame is dropped.
                releaseFrame = new Runnable() {
                    @Override
                    public void run() {
                        image.close();

                        processing = false;
                    }
                };

                Trace.beginSection("imageAvailable");

                final Image.Plane[] planes = image.getPlanes();

                fillYuvBuffers(planes, yuvBytes);

                rowStride = planes[0].getRowStride();

                // Chroma layout is read from plane 1 and used for both U and V in processFrame.
                final int uvRowStride = planes[1].getRowStride();
                final int uvPixelStride = planes[1].getPixelStride();

                processFrame = new Runnable() {
                    @Override
                    public void run() {
                        byte[] yData = yuvBytes[0];
                        byte[] uData = yuvBytes[1];
                        byte[] vData = yuvBytes[2];
                        int width = imageWidth;
                        int height = imageHeight;
                        int yRowStride = rowStride;
                        int[] output = rgbBytes;

                        // The native converter is tried first. If its library is missing, a static
                        // flag switches every later frame to the Java loop.
                        if (ImageUtils.useNativeConversion) {
                            try {
                                ImageUtils.convertYUV420ToARGB8888(yData, uData, vData, output, width, height, yRowStride, uvRowStride, uvPixelStride, false);

                                return;
                            } catch (UnsatisfiedLinkError e) {
                                ImageUtils.LOGGER.warning("Native YUV420 -> RGB implementation not found, falling back to Java implementation");

                                ImageUtils.useNativeConversion = false;
                            }
                        }

                        // Java fallback when the native conversion is unavailable.
                        int outputIndex = 0;

                        for (int row = 0; row < height; row++) {
                            int yRowOffset = yRowStride * row;
                            // Chroma is subsampled by 2 in both directions. For example, row 5,
                            // column 7, uvRowStride 320 and pixel stride 2 give offset 2*320 + 3*2
                            // = 646.
                            int uvRowOffset = (row >> 1) * uvRowStride;

                            for (int column = 0; column < width; column++, outputIndex++) {
                                int uvOffset = (column >> 1) * uvPixelStride + uvRowOffset;

                                output[outputIndex] = ImageUtils.yuvToRgb(yData[yRowOffset + column] & 0xff, uData[uvOffset] & 0xff, vData[uvOffset] & 0xff);
                            }
                        }
                    }
                };

                // The flag is read once and then cleared, so exactly one frame is marked as the
                // capture.
                Boolean captureType = captureRequested;

                if (captureRequested) {
                    captureRequested = false;
                }

                processImage(captureType);
            } catch (final Exception e) {
                LOG.error(e, "Exception!");

                // A frame that failed once taken is handed back, so later frames are not dropped.
                if (processing) {
                    runPendingFrame();
                }

                Trace.endSection();

                return;
            }

            Trace.endSection();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Stops the inference thread and waits for queued work to finish before pausing. Clearing the
     * handler makes runInBackground drop posts until onResume.
     */
    @Override
    public synchronized void onPause() {
        LOG.debug("onPause " + this);

        backgroundThread.quitSafely();

        try {
            backgroundThread.join();

            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            LOG.error(e, "Exception!");
        }

        super.onPause();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (processing) {
            LOG.warning("Dropping frame!");

            return;
        }

        try {
            // rgbBytes doubles as the first-frame marker, so the preview size is read only once.
            if (rgbBytes == null) {
                Camera.Size previewSize = camera.getParameters().getPreviewSize();

                imageHeight = previewSize.height;
                imageWidth = previewSize.width;

                rgbBytes = new int[imageWidth * imageHeight];

                onPreviewSizeChosen(new Size(previewSize.width, previewSize.height), 90);
            }
        } catch (final Exception e) {
            LOG.error(e, "Exception!");
            return;
        }

        processing = true;

        // The whole NV21 frame goes into slot 0; the other plane slots are not used on this path.
        yuvBytes[0] = data;

        rowStride = imageWidth;

        processFrame = new Runnable() {
            @Override
            public void run() {
                byte[] input = data;
                int width = imageWidth;
                int height = imageHeight;
                int[] output = rgbBytes;

                if (ImageUtils.useNativeConversion) {
                    try {
                        ImageUtils.convertYUV420SPToARGB8888(input, output, width, height, false);

                        return;
                    } catch (UnsatisfiedLinkError e) {
                        ImageUtils.LOGGER.warning("Native YUV420SP -> RGB implementation not found, falling back to Java implementation");

                        ImageUtils.useNativeConversion = false;
                    }
                }

                // Java fallback: the interleaved chroma plane follows the luma plane, V before U.
                int frameSize = width * height;
                // Luma and output share the same index because each pixel has one luma byte and
                // one ARGB int.
                int yIndex = 0;

                for (int row = 0; row < height; row++) {
                    // Each chroma row serves two luma rows. For example, with width 640 and height
                    // 480, frameSize is 307200 and row 3 starts reading at 640 + 307200 = 307840.
                    int uvIndex = (row >> 1) * width + frameSize;
                    int u = 0;
                    int v = 0;

                    for (int column = 0; column < width; column++, yIndex++) {
                        int y = input[yIndex] & 0xff;

                        // Even columns read a new V,U pair, and odd columns reuse it, so each pair
                        // covers two pixels.
                        if ((column & 1) == 0) {
                            v = input[uvIndex++] & 0xff;
                            u = input[uvIndex++] & 0xff;
                        }

                        output[yIndex] = ImageUtils.yuvToRgb(y, u, v);
                    }
                }
            }
        };

        releaseFrame = new Runnable() {
            @Override
            public void run() {
                // Hands the buffer back to the camera for reuse and then allows the next frame.
                camera.addCallbackBuffer(data);

                processing = false;
            }
        };

        Boolean captureType = captureRequested;

        if (captureRequested) {
            captureRequested = false;
        }

        processImage(captureType);
    }

    @Override
    public synchronized void onResume() {
        LOG.debug("onResume " + this);

        super.onResume();

        searchButton.setEnabled(true);

        if (usesCamera2) {
            zoomSeekBar.setVisibility(View.VISIBLE);
            captureButton.setVisibility(View.GONE);

            zoomSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the touch-down gives feedback. Returning false lets the seek bar handle
                    // the event too.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    }

                    return false;
                }
            });

            zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Zoom is applied only for user drags that start more than 75 ms after the
                    // touch began. Progress of 6 or less means no zoom (0).
                    if (fromUser && System.currentTimeMillis() - lastSeekTime > 75) {
                        if (progress > 6) {
                            zoomController.onValueChanged((float) progress);
                        } else {
                            zoomController.onValueChanged(0.0f);
                        }
                    }

                    // Progress is kept at 6 or above. The reset to 0 when tracking stops calls
                    // this listener again with fromUser false, which snaps the bar back to 6.
                    if (progress < 6) {
                        zoomSeekBar.setProgress(6);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    lastSeekTime = System.currentTimeMillis();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the bar takes a capture, as the capture button does.
                    if (usesCamera2) {
                        setCaptureEnabled(Boolean.FALSE);
                    }

                    captureRequested = Boolean.TRUE;

                    getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                    LensAnalyticsImpl.INSTANCE.trackCapture();

                    seekBar.setProgress(0);
                }
            });
        } else {
            zoomSeekBar.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);

            captureButton.setOnClickListener(this::onCaptureClick);
        }

        // A fresh thread each resume, matching the one stopped in onPause.
        backgroundThread = new HandlerThread("inference");
        backgroundThread.start();

        backgroundHandler = new Handler(backgroundThread.getLooper());

        // Cleared here so products can be opened again after returning from another screen.
        navigating = false;
    }

    @Override
    public synchronized void onStart() {
        LOG.debug("onStart " + this);

        super.onStart();
    }

    @Override
    public synchronized void onStop() {
        LOG.debug("onStop " + this);

        super.onStop();
    }

    /**
     * Implemented by subclasses with the current frame prepared in processFrame and releaseFrame.
     * The argument tells whether this frame is a capture.
     */
    public abstract void processImage(Boolean captureRequested);

    /**
     * Runs releaseFrame, which hands the current frame back and clears processing. Calling it
     * again repeats the close or buffer return of the same frame.
     */
    public void runPendingFrame() {
        if (releaseFrame != null) {
            releaseFrame.run();
        }
    }

    public final void resetZoom() {
        if (usesCamera2) {
            zoomController.onValueChanged(0.0f);
        }
    }

    /**
     * Posts to the inference thread, and silently drops the runnable while the activity is paused.
     */
    public synchronized void runInBackground(Runnable r) {
        if (backgroundHandler != null) {
            backgroundHandler.post(r);
        }
    }

    /**
     * Restores full alpha on the capture controls, then colours the outline: white for WAITING,
     * green for SUCCESS, red for ERROR.
     */
    public final void setState(ResultState state) {
        zoomSeekBar.getThumb().setAlpha(255);
        captureButton.setImageAlpha(255);
        focusOutline.setImageAlpha(255);

        int color = R.color.focus_outline_white;

        switch (state) {
            case SUCCESS:
                color = R.color.focus_outline_green;

                noResultsText.setVisibility(View.GONE);

                break;
            case ERROR:
                color = R.color.focus_outline_red;

                // The "no results" text appears at full opacity and fades out after a 250 ms delay
                // over 500 ms.
                noResultsText.setVisibility(View.VISIBLE);
                noResultsText.setAlpha(1.0f);
                noResultsText.animate().alpha(0.0f).setStartDelay(250).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();

                // ERROR lasts 500 ms before returning to WAITING and resetting zoom.
                new Handler().postDelayed(() -> {
                    setState(ResultState.WAITING);

                    if (usesCamera2) {
                        resetZoom();
                    }
                }, 500);

                break;
        }

        focusOutline.setColorFilter(ContextCompat.getColor(getApplicationContext(), color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows one thumbs button as selected or not. Which button it is comes from comparing
     * background with thumbsUpBackground by identity.
     */
    public final void setFeedbackSelection(ImageView background, ImageView icon, Boolean enable) {
        if (enable) {
            float translation;

            if (background == thumbsUpBackground) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_up_white_24dp));
                background.setImageDrawable(getResources().getDrawable(R.drawable.feedback_circle_green));

                // A selected icon starts 25 px up (thumbs up) or down (thumbs down) and slides
                // back to 0 over 75 ms.
                translation = -25.0f;
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down_white_24dp));
                background.setImageDrawable(getResources().getDrawable(R.drawable.feedback_circle_red));

                translation = 25.0f;
            }

            icon.setTranslationY(translation);

            icon.animate().translationY(0.0f).setDuration(75).start();
        } else {
            if (background == thumbsUpBackground) {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_up_black_24dp));
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down_black_24dp));
            }

            background.setImageDrawable(getResources().getDrawable(R.drawable.feedback_circle_grey));
        }
    }

    /**
     * Enables or disables both capture controls together, dimming the thumb, the button and the
     * outline to alpha 65 of 255 when disabled.
     */
    public final void setCaptureEnabled(Boolean enabled) {
        zoomSeekBar.setEnabled(enabled);
        captureButton.setEnabled(enabled);

        int alpha = 255;

        if (!enabled) {
            alpha = 65;
        }

        zoomSeekBar.getThumb().setAlpha(alpha);
        captureButton.setImageAlpha(alpha);
        focusOutline.setImageAlpha(alpha);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Loads the last saved capture image for the feedback preview off the main thread.
     */
    public class LoadCaptureTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            File imageFile = new File(getApplication().getApplicationInfo().dataDir + "/lensCapture.png");

            if (imageFile.exists()) {
                // Returns null when the file is missing, and decodeFile also returns null for an
                // image it cannot decode.
                return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(Object bitmap) {
            Bitmap bitmapObject = (Bitmap) bitmap;

            // On a null result the preview keeps whatever image it showed before.
            if (bitmapObject != null) {
                feedbackImage.setImageBitmap(bitmapObject);
            }
        }
    }
}
