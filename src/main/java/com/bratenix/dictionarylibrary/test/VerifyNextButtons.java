/*
 * Holds the verify and next buttons of a test screen and forwards their clicks to one
 * VerifyNextListener. Callers use the visibility and enabled setters to move the user between
 * answering a question and going on to the next one.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import controls.IconButton2;
import controls.IconSymbol;
import utils.Colors;
import utils.Dimens;
import utils.Strings;

public class VerifyNextButtons extends RelativeLayout {

	//-------------------------------------------------------------------
	
	public static interface VerifyNextListener {
		void onVerify();
		void onNext();
	}
	
	private final IconButton2 verifyButton;
	private final IconButton2 nextButton;
 
	private static void onVerifyClick(VerifyNextListener listener, View arg) {
		listener.onVerify();
	}
	
	private static void onNextClick(VerifyNextListener listener, View arg) {
		listener.onNext();
	}
	
	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}
	
	public void setNextVisibility(int visibility) {
		nextButton.setVisibility(visibility);
	}
	
	public void setVerifyVisibility(int visibility) {
		verifyButton.setVisibility(visibility);
	}
	
	//-------------------------------------------------------------------
	
	/** Creates the verify and next buttons */
	public VerifyNextButtons(Context context, VerifyNextListener listener) {
		super(context);
		
		// Five density-independent pixels converted to pixels; the margins, size and elevation
		// below are multiples of it, e.g. a size of 11 * 5 = 55 dp.
		int dp = Dimens.toPixels(context, 5);
		
		// Both buttons share this one params object and no position rules are added, so both sit
		// at the parent's top-left corner and overlap; visibility decides which one shows.
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are 15 dp on the sides and bottom and 25 dp on top.
		params.setMargins(3 * dp, 5 * dp, 3 * dp, 3 * dp);

		verifyButton = new IconButton2(context);
		verifyButton.setSymbol(IconSymbol.Check);
		verifyButton.setText(Strings.get(context, "verify"));
		verifyButton.setDisabledForeground(Colors.disabled);
		verifyButton.setSize(11 * dp);
		verifyButton.setClipToPadding(false);
		verifyButton.setElevation(dp);
		verifyButton.setLayoutParams(params);
		verifyButton.setOnClickListener(t -> onVerifyClick(listener, t));
		addView(verifyButton);
		
		nextButton = new IconButton2(context, true);
		nextButton.setSymbol(IconSymbol.ArrowRight);
		nextButton.setText(Strings.get(context, "next"));
		nextButton.setDisabledForeground(Colors.disabled);
		nextButton.setSize(11 * dp);
		nextButton.setClipToPadding(false);
		nextButton.setElevation(dp);
		nextButton.setLayoutParams(params);
		nextButton.setOnClickListener(t -> onNextClick(listener, t));
		addView(nextButton);
	}
}
