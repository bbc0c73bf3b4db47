/*
 * Wires four buttons to one click handler: help opens AppMain's tips dialog, remove-ads starts the
 * purchase through AppMain's instance, rate opens the store page, and the remaining registered
 * button, back, closes the screen.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telvonex.photo.editor.makeup.camera.R;

/**
 * The options AppMain's btMore opens: help, remove ads, rate, back.
 */
public class AppOptions extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_options);
		for (int id : new int[] { R.id.btHelp, R.id.btRemoveAds, R.id.btRate, R.id.btBack })
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btHelp) {
			AppMain.showHelpTipsDialog(this);
		} else if (id == R.id.btRemoveAds) {
			AppMain.instance.BuyRemoveAds();
		} else if (id == R.id.btRate) {
			AppDataClass.doRate(this);
		} else {
			finish();
		}
	}
}
