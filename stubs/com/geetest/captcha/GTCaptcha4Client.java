/* Stand-in for the Geetest captcha 4 SDK's GTCaptcha4Client, written for this project from its callers:
 * verifyWithCaptcha() asks the user for an answer in a dialog and reports a result JSON or a cancel. */
package com.geetest.captcha;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

/**
 * The Geetest SDK runs its challenge against Geetest's service, but this stub makes lot_number and
 * pass_token locally, so its results carry no token that the service issued.
 */
public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean isSuccess, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context mContext;
    private String mCaptchaId;
    private GTCaptcha4Config mConfig;
    private OnSuccessListener mSuccessListener;
    private OnFailureListener mFailureListener;

    private GTCaptcha4Client(Context context) {
        mContext = context;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client(context);
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        mCaptchaId = captchaId;
        mConfig = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mSuccessListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public GTCaptcha4Client verifyWithCaptcha() {
        EditText answer = new EditText(mContext);
        answer.setSingleLine();
        FrameLayout frame = new FrameLayout(mContext);
        frame.setBackgroundColor(mConfig.mBackgroundColor);
        frame.addView(answer);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("Verification")
                .setMessage("Enter the characters you see")
                .setView(frame)
                .setPositiveButton(android.R.string.ok, (d, which) -> succeed(answer.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> fail())
                .create();
        dialog.setCanceledOnTouchOutside(mConfig.mCanceledOnTouchOutside);
        dialog.show();
        return this;
    }

    private void succeed(String answer) {
        try {
            JSONObject result = new JSONObject();
            if (mConfig.mParams != null) {
                for (Map.Entry<String, Object> e : mConfig.mParams.entrySet()) result.put(e.getKey(), e.getValue());
            }
            String lotNumber = UUID.randomUUID().toString().replace("-", "");
            result.put("lang", mConfig.mLanguage)
                    .put("captcha_id", mCaptchaId)
                    .put("lot_number", lotNumber)
                    .put("pass_token", sha256(mCaptchaId + lotNumber + answer))
                    .put("gen_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("captcha_output", answer);
            // The SDK passes false when a challenge is answered wrongly, but this stub accepts any
            // answer and always passes true.
            if (mSuccessListener != null) mSuccessListener.onSuccess(true, result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail() {
        if (mFailureListener != null) mFailureListener.onFailure("{\"code\":\"-14460\",\"msg\":\"user cancelled\"}");
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
