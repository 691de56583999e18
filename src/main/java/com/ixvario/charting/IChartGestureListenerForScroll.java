package com.ixvario.charting;

/**
 * Gesture callbacks that carry no event details.
 */
public interface IChartGestureListenerForScroll {

    /**
     * Callbacks when the chart is moving
     */
    void onChartGestureMove();

    /**
     * Callbacks when the chart is starting move
     */
    void onChartGestureStart();

    /**
     * Callbacks when the chart is longPressed
     */
    void onChartLongPressed();

    /**
     * Callbacks when the chart stops moving
     */
    void onChartGestureEnd();
}
