// A stand-in for the Baidu OCR cloud recogniser: it reads the words of a "photo" file of key=value lines; used because no registry serves the SDK.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    /**
     * Unlike the Baidu SDK, which fails recognition calls until initAccessToken has obtained a
     * token, this stub ignores the context and needs no token.
     */
    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        IDCardResult result = null;
        OCRError error = null;
        try {
            Map<String, String> words = readWords(params.getImageFile());
            boolean front = IDCardParams.ID_CARD_SIDE_FRONT.equals(params.getIdCardSide());
            // The image is never sent to the recognition service: the front side passes only if
            // the file holds 姓名 and 公民身份号码 lines, the back only if it holds 签发机关, and otherwise an
            // OCRError is delivered.
            if (front ? !words.containsKey("姓名") || !words.containsKey("公民身份号码") : !words.containsKey("签发机关")) {
                throw new IOException("recognize id card error");
            }
            result = new IDCardResult(word(words, "姓名"), word(words, "公民身份号码"), word(words, "签发机关"));
        } catch (IOException e) {
            error = new OCRError(e.getMessage(), e);
        }
        deliver(listener, result, error);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        OcrResponseResult result = null;
        OCRError error = null;
        try {
            Map<String, String> words = readWords(params.getImageFile());
            JSONObject found = new JSONObject();
            for (Map.Entry<String, String> w : words.entrySet()) {
                found.put(w.getKey(), new JSONObject().put("words", w.getValue()));
            }
            result = new OcrResponseResult(new JSONObject().put("words_result", found)
                    .put("words_result_num", words.size()).toString());
        } catch (IOException | JSONException e) {
            error = new OCRError(e.getMessage(), e);
        }
        deliver(listener, result, error);
    }

    private static Word word(Map<String, String> words, String key) {
        return words.containsKey(key) ? new Word(words.get(key)) : null;
    }

    private static Map<String, String> readWords(File file) throws IOException {
        Map<String, String> words = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    words.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        if (words.isEmpty()) {
            throw new IOException("image recognize error: no words found");
        }
        return words;
    }

    private static <T> void deliver(final OnResultListener<T> listener, final T result, final OCRError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}
