/*
 * Stand-in for TensorFlow Lite's Interpreter, whose native library doesn't load on a JVM. It runs
 * the stand-in model format of this project: a text model with one reference colour ("red green
 * blue", 0-255) per output class, '#' lines being comments. run() takes the image buffer the
 * classifiers fill (RGB per pixel, floats 0-1 or unsigned bytes), computes its mean colour and
 * scores each class by the colour's closeness to the class's reference: 1 for the same colour,
 * falling to 0 at a distance of half the colour cube's edge. Float outputs get the score, byte
 * outputs the score times 255.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Interpreter {

    public static final class Options {
        private int numThreads = 1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    private final List<float[]> references = new ArrayList<>();

    public Interpreter(ByteBuffer model, Options options) {
        byte[] bytes = new byte[model.remaining()];
        model.duplicate().get(bytes);
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String[] parts = text.split("\\s+");
            references.add(new float[]{Float.parseFloat(parts[0]) / 255f, Float.parseFloat(parts[1]) / 255f, Float.parseFloat(parts[2]) / 255f});
        }
    }

    public void run(Object input, Object output) {
        ByteBuffer image = ((ByteBuffer) input).duplicate().order(((ByteBuffer) input).order());
        image.rewind();
        boolean floats = output instanceof float[][];
        double[] sum = new double[3];
        long pixels = 0;
        while (image.remaining() >= (floats ? 12 : 3)) {
            for (int channel = 0; channel < 3; channel++) {
                sum[channel] += floats ? image.getFloat() : (image.get() & 0xFF) / 255.0;
            }
            pixels++;
        }
        for (int label = 0; label < references.size(); label++) {
            double distance = 0;
            for (int channel = 0; channel < 3; channel++) {
                double difference = sum[channel] / Math.max(1, pixels) - references.get(label)[channel];
                distance += difference * difference;
            }
            double score = Math.max(0, 1 - 2 * Math.sqrt(distance));
            if (floats) {
                ((float[][]) output)[0][label] = (float) score;
            } else {
                ((byte[][]) output)[0][label] = (byte) Math.round(score * 255);
            }
        }
    }

    public void close() {
        references.clear();
    }
}
