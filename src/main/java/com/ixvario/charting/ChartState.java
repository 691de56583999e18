/*
 * Four states a chart's content can report.
 */
package com.ixvario.charting;

public enum ChartState {
    LOADING,
    SUCCESS,
    ERROR,
    NOT_SUPPORT
}
