/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnera.door.common;

public class Common {
}
