/*
 * Single-method callback interface that hands one float value to its implementer.
 */
package app.camera.classifier;

public interface OnFloatValueListener {
	void onValueChanged(float value);
}
