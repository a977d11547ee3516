/*
 * Holds the app's custom permission names as string constants, for JPush and C2D messages.
 */
package com.jalnera.door;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.jalnera.door.permission.JPUSH_MESSAGE";
		public static final String C2D_MESSAGE = "com.jalnera.door.permission.C2D_MESSAGE";
	}
}
