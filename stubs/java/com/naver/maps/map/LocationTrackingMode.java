/*
 * Stand-in for the Naver Maps SDK written for this app: location tracking modes. The stand-in map
 * scrolls to reported locations in Follow and Face mode and otherwise only marks them.
 */
package com.naver.maps.map;

public enum LocationTrackingMode { None, NoFollow, Follow, Face }
