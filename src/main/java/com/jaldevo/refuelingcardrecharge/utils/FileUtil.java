/*
 * Builds JPEG file locations in app-private storage: a fixed, name-based path under the files
 * directory, or a new, uniquely named empty file in the cache directory.
 */
package com.jaldevo.refuelingcardrecharge.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * 按名称保存图片的文件（识别用）
     */
    public static File getSaveFile(Context context, String name) {
        return new File(context.getFilesDir(), name + ".jpg");
    }

    /**
     * 新建一个可写的临时图片文件，返回其路径
     */
    public static String createTmpFile(Context context) throws IOException {
        return File.createTempFile("IMG_", ".jpg", context.getCacheDir()).getAbsolutePath();
    }
}
