/*
 * Holds one tag's id and display name; EvaluateAdapter reads the name.
 */
package com.jaldevo.refuelingcardrecharge.view.tag;

public class TagModel {
    private String item_id;
    private String key_name;

    public void setItem_id(String item_id) { this.item_id = item_id; }
    public String getKey_name() { return key_name; }
    public void setKey_name(String key_name) { this.key_name = key_name; }
}
