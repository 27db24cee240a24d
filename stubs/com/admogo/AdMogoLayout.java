/*
 * Stand-in for the AdMogo ad SDK's banner layout: an empty layout that shows no ad and
 * only keeps its listener. No ad service is reached; see README.
 */
package com.admogo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdMogoLayout extends FrameLayout {
	private AdMogoListener listener;

	public AdMogoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdMogoListener(AdMogoListener listener) {
		this.listener = listener;
	}
}
