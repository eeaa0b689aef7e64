package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi mediation ad SDK: one image of a creative.
 */
public class MMAdImage {
    public String mImageUrl;

    public MMAdImage(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
}
