/*
 * A span that sets a font from assets/fonts on the paint both when text is measured and when it is
 * drawn, so the laid-out width matches what is rendered. The font file is loaded once, in the
 * constructor.
 */
package com.brilenor.cofe;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the font assets/fonts/<fontFile>.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String fontFile) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
