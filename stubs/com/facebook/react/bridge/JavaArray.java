/* Part of the React Native stand-in, written for this project: a ReadableArray over a List, as JS would pass an array. */
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JavaArray implements ReadableArray {
    private final List<Object> mList = new ArrayList<>();

    /** Nested Maps become WritableNativeMaps and Lists JavaArrays. */
    public JavaArray(List<?> values) {
        for (Object value : values) {
            mList.add(WritableNativeMap.wrap(value));
        }
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mList.get(index)).intValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mList.get(index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mList) {
            list.add(WritableNativeMap.unwrap(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return new JSONArray(toArrayList()).toString();
    }
}
