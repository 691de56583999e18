/*
 * Drives a loading/error/not-supported overlay from a single ChartState. setState shows or hides
 * the overlay's root, spinner and tip text. A tap on the overlay in the error state switches to
 * loading. The state starts as SUCCESS, and KlineUpdater treats any other state as a first load,
 * so it must be set to something else before the first chart update for that update to count as
 * one.
 */
package com.ixvario.market.view;

import android.view.View;

import com.ixvario.charting.ChartState;
import com.ixvario.databinding.LayoutStateViewBinding;

public class StateViewWrapper{
    private ChartState mState = ChartState.SUCCESS;
    private LayoutStateViewBinding mDataBinding;
    private String mErrorText;
    private String mNotSupportText;

    /**
     * Resolves both message resources once, using the overlay's own resources.
     */
    public StateViewWrapper(LayoutStateViewBinding stateViewBinding, int errorTextResId, int notSupportTextResId){
        mDataBinding = stateViewBinding;
        mErrorText = stateViewBinding.getRoot().getResources().getString(errorTextResId);
        mNotSupportText = stateViewBinding.getRoot().getResources().getString(notSupportTextResId);
        init();
    }

    public StateViewWrapper(LayoutStateViewBinding stateViewBinding, String errorText, String notSupportText){
        mDataBinding = stateViewBinding;
        mErrorText = errorText;
        mNotSupportText = notSupportText;
        init();
    }

    private void init(){
        // Only the error state reacts to a tap; it switches to LOADING.
        mDataBinding.getRoot().setOnClickListener(v -> {
            if (mState == ChartState.ERROR) setState(ChartState.LOADING);
        });
    }

    public ChartState getState() {
        return mState;
    }

    public void setState(ChartState state) {
        // Setting the current state again does nothing, so the views are not touched.
        if (this.mState == state) return;
        mState = state;
        switch (state){
            case LOADING:
                mDataBinding.getRoot().setVisibility(View.VISIBLE);
                mDataBinding.loadingView.setVisibility(View.VISIBLE);
                mDataBinding.tvTips.setVisibility(View.GONE);
                break;
            // Hides only the root, leaving the children as the last state set them.
            case SUCCESS:
                mDataBinding.getRoot().setVisibility(View.GONE);
                break;
            case ERROR:
                mDataBinding.tvTips.setText(mErrorText);
                mDataBinding.getRoot().setVisibility(View.VISIBLE);
                mDataBinding.loadingView.setVisibility(View.GONE);
                mDataBinding.tvTips.setVisibility(View.VISIBLE);
                break;
            case NOT_SUPPORT:
                mDataBinding.tvTips.setText(mNotSupportText);
                mDataBinding.getRoot().setVisibility(View.VISIBLE);
                mDataBinding.loadingView.setVisibility(View.GONE);
                mDataBinding.tvTips.setVisibility(View.VISIBLE);
                break;
        }
    }
}
