/*
 * Envelope with an untyped shuju, for replies whose payload is not mapped.
 */
package com.jaldevo.refuelingcardrecharge.bean;

public class BaseJsonBean extends ApiBean<ApiData<Object>> {
}
