// A stand-in for the Baidu OCR UI's CameraNativeHelper (no native camera code here); used because no registry serves it.
package com.baidu.ocr.ui.camera;

public class CameraNativeHelper {
    public static void release() {
    }
}
