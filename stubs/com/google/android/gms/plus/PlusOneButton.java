// A stand-in for Google+'s PlusOneButton, written from its callers: a plain placeholder button.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {
	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void a(String url, int requestCode) {
	}
}
