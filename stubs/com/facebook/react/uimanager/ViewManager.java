/* Stand-in for React Native's ViewManager, written for this project from its callers; createView and updateProperties do the
   host's part: make a view (with an id, the target tag of its events) and call the @ReactProp setters as JS setting props would. */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.JavaArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        if (view.getId() == View.NO_ID) view.setId(View.generateViewId());
        return view;
    }

    /** Props without a setter are ignored; null for a primitive parameter passes 0 or false. */
    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> e : props.toHashMap().entrySet()) {
            Method setter = findSetter(e.getKey());
            if (setter == null) continue;
            try {
                setter.invoke(this, view, convert(e.getValue(), setter.getParameterTypes()[1]));
            } catch (InvocationTargetException ex) {
                throw new RuntimeException(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    private Method findSetter(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReactProp prop = m.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name)) return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (type == boolean.class) return value != null && (Boolean) value;
        Number n = value instanceof Number ? (Number) value : 0;
        if (type == float.class) return n.floatValue();
        if (type == int.class) return n.intValue();
        if (type == double.class) return n.doubleValue();
        if (value instanceof Map) return WritableNativeMap.of((Map<String, ?>) value);
        if (value instanceof List) return new JavaArray((List<?>) value);
        return value;
    }

    public Map getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public void onDropViewInstance(T view) {
    }

    public void updateExtraData(T root, Object extraData) {
    }
}
