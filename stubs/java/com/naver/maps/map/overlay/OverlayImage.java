/*
 * Stand-in for the Naver Maps SDK written for this app: instead of a bitmap, a marker "image" is
 * just the colour the stand-in marker's rectangle is filled with.
 */
package com.naver.maps.map.overlay;

public final class OverlayImage {
    final int color;

    public OverlayImage(int color) {
        this.color = color;
    }
}
