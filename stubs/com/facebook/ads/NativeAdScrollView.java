/*
 * Stand-in for the Audience Network SDK's NativeAdScrollView (ad services are not rebuilt): a
 * plain box with the word "Ad", as high as its type names.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NativeAdScrollView extends TextView {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
    }
}
