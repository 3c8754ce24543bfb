/*
 * Configures a quantized image classifier on top of the inherited Classifier base. It names the
 * model and label assets, fixes a 224 by 224 input with one byte per colour channel, packs each
 * pixel into the inherited imgData buffer as raw bytes, and reads label scores back from a byte
 * output array filled by the interpreter.
 */
package app.classifier;

import android.app.Activity;

import java.io.IOException;

public class ByteClassifier extends Classifier {

    public byte[][] outputs = null;

    public ByteClassifier(Activity activity, Classifier.Model model, int numThreads) throws IOException {
        super(activity, model, numThreads);
        // One row for the single image and one column per label; labels is inherited, so this
        // sizing has to come after super() returns.
        outputs = new byte[1][labels.size()];
    }

    @Override
    public String getModelPath() {
        return "mobilenet_v1_1.0_224_quant.tflite";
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
        return 1;
    }

    // Writes the raw RGB channel bytes of the pixel
    @Override
    public void addPixels(int value) {
        // Shifting by 16, 8 and 0 picks the red, green and blue bytes of an ARGB int, and alpha is
        // dropped.
        imgData.put((byte) ((value >> 16) & 0xFF));
        imgData.put((byte) ((value >> 8) & 0xFF));
        imgData.put((byte) (value & 0xFF));
    }

    // Quantized output is read as unsigned and scaled to [0, 1]
    @Override
    public float getProbability(int labelIndex) {
        // Masking with 0xFF undoes Java's signed byte, so a stored -1 reads as 255 and gives 1.0,
        // and 128 gives about 0.502.
        return (outputs[0][labelIndex] & 0xFF) / 255.0f;
    }

    @Override
    public void runInference() {
        interpreter.run(imgData, outputs);
    }
}
