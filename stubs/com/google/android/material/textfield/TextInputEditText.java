// Stand-in for the Material library's TextInputEditText, which Maven cannot resolve here: a plain
// EditText with the constructor that layout inflation calls.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TextInputEditText extends EditText {
    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
