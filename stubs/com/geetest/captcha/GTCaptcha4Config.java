/* Stand-in for the Geetest captcha 4 SDK's GTCaptcha4Config, written for this project from its callers. */
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {
    Map<String, Object> mParams;
    String mLanguage;
    int mBackgroundColor;
    boolean mCanceledOnTouchOutside = true;

    public static class Builder {
        private final GTCaptcha4Config mConfig = new GTCaptcha4Config();

        public Builder setParams(Map<String, Object> params) {
            mConfig.mParams = params;
            return this;
        }

        public Builder setLanguage(String language) {
            mConfig.mLanguage = language;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mConfig.mBackgroundColor = color;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mConfig.mCanceledOnTouchOutside = cancel;
            return this;
        }

        public GTCaptcha4Config build() {
            return mConfig;
        }
    }
}
