/*
 * Binds a landscape marker layout: a ConstraintLayout root holding two LinearLayout rows that
 * include seven copies of the marker item layout, plus a time text view. The constructor takes the
 * view array from mapBindings, hands the slots to the superclass fields, and links each included
 * binding to this one. mDirtyFlags is shared by all methods; bits 0–6 each stand for one included
 * binding and bit 7 for a full refresh. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass the same call on to all seven children. No variables are stored, so a
 * binding pass only runs the children's own pending work.
 */
package com.ixvario.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixvario.BR;
import com.ixvario.R;

public class LayoutKlineMarkerBindingLandImpl extends LayoutKlineMarkerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // The 11 slots are: 0 for the root, 1 and 2 for the two rows, 3 to 9 for the included
        // items, and 10 for the time text view.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The four includes inside the row in slot 1 go to slots 3–6, and all of them use the same
        // item layout resource.
        sIncludes.setIncludes(1,
                new String[] {"layout_marker_item", "layout_marker_item", "layout_marker_item", "layout_marker_item"},
                new int[] {3, 4, 5, 6},
                new int[] {R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item});
        // The row in slot 2 holds three more includes, which go to slots 7–9.
        sIncludes.setIncludes(2,
                new String[] {"layout_marker_item", "layout_marker_item", "layout_marker_item"},
                new int[] {7, 8, 9},
                new int[] {R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item});
        // The time text view is the only view found by its id rather than by a binding tag; it
        // takes slot 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 10);
    }


    public LayoutKlineMarkerBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills an array of 11 views and bindings,
        // indexed by the slots set in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutKlineMarkerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 7 gives one observable slot to each included binding; this matches
        // localFieldId 0–6 in onFieldChange. Two arguments are null, so those superclass fields
        // stay null in this binding and code that reads them must allow for that.
        super(bindingComponent, root, 7
            , null, (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[9], (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[5]
            , (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[4], (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[7], (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2], null, (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[8]
            , (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[3], (com.ixvario.widget.AutofitTextView) bindings[10], (com.ixvario.databinding.LayoutMarkerItemBinding) bindings[6]
            );
        // setContainedBinding can only run after super has assigned the fields. It makes each
        // child send its rebind requests through this parent.
        setContainedBinding(this.change);
        setContainedBinding(this.changePercent);
        setContainedBinding(this.close);
        setContainedBinding(this.high);
        // The two rows and the root are cleared of the tags that mapBindings read, so those tags
        // are not matched again.
        this.layout1.setTag(null);
        this.layout2.setTag(null);
        setContainedBinding(this.low);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.open);
        setContainedBinding(this.vol);
        // Tagging the root with this binding lets a later bind call on the same view return this
        // instance.
        setRootTag(root);
        // The first invalidateAll marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is bit 7, the full-refresh flag; assigning it replaces any per-child bits
                // left from before.
                mDirtyFlags = 0x80L;
        }
        // Each child is invalidated too, so it rebinds its own views when executeBindings runs it.
        open.invalidateAll();
        close.invalidateAll();
        changePercent.invalidateAll();
        vol.invalidateAll();
        high.invalidateAll();
        low.invalidateAll();
        change.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked in a fixed order, and the first one with work pending makes the
        // result true.
        if (open.hasPendingBindings()) {
            return true;
        }
        if (close.hasPendingBindings()) {
            return true;
        }
        if (changePercent.hasPendingBindings()) {
            return true;
        }
        if (vol.hasPendingBindings()) {
            return true;
        }
        if (high.hasPendingBindings()) {
            return true;
        }
        if (low.hasPendingBindings()) {
            return true;
        }
        if (change.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding gets the same owner, so any LiveData it observes follows that same
        // lifecycle.
        open.setLifecycleOwner(lifecycleOwner);
        close.setLifecycleOwner(lifecycleOwner);
        changePercent.setLifecycleOwner(lifecycleOwner);
        vol.setLifecycleOwner(lifecycleOwner);
        high.setLifecycleOwner(lifecycleOwner);
        low.setLifecycleOwner(lifecycleOwner);
        change.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id picks which child changed. For example, id 3 goes to onChangeClose, which sets
        // 0x8 when the whole binding changed. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHigh((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 1 :
                return onChangeChange((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 2 :
                return onChangeVol((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 3 :
                return onChangeClose((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 4 :
                return onChangeChangePercent((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 5 :
                return onChangeLow((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
            case 6 :
                return onChangeOpen((com.ixvario.databinding.LayoutMarkerItemBinding) object, fieldId);
        }
        return false;
    }
    // A field id of BR._all means every property of the included binding changed.
    private boolean onChangeHigh(com.ixvario.databinding.LayoutMarkerItemBinding High, int fieldId) {
        // Only a change with id BR._all sets bit 0 (0x1). Any other property id returns false and
        // leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChange(com.ixvario.databinding.LayoutMarkerItemBinding Change, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVol(com.ixvario.databinding.LayoutMarkerItemBinding Vol, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClose(com.ixvario.databinding.LayoutMarkerItemBinding Close, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChangePercent(com.ixvario.databinding.LayoutMarkerItemBinding ChangePercent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLow(com.ixvario.databinding.LayoutMarkerItemBinding Low, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOpen(com.ixvario.databinding.LayoutMarkerItemBinding Open, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change raised during this pass
            // sets its bit again instead of being wiped.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings right away, in the same order used
        // by invalidateAll.
        executeBindingsOn(open);
        executeBindingsOn(close);
        executeBindingsOn(changePercent);
        executeBindingsOn(vol);
        executeBindingsOn(high);
        executeBindingsOn(low);
        executeBindingsOn(change);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): High
        flag 1 (0x2L): Change
        flag 2 (0x4L): Vol
        flag 3 (0x8L): Close
        flag 4 (0x10L): ChangePercent
        flag 5 (0x20L): Low
        flag 6 (0x40L): Open
        flag 7 (0x80L): null
    flag mapping end*/
}
