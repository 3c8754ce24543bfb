/*
 * Runs a TensorFlow Lite image classifier whose subclasses define the input size, the pixel
 * encoding and how outputs are read. The constructor loads the model and labels, preferring files
 * of the same name under filesDir/lens_model_data over the bundled assets, and sizes the input
 * buffer. recognizeImage fills that buffer through addPixels, calls runInference and ranks every
 * label by getProbability. The constructor calls the abstract getters before any subclass field is
 * assigned, so they must not rely on subclass state.
 */
package app.classifier;

import android.app.Activity;
import android.graphics.Bitmap;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Classifies a bitmap with the Lens model: the files that the model update installed under
 * filesDir/lens_model_data, else the bundled assets named by getModelPath and getLabelsPath. The
 * subclasses say how a pixel is fed in and a probability read out.
 */
public abstract class Classifier {

    public enum Model {
        FLOAT,
        QUANTIZED
    }

    public enum Device {
        CPU,
        NNAPI,
        GPU
    }

    /** At most this many results are returned, best first. */
    public static final int MAX_RESULTS = 3;

    /** One label and how confident the model is of it. */
    public static final class Recognition {
        /**
         * recognizeImage gives id and title the same label line.
         */
        public final String id;
        public final String title;
        public final Float confidence;

        public Recognition(String id, String title, Float confidence) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
        }
    }

    public final List<String> labels;
    /**
     * Direct and in native byte order, sized width x height x 3 channels x getBytesPerChannel
     * bytes: 224x224 at 4 bytes per channel is 602112 bytes.
     */
    public final ByteBuffer imgData;
    public Interpreter interpreter;
    private final int[] intValues;

    /**
     * QUANTIZED picks ByteClassifier; any other model, null included, picks FloatClassifier.
     */
    public static Classifier create(Activity activity, Model model, Device device, int numThreads) throws IOException {
        return model == Model.QUANTIZED
                ? new ByteClassifier(activity, model, numThreads)
                : new FloatClassifier(activity, model, numThreads);
    }

    protected Classifier(Activity activity, Model model, int numThreads) throws IOException {
        interpreter = new Interpreter(ByteBuffer.wrap(read(activity, getModelPath())),
                new Interpreter.Options().setNumThreads(numThreads));
        labels = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(open(activity, getLabelsPath()), "UTF-8"));
        // One label per line in file order, so label i names output i; blank lines count as
        // labels.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            labels.add(line);
        }
        reader.close();
        imgData = ByteBuffer.allocateDirect(getInputWidth() * getInputHeight() * 3 * getBytesPerChannel());
        imgData.order(ByteOrder.nativeOrder());
        intValues = new int[getInputWidth() * getInputHeight()];
    }

    /** The installed file of that name, else the bundled asset. */
    private static InputStream open(Activity activity, String assetPath) throws IOException {
        // Only the asset's file name is used: models/x.tflite is looked for at
        // filesDir/lens_model_data/x.tflite.
        File installed = new File(activity.getFilesDir(), "lens_model_data" + File.separator + new File(assetPath).getName());
        return installed.exists() ? new FileInputStream(installed) : activity.getAssets().open(assetPath);
    }

    private static byte[] read(Activity activity, String assetPath) throws IOException {
        InputStream input = open(activity, assetPath);
        byte[] bytes = kotlin.io.ByteStreamsKt.readBytes(input);
        input.close();
        return bytes;
    }

    /** The bitmap must have the input's size; results are sorted by confidence, best first. */
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        // Rewound so each call writes its pixels from the start of the buffer.
        imgData.rewind();
        // intValues holds exactly input width x height pixels, so the bitmap must have that size.
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int value : intValues) {
            addPixels(value);
        }
        runInference();
        // The reversed comparison puts the highest confidence at the head; the capacity is at
        // least 1 because PriorityQueue rejects 0.
        PriorityQueue<Recognition> queue = new PriorityQueue<>(Math.max(1, labels.size()),
                (first, second) -> Float.compare(second.confidence, first.confidence));
        for (int i = 0; i < labels.size(); i++) {
            queue.add(new Recognition(labels.get(i), labels.get(i), getProbability(i)));
        }
        List<Recognition> results = new ArrayList<>();
        // With five labels three are returned; with fewer than MAX_RESULTS, all of them are.
        while (!queue.isEmpty() && results.size() < MAX_RESULTS) {
            results.add(queue.poll());
        }
        return results;
    }

    /**
     * Only the first call closes the interpreter; later calls do nothing.
     */
    public void close() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
    }

    public abstract String getModelPath();

    public abstract String getLabelsPath();

    public abstract int getInputWidth();

    public abstract int getInputHeight();

    public abstract int getBytesPerChannel();

    public abstract void addPixels(int value);

    /**
     * Read after runInference; labelIndex matches the order of the labels list.
     */
    public abstract float getProbability(int labelIndex);

    public abstract void runInference();
}
