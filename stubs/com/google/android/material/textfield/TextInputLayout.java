// Stand-in for Material Components' TextInputLayout (not served here): a plain layout.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context) {
        super(context);
    }

    /** Lays the layout out again, as posted once its text field has changed. */
    public static void a(TextInputLayout layout) {
        layout.requestLayout();
    }
}
