/*
 * Stand-in for the Naver Maps SDK written for this app: a request to scroll the camera to a
 * point. The stand-in map applies it at once (keeping the zoom); the animation is only recorded.
 */
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public class CameraUpdate {
    final LatLng target;
    CameraAnimation animation = CameraAnimation.None;

    private CameraUpdate(LatLng target) {
        this.target = target;
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(target);
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }
}
