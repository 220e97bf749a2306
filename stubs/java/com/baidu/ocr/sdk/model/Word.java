// A stand-in for the Baidu OCR SDK's Word (one recognised text); used because no registry serves the SDK.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
