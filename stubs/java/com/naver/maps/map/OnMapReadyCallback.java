/*
 * Stand-in for the Naver Maps SDK written for this app: the callback MapFragment invokes with its
 * NaverMap once the fragment's FrameLayout map view exists.
 */
package com.naver.maps.map;

import androidx.annotation.NonNull;


public interface OnMapReadyCallback {
    void onMapReady(@NonNull NaverMap naverMap);
}
