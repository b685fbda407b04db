/*
 * Holds one compile-time boolean switch, VISUALIZER_WORK, currently false.
 */
package com.lanbetra.sleep.constans;

public class ConsVisualizer {
    public static final boolean VISUALIZER_WORK = false;
}
