package com.jalnera.door.compatibility;

/**
 * The detector handed to CompatibilityScaleGestureListener.onScale.
 */
public class CompatibilityScaleGestureDetector {
}
