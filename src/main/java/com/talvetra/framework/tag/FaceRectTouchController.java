/*
 * Abstract type with no members; it declares nothing for subclasses.
 */
package com.talvetra.framework.tag;

public abstract class FaceRectTouchController {
}
