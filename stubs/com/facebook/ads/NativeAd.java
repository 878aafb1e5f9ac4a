/*
 * Stand-in for the Audience Network SDK's NativeAd (ad services are not rebuilt): its cache flag.
 */
package com.facebook.ads;

public class NativeAd {
    public enum MediaCacheFlag {
        ALL
    }
}
