/*
 * Stand-in for the Audience Network SDK's NativeAdView (ad services are not rebuilt): its view
 * type, with the height in dp that it names.
 */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_120(120);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }
}
