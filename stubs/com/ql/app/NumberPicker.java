/*
 * Stand-in for the com.ql.app number-picker widget: a small replacement that hands on to
 * the platform's android.widget.NumberPicker, with only the members the app calls; see README.
 */
package com.ql.app;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

	/** Told each time the value changes. */
	public interface SetPickerDialogListener {
		void onPickerChangeListener();
	}

	public SetPickerDialogListener setPDListener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnValueChangedListener((picker, oldValue, newValue) -> {
			if (setPDListener != null) {
				setPDListener.onPickerChangeListener();
			}
		});
	}

	public void setRange(int start, int end) {
		setMaxValue(end);
		setMinValue(start);
	}

	public void setCurrent(int current) {
		setValue(current);
	}

	public int getCurrent() {
		return getValue();
	}
}
