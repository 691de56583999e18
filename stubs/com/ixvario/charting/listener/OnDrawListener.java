/* Stand-in for the chart library's OnDrawListener, written for this project from its callers. */
package com.ixvario.charting.listener;

import com.ixvario.charting.data.DataSet;
import com.ixvario.charting.data.Entry;

public interface OnDrawListener {

    void onEntryAdded(Entry entry);

    void onEntryMoved(Entry entry);

    void onDrawFinished(DataSet<?> dataSet);
}
