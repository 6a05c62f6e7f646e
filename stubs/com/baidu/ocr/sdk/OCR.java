// Stand-in for the Baidu OCR SDK entry point (com.baidu.ocr.sdk.OCR) and its server: the token call
// issues a token, and general-basic recognition runs Debian's tesseract on the image file.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OCR {
    private static OCR instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Answers with a fresh token on a worker thread, as the SDK's token call does. The system
     * property ocr.token.error, an error code, makes the server refuse the token instead.
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String refusal = System.getProperty("ocr.token.error");
                if (refusal != null) {
                    listener.onError(new OCRError(Integer.parseInt(refusal), "token refused", null));
                    return;
                }
                accessToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""));
                listener.onResult(accessToken);
            }
        }, "ocr-token");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Recognises the text of params' image file off the main thread and answers on the main thread
     * (its callers toast and finish there directly) with the words-result JSON: one entry per
     * non-empty recognised line.
     */
    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GeneralResult result = new GeneralResult(recognize(params.getImageFile()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (final OCRError error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }, "ocr-recognize").start();
    }

    private static String recognize(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError(-1, "image file not found: " + image, null);
        }
        List<String> lines = new ArrayList<>();
        int exit;
        try {
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            reader.close();
            exit = process.waitFor();
        } catch (Exception e) {
            throw new OCRError(-1, "recognition failed: " + e.getMessage(), e);
        }
        if (exit != 0) {
            throw new OCRError(exit, "recognition failed: tesseract exited with " + exit, null);
        }
        try {
            JSONArray words = new JSONArray();
            for (String text : lines) {
                words.put(new JSONObject().put("words", text));
            }
            return new JSONObject()
                    .put("log_id", System.currentTimeMillis())
                    .put("words_result_num", lines.size())
                    .put("words_result", words)
                    .toString();
        } catch (Exception e) {
            throw new OCRError(-1, "recognition failed: " + e.getMessage(), e);
        }
    }
}
