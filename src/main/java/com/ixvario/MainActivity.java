package com.ixvario;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.geetest.captcha.GTCaptcha4Client;

/**
 * The activity the React Native app runs in. It holds the captcha client NativeUtils verifies
 * with.
 */
public class MainActivity extends ReactActivity {

    private GTCaptcha4Client mGtCaptcha4Client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGtCaptcha4Client = GTCaptcha4Client.getClient(this);
    }

    public GTCaptcha4Client getGtCaptcha4Client() {
        return mGtCaptcha4Client;
    }
}
