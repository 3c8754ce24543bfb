/*
 * Rotatable wheel of product images driven by horizontal drags. At construction a fixed product
 * list is turned into equal angular segments, and work that needs view sizes (placing images on a
 * ring, offsetting the container and touch area, computing degrees per pixel) is posted to run
 * after layout. Touch down records the start point and stops any snap animation, move rotates the
 * container in proportion to the horizontal drag, and up picks the segment under the normalised
 * rotation, notifies the listener and animates the wheel onto that segment's centre. segments
 * follows dataList order, so one index serves both, while dataMap resolves products by id.
 */
package com.melmemex.lushlabs.personal_shopper.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmemex.lushlabs.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WheelMenu extends RelativeLayout {
    /**
     * Touch x at ACTION_DOWN, reset to 0 on release; each move rotates by the distance from it.
     */
    public int dragStartPosX;
    /**
     * Container rotation captured at ACTION_DOWN; each move sets the rotation relative to it
     * rather than accumulating deltas.
     */
    public float dragStartViewRotation;
    public WheelMenuListener listener;
    /**
     * 360 / numOfSegments, e.g. 90 for four products.
     */
    public float oneSegmentInDegrees;
    public int numOfSegments;
    /**
     * Degrees of wheel rotation per pixel of horizontal drag; stays 0 until the touch-interceptor
     * post runs, so earlier drags don't turn the wheel.
     */
    public float rotationPerPixel;
    /**
     * Index into segments and dataList of the last snapped selection.
     */
    public int selectedIndex;

    /**
     * Built in dataList order, so index i here matches dataList.get(i).
     */
    public final ArrayList<SegmentData> segments;
    /**
     * Lookup by productId; a repeated id keeps only the last product put.
     */
    public final HashMap<Integer, ProductData> dataMap;
    public final ArrayList<ProductData> dataList;

    /**
     * Angular range of one product in degrees, in the wheel's own frame; the first segment wraps,
     * e.g. with four products start 315, centre 0, end 45.
     */
    public final class SegmentData {
        public final int productId;
        public final float segmentCentre;
        public final float segmentEnd;
        public final float segmentStart;

        public SegmentData(int productId, float segmentStart, float segmentCentre, float segmentEnd) {
            this.productId = productId;
            this.segmentStart = segmentStart;
            this.segmentCentre = segmentCentre;
            this.segmentEnd = segmentEnd;
        }

        public final int getProductId() {
            return this.productId;
        }

        public final float getSegmentCentre() {
            return this.segmentCentre;
        }

        public final float getSegmentEnd() {
            return this.segmentEnd;
        }

        public final float getSegmentStart() {
            return this.segmentStart;
        }
    }

    public WheelMenu(Context context) {
        this(context, null, 0, 6, null);
    }

    public WheelMenu(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0, 4, null);
    }

    public WheelMenu(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
        numOfSegments = 1;
        this.segments = new ArrayList<>();
        this.dataMap = new HashMap<>();
        this.dataList = new ArrayList<>();
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // Inflation must precede initialise, which looks up spinWheelContainer and
        // touchInterceptor among the inflated children.
        RelativeLayout.inflate(getContext(), R.layout.wheel_menu_layout, this);
        initialise(attrSet);
    }

    /**
     * Bits of mask choose defaults: bit 2 replaces attrSet with null and bit 4 replaces the style
     * with 0, so mask 6 from the one-argument constructor uses both defaults.
     */
    public WheelMenu(Context context, AttributeSet attrSet, int i, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attrSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * Creates one ImageView per segment and places it on a circle around the slateBoard centre; it
     * reads slateBoard's width and height, so it must run after layout.
     */
    final void addSubItems() {
        ImageView slateBoard = (ImageView) findViewById(R.id.slateBoard);
        Intrinsics.checkExpressionValueIsNotNull(slateBoard, "slateBoard");
        int centreX = slateBoard.getWidth() / 2;
        ImageView slateBoardForHeight = (ImageView) findViewById(R.id.slateBoard);
        Intrinsics.checkExpressionValueIsNotNull(slateBoardForHeight, "slateBoard");
        int centreY = slateBoardForHeight.getHeight() / 2;
        ImageView slateBoardForRadius = (ImageView) findViewById(R.id.slateBoard);
        Intrinsics.checkExpressionValueIsNotNull(slateBoardForRadius, "slateBoard");
        double boardWidth = (double) slateBoardForRadius.getWidth();
        double baseFactor = 0.25;
        double segmentFactor = 0.0135;
        double segmentCount = (double) this.numOfSegments;
        // The ring of product images grows slightly with the number of segments
        double radiusFactor = (segmentFactor * segmentCount) + baseFactor;
        // With four segments the factor is 0.0135 * 4 + 0.25 = 0.304, so a 1000 px wide board
        // gives a 304 px radius.
        double radius = boardWidth * radiusFactor;
        for (final SegmentData segmentData : this.segments) {
            ProductData productData = this.dataMap.get(segmentData.getProductId());
            double segmentCentre = (double) segmentData.getSegmentCentre();
            double direction = (double) -1;
            double centreTimesPi = segmentCentre * 3.141592653589793d;
            double halfTurn = (double) 180;
            // Converts the centre angle to radians and negates it; centre 90 gives cos 0 and sin
            // -1, so that image sits at centreX, one radius above centreY.
            double newX = ((double) centreX) + (radius * Math.cos((centreTimesPi / halfTurn) * direction));
            double centreTimesPiForY = ((double) segmentData.getSegmentCentre()) * 3.141592653589793d;
            double halfTurnForY = (double) 180;
            double newY = ((double) centreY) + (radius * Math.sin((centreTimesPiForY / halfTurnForY) * direction));
            Context context = getContext();
            // Image side shrinks by 20 px per segment: four products give 370 px squares.
            int size = 450 - (this.numOfSegments * 20);
            final ImageView productImage = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            productImage.setLayoutParams(layoutParams);
            ProductData imageProduct = this.dataMap.get(segmentData.getProductId());
            // Every segment id comes from dataList, which also filled dataMap, so the lookup finds
            // a product; otherwise the else branch throws.
            if (imageProduct != null) {
                productImage.setImageResource(imageProduct.getImageResId());
                ((RelativeLayout) findViewById(R.id.spinWheelContainer)).addView(productImage);
                final double targetX = newX;
                final double targetY = newY;
                // Deferred until the new image is laid out, so its own width and height are known
                // when centring it on the target point and turning it toward the wheel centre.
                productImage.post(new Runnable() {
                    @Override
                    public final void run() {
                        productImage.setX(((float) targetX) - productImage.getWidth() / 2);
                        productImage.setY(((float) targetY) - productImage.getHeight() / 2);
                        pointViewToCentre(productImage);
                    }
                });
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Fills segments from dataList and needs oneSegmentInDegrees set first; four products give
     * start/centre/end of 315/0/45, 45/90/135, 135/180/225 and 225/270/315.
     */
    private final void initSegments() {
        int i = -1;
        for (ProductData productData : this.dataList) {
            i++;
            // Guards against the int counter overflowing on an enormous list.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each segment is centred on i * oneSegmentInDegrees; the first one wraps around 0
            float segmentStart = (i == 0 ? 360.0f : ((float) i) * this.oneSegmentInDegrees) - (this.oneSegmentInDegrees / 2.0f);
            this.segments.add(new SegmentData(productData.getProductId(), segmentStart, i == 0 ? 0.0f : ((float) i) * this.oneSegmentInDegrees, i == 0 ? this.oneSegmentInDegrees / 2.0f : this.oneSegmentInDegrees / 2.0f + (((float) i) * this.oneSegmentInDegrees)));
        }
    }

    /**
     * Loads the fixed product list, derives segment sizes and segments, then posts the setup that
     * depends on measured view sizes.
     */
    private final void initialise(AttributeSet attrs) {
        this.dataList.add(new ProductData("Goddess", 4, R.drawable.bb_goddess));
        this.dataList.add(new ProductData("Melusine", 10, R.drawable.bb_melusine));
        this.dataList.add(new ProductData("Intergalactic", 5, R.drawable.bb_intergalactic));
        this.dataList.add(new ProductData("Peachy", 9, R.drawable.bb_peachy));
        // The map is filled before any image is placed, so addSubItems can resolve every segment's
        // id.
        for (ProductData productData : this.dataList) {
            this.dataMap.put(productData.getProductId(), productData);
        }
        ArrayList<ProductData> arrayList = this.dataList;
        this.numOfSegments = arrayList.size();
        // With one product this is 360; with four, 90.
        this.oneSegmentInDegrees = ((float) 360) / ((float) this.numOfSegments);
        initSegments();
        ((RelativeLayout) findViewById(R.id.spinWheelContainer)).post(new Runnable() {
            @Override
            public final void run() {
                RelativeLayout relativeLayout = (RelativeLayout) WheelMenu.this.findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "spinWheelContainer");
                // This 90 degree base rotation is subtracted again in updateSelectedItem before
                // the segment lookup.
                relativeLayout.setRotation(90.0f);
                WheelMenu.this.addSubItems();
                ((RelativeLayout) WheelMenu.this.findViewById(R.id.spinWheelContainer)).post(new Runnable() {
                    @Override
                    public final void run() {
                        RelativeLayout relativeLayout = (RelativeLayout) WheelMenu.this.findViewById(R.id.spinWheelContainer);
                        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "spinWheelContainer");
                        RelativeLayout containerForY = (RelativeLayout) WheelMenu.this.findViewById(R.id.spinWheelContainer);
                        Intrinsics.checkExpressionValueIsNotNull(containerForY, "spinWheelContainer");
                        float y = containerForY.getY();
                        RelativeLayout containerForHeight = (RelativeLayout) WheelMenu.this.findViewById(R.id.spinWheelContainer);
                        Intrinsics.checkExpressionValueIsNotNull(containerForHeight, "spinWheelContainer");
                        relativeLayout.setY(y - (((float) containerForHeight.getHeight()) / 2.0f));
                    }
                });
            }
        });
        // Also after layout: moves the touch area up by half its height and derives
        // rotationPerPixel from its measured width.
        findViewById(R.id.touchInterceptor).post(new Runnable() {
            @Override
            public final void run() {
                View touchInterceptor = WheelMenu.this.findViewById(R.id.touchInterceptor);
                Intrinsics.checkExpressionValueIsNotNull(touchInterceptor, "touchInterceptor");
                float y = touchInterceptor.getY();
                View interceptorForHeight = WheelMenu.this.findViewById(R.id.touchInterceptor);
                Intrinsics.checkExpressionValueIsNotNull(interceptorForHeight, "touchInterceptor");
                touchInterceptor.setY(y - (((float) interceptorForHeight.getHeight()) / 2.0f));
                WheelMenu wheelMenu = WheelMenu.this;
                View interceptorForWidth = wheelMenu.findViewById(R.id.touchInterceptor);
                Intrinsics.checkExpressionValueIsNotNull(interceptorForWidth, "touchInterceptor");
                // numOfSegments / 2 is integer division: four products and a 720 px width give 360
                // / 720 / 2 = 0.25 degrees per pixel.
                wheelMenu.rotationPerPixel = ((float) 360) / ((float) interceptorForWidth.getMeasuredWidth()) / (WheelMenu.this.numOfSegments / 2);
            }
        });
    }

    /**
     * Turns a placed image so its orientation follows the line from it to the container centre.
     */
    private final void pointViewToCentre(View view) {
        // Captures the centre of spinWheelContainer from its position plus half its size at
        // construction.
        class CentrePoint {
            private final double x;
            private final double y;

            {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "spinWheelContainer");
                float x = relativeLayout.getX();
                RelativeLayout containerForWidth = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(containerForWidth, "spinWheelContainer");
                this.x = (double) (x + ((float) (containerForWidth.getWidth() / 2)));
                RelativeLayout containerForY = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(containerForY, "spinWheelContainer");
                float y = containerForY.getY();
                RelativeLayout containerForHeight = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(containerForHeight, "spinWheelContainer");
                this.y = (double) (y + ((float) (containerForHeight.getHeight() / 2)));
            }

            public final double getX() {
                return this.x;
            }

            public final double getY() {
                return this.y;
            }
        }

        CentrePoint centrePoint = new CentrePoint();
        SubjectPoint subjectPoint = new SubjectPoint(view);
        double x = centrePoint.getX() - subjectPoint.getX();
        double y = centrePoint.getY() - subjectPoint.getY();
        // atan2 takes the x difference first; an image straight above the centre (dx 0, dy
        // positive) gives atan2 = 0 and a rotation of -180 degrees.
        view.setRotation((float) (Math.toDegrees(Math.atan2(x, y) * -1) - ((double) 180)));
    }

    /**
     * Maps the current container rotation to a segment, reports that product to the listener, then
     * animates a snap onto the segment centre; it reads segments.get(0), so at least one segment
     * must exist.
     */
    private final void updateSelectedItem() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.spinWheelContainer);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "spinWheelContainer");
        // Removes the 90 degree base rotation and normalises into [0, 360): a container rotation
        // of 200 gives 110, and -100 gives -190 % 360 + 360 = 170.
        float rotation = (relativeLayout.getRotation() - ((float) 90)) % ((float) 360);
        if (rotation < 0) {
            rotation += (float) 360;
        }
        // Segment 0 stays selected when no range matches.
        int index = 0;
        SegmentData firstSegment = this.segments.get(0);
        Intrinsics.checkExpressionValueIsNotNull(firstSegment, "segments[0]");
        SegmentData selectedSegment = firstSegment;
        int selected = 0;
        // Ranges are inclusive, so a boundary angle such as 45 matches two segments and the later
        // one in the list wins.
        for (Object next : this.segments) {
            int nextIndex = index + 1;
            if (index >= 0) {
                SegmentData segment = (SegmentData) next;
                if (index == 0) {
                    // The first segment wraps around 0 degrees
                    if (!(rotation >= segment.getSegmentStart() && rotation <= ((float) 360))) {
                        float segmentEnd = segment.getSegmentEnd();
                        if (!(rotation >= 0.0f && rotation <= segmentEnd)) {
                            index = nextIndex;
                            continue;
                        }
                    }
                    SegmentData wrappedSegment = this.segments.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(wrappedSegment, "segments[0]");
                    selectedSegment = wrappedSegment;
                    selected = 0;
                    index = nextIndex;
                } else {
                    float segmentStart = segment.getSegmentStart();
                    float segmentEnd = segment.getSegmentEnd();
                    // With four products, 110 falls in 45..135 and selects index 1.
                    if (rotation >= segmentStart && rotation <= segmentEnd) {
                        SegmentData matchedSegment = this.segments.get(index);
                        Intrinsics.checkExpressionValueIsNotNull(matchedSegment, "segments[i]");
                        selectedSegment = matchedSegment;
                        selected = index;
                    }
                    index = nextIndex;
                }
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        this.selectedIndex = selected;
        WheelMenuListener listener = this.listener;
        if (listener != null) {
            // dataList and segments share order, so the same index names the product.
            listener.onItemSelected(this.dataList.get(selected));
        }
        // Snap the wheel so that the centre of the selected segment lines up
        float offset = (rotation - selectedSegment.getSegmentCentre()) * ((float) -1);
        // A direct offset beyond half a segment means the selection wrapped through 0: rotation
        // 350 gives offset -350, replaced by 10, so the wheel turns forward to 360 instead of back
        // almost a full turn.
        if (Math.abs(offset) > this.oneSegmentInDegrees / 2.0f) {
            offset = ((float) 360) - Math.abs(offset);
        }
        ((RelativeLayout) findViewById(R.id.spinWheelContainer)).animate().rotationBy(offset).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
    }

    public final WheelMenuListener getListener() {
        return this.listener;
    }

    /**
     * Unlike setListener, this rejects null with an exception.
     */
    public final void setWheelMenuListener(WheelMenuListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null event leaves x null, so nothing happens but the event is still consumed.
        Integer x = event != null ? (int) event.getX() : null;
        if (x != null) {
            int action = event.getAction();
            // Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            if (action == 0) {
                this.dragStartPosX = x.intValue();
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "spinWheelContainer");
                // Read before the snap animation is cancelled, so a new drag starts from wherever
                // that animation had reached.
                this.dragStartViewRotation = relativeLayout.getRotation();
                ((RelativeLayout) findViewById(R.id.spinWheelContainer)).clearAnimation();
                ((RelativeLayout) findViewById(R.id.spinWheelContainer)).animate().cancel();
            } else if (action == 1) {
                this.dragStartPosX = 0;
                // Releasing always selects and snaps, even after a tap without movement.
                updateSelectedItem();
            } else if (action == 2) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.spinWheelContainer);
                Intrinsics.checkExpressionValueIsNotNull(container, "spinWheelContainer");
                // Dragging right turns the wheel backward: 100 px right at 0.25 degrees per pixel
                // lowers the rotation by 25 degrees from the start value.
                container.setRotation(this.dragStartViewRotation + (((float) (x.intValue() - this.dragStartPosX)) * this.rotationPerPixel * ((float) -1)));
            }
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Accepts null, which stops notifications since updateSelectedItem skips a null listener.
     */
    public final void setListener(WheelMenuListener wheelMenuListener) {
        this.listener = wheelMenuListener;
    }

    /**
     * Called on each release with the product whose segment the wheel snaps to.
     */
    public interface WheelMenuListener {
        void onItemSelected(ProductData productData);
    }
}
