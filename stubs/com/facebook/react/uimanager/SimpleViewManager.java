/* Stand-in for React Native's SimpleViewManager, written for this project: the ViewManager base the app's view managers extend. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
