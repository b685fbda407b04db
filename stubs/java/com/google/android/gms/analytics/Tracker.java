// Stand-in for Google Analytics (com.google.android.gms.analytics), written from the app's calls.
// A tracker that keeps and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
