/*
 * Stand-in for the Naver Maps SDK written for this app: the camera animation kinds. The stand-in
 * map moves its camera instantly, so the value is only carried along.
 */
package com.naver.maps.map;

public enum CameraAnimation { Linear, Easing, Fly, None }
