/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.lanbetra.sleep.bean;

public class TrackFavoriteInfo {
}
