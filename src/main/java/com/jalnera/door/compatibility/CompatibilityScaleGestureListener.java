/*
 * Callback interface with one method, which receives the detector that reports a scale gesture.
 */
package com.jalnera.door.compatibility;

public interface CompatibilityScaleGestureListener {

    boolean onScale(CompatibilityScaleGestureDetector detector);
}
