/*
 * Checkbox listener that shows the owner's email field while checked and sets it to GONE, so it
 * takes no layout space, while unchecked.
 */
package app.camera.classifier;

import android.view.View;
import android.widget.CompoundButton;

public class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	public final CameraActivity owner;

	public ToggleVisibilityListener(CameraActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		this.owner.emailField.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
