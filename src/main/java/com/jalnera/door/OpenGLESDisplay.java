/*
 * Declares native OpenGL ES calls to set up and render a display of a given type.
 */
package com.jalnera.door;

public class OpenGLESDisplay
{
	public static native void init(int pX, int pY, int displayType);
	public static native void render(int displayType);
}
