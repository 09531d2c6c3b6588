/*
 * Stand-in for the Naver Maps SDK written for this app: the base of the stand-in map's overlays.
 * It only keeps the click listener that the overlay's on-screen view calls when clicked.
 */
package com.naver.maps.map.overlay;

import androidx.annotation.NonNull;


public abstract class Overlay {
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    boolean performClick() {
        // False is dropped; the SDK forwards the click to the map.
        return onClickListener != null && onClickListener.onClick(this);
    }

    public interface OnClickListener {
        boolean onClick(@NonNull Overlay overlay);
    }
}
