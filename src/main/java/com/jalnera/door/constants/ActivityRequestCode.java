/*
 * Empty holder class that declares no request codes.
 */
package com.jalnera.door.constants;

public class ActivityRequestCode {

}
