/*
 * Empty class with no fields or methods.
 */
package com.melmemex.followyournose;

public class TouchableWrapper {

}
