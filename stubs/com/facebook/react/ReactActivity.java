/* Stand-in for React Native's ReactActivity, written for this project: the activity the JS app would run in. */
package com.facebook.react;

import androidx.fragment.app.FragmentActivity;

public class ReactActivity extends FragmentActivity {
}
