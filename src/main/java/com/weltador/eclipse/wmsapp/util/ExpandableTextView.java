/*
 * Keeps the full text given to the view and shows either its first trimLength characters plus an
 * ellipsis or the whole text, and each click flips between the two. Every setText, trim-length
 * change and click runs showText, which also makes the view clickable only when the text is longer
 * than the trim length.
 */
package com.weltador.eclipse.wmsapp.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

/**
 * Text view that shows its text cut to the trim length with an ellipsis; a tap shows it in full and another tap cuts it again.
 */
public class ExpandableTextView extends MaterialTextView {
    private static final int DEFAULT_TRIM_LENGTH = 100;
    private static final String ELLIPSIS = "...";

    private CharSequence originalText;
    private BufferType bufferType;
    private boolean trim = true;
    private int trimLength = DEFAULT_TRIM_LENGTH;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            trim = !trim;
            showText();
        });
        showText();
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        showText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        bufferType = type;
        // New text always starts out cut short.
        trim = true;
        showText();
    }

    private void showText() {
        // Null text counts as empty, so it is never cut and the view is not clickable.
        CharSequence text = originalText == null ? "" : originalText;
        boolean trimmable = text.length() > trimLength;
        setClickable(trimmable);
        // This calls super.setText so that the shown text does not overwrite originalText. For
        // example, with trim length 100, a 150-character text shows 100 characters plus "...", 103
        // in all.
        super.setText(trim && trimmable ? text.subSequence(0, trimLength) + ELLIPSIS : text, bufferType);
    }
}
