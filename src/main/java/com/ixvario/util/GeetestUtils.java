/*
 * Runs one captcha check. It builds a client config from the request data, initializes the client
 * with the captcha id, registers success and failure listeners, then starts verification, in that
 * order. Results reach the caller only through the two callbacks.
 */
package com.ixvario.util;

import android.graphics.Color;

import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class GeetestUtils {
    /**
     * geetestRequestData must be non-null because its fields are read directly.
     */
    public static void verify(@Nonnull GTCaptcha4Client geetest, GeetestRequestData geetestRequestData, Action1<String> success, Action2<String, String> fail) {
        Map<String, Object> params = new HashMap<>();
        if (geetestRequestData.riskType != null) {
            params.put("riskType", geetestRequestData.riskType);
        }
        if (geetestRequestData.theme != null) {
            // A theme of "dark" gives display mode 2 and any other theme gives 1. A null theme
            // leaves displayMode out of the params.
            int displayMode = geetestRequestData.theme.equals("dark") ? 2 : 1;
            params.put("displayMode", displayMode);
        }
        GTCaptcha4Config config = new GTCaptcha4Config.Builder()
                .setParams(params)
                .setLanguage(geetestRequestData.lang)
                .setBackgroundColor(Color.TRANSPARENT)
                .setCanceledOnTouchOutside(false)
                .build();
        geetest.init(geetestRequestData.captchaId, config);
        geetest.addOnSuccessListener((isSuccess, captchaResult) -> {
            // Callbacks reporting isSuccess false are dropped, so success fires only with a result
            // string.
            if (!isSuccess) return;
            success.call(captchaResult);
        });
        geetest.addOnFailureListener(
                failResult -> {
                    // Every failure reaches the caller with the fixed code "-10" and the client's
                    // failure result.
                    fail.call("-10", failResult);
                });

        geetest.verifyWithCaptcha();
    }
}
