/* Stand-in for the chart library's IMarker, written for this project from its callers. */
package com.ixvario.charting.components;

import android.graphics.Canvas;

import com.ixvario.charting.data.Entry;
import com.ixvario.charting.highlight.Highlight;
import com.ixvario.charting.utils.MPPointF;

public interface IMarker {

    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
