/*
 * Configures a floating-point image classifier on the inherited Classifier base. It names the
 * model and label assets, fixes a 224 by 224 input with four bytes per channel, writes normalized
 * float pixels into imgData, and returns the interpreter's float outputs directly as label
 * probabilities.
 */
package app.classifier;

import android.app.Activity;

import java.io.IOException;

public class FloatClassifier extends Classifier {

    public float[][] outputs = null;

    public FloatClassifier(Activity activity, Classifier.Model model, int numThreads) throws IOException {
        super(activity, model, numThreads);
        // Shaped as one image by one score per label; labels is inherited, so this sizing has to
        // follow super().
        outputs = new float[1][labels.size()];
    }

    @Override
    public String getModelPath() {
        return "ml/model.tflite";
    }

    @Override
    public String getLabelsPath() {
        return "ml/labels.txt";
    }

    @Override
    public int getInputWidth() {
        return 224;
    }

    @Override
    public int getInputHeight() {
        return 224;
    }

    @Override
    public int getBytesPerChannel() {
        // Four bytes per channel matches the three putFloat calls per pixel in addPixels.
        return 4;
    }

    // Writes the RGB channels of the pixel normalized to [0, 1]
    @Override
    public void addPixels(int value) {
        // For example, a red byte of 0x80 (128) becomes 128 / 255, about 0.502.
        imgData.putFloat(((value >> 16) & 0xFF) / 255.0f);
        imgData.putFloat(((value >> 8) & 0xFF) / 255.0f);
        imgData.putFloat((value & 0xFF) / 255.0f);
    }


    @Override
    public float getProbability(int labelIndex) {
        // Scores are returned as the model emits them, with no rescaling, unlike the byte-based
        // variant.
        return outputs[0][labelIndex];
    }

    @Override
    public void runInference() {
        interpreter.run(imgData, outputs);
    }
}
