// A stand-in for the Baidu OCR SDK's OCRError; used because no registry serves the SDK.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
