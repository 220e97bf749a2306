/*
 * Adds nothing to BaseJsonBean; it exists only to give this response its own type.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class ObtainCodeBean extends BaseJsonBean {
}
