/*
 * Concrete trading view binding that owns two included child bindings and holds no variables of
 * its own. The constructor resolves seven slots through mapBindings, registers both children as
 * contained bindings and invalidates everything. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to both children after handling this binding,
 * so the children stay in step with it. mDirtyFlags, guarded by this object's lock, records which
 * part needs rebinding.
 */
package com.ixvario.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvario.BR;
import com.ixvario.R;

public class LayoutTradingViewBindingImpl extends LayoutTradingViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots match the count given to mapBindings. Slot 0, the root, includes
        // layout_kline_marker into slot 3, and slot 1, the chart container, includes
        // layout_state_view into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_kline_marker"},
            new int[] {3},
            new int[] {R.layout.layout_kline_marker});
        sIncludes.setIncludes(1, 
            new String[] {"layout_state_view"},
            new int[] {2},
            new int[] {R.layout.layout_state_view});
        // Plain views with ids take slots 4 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chart, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.iv_watermark, 6);
    }

    public LayoutTradingViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutTradingViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: field 0 is the state view binding and field 1 the marker binding,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.ixvario.charting.charts.CombinedChart) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (com.ixvario.databinding.LayoutStateViewBinding) bindings[2]
            , (com.ixvario.databinding.LayoutKlineMarkerBinding) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.chartLayout.setTag(null);
        // Marking the children as contained routes their rebind requests through this binding.
        setContainedBinding(this.layoutStateView);
        setContainedBinding(this.markerLayout);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is flag 2, this binding itself; the children's own flags are set by their
                // invalidateAll calls.
                mDirtyFlags = 0x4L;
        }
        layoutStateView.invalidateAll();
        markerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the whole layout.
        if (layoutStateView.hasPendingBindings()) {
            return true;
        }
        if (markerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner so any LiveData in their own expressions follows that
        // lifecycle too.
        layoutStateView.setLifecycleOwner(lifecycleOwner);
        markerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutStateView((com.ixvario.databinding.LayoutStateViewBinding) object, fieldId);
            case 1 :
                return onChangeMarkerLayout((com.ixvario.databinding.LayoutKlineMarkerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutStateView(com.ixvario.databinding.LayoutStateViewBinding LayoutStateView, int fieldId) {
        // Only a whole-object change of the child sets its flag; a change to a single field of the
        // child returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMarkerLayout(com.ixvario.databinding.LayoutKlineMarkerBinding MarkerLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change arriving during their
            // execution sets a fresh flag instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutStateView);
        executeBindingsOn(markerLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutStateView
        flag 1 (0x2L): markerLayout
        flag 2 (0x4L): null
    flag mapping end*/
}
