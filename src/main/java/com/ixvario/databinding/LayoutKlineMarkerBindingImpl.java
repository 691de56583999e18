/*
 * Binds the portrait marker layout, where each of the seven data items is a nested binding of
 * layout_marker_item. mapBindings fills thirteen slots from the include table and the id map. The
 * constructor casts them into the base fields and registers the items as contained bindings. From
 * then on, invalidation, the pending check, the lifecycle owner and execution are each forwarded
 * to every item in mItems. Bits 0 to 6 of the dirty flag mark item changes and bit 7 marks a full
 * invalidation.
 */
package com.ixvario.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ixvario.BR;
import com.ixvario.R;

/**
 * The portrait layout_kline_marker: the slots of the landscape one (root 0, rows 1 and 2, the seven
 * included items 3 to 9, tv_time 10), plus the background 11 and the divider line 12 found by id.
 */
public class LayoutKlineMarkerBindingImpl extends LayoutKlineMarkerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Thirteen slots, 0 to 12. Each setIncludes names the container slot, the slots its
        // included bindings go into, and their layouts, so row slot 1 holds items 3 to 6 and row
        // slot 2 holds items 7 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[] {"layout_marker_item", "layout_marker_item", "layout_marker_item", "layout_marker_item"},
                new int[] {3, 4, 5, 6},
                new int[] {R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item});
        sIncludes.setIncludes(2,
                new String[] {"layout_marker_item", "layout_marker_item", "layout_marker_item"},
                new int[] {7, 8, 9},
                new int[] {R.layout.layout_marker_item, R.layout.layout_marker_item, R.layout.layout_marker_item});
        // Slots 10 to 12 come from ids. Slots 0 to 9 are the root, the two rows and the include
        // table's items.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 10);
        sViewsWithIds.put(R.id.bg, 11);
        sViewsWithIds.put(R.id.line, 12);
    }

    // The included items, in slot order.
    private final LayoutMarkerItemBinding[] mItems;

    public LayoutKlineMarkerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LayoutKlineMarkerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local fields, one per included item. Each slot must reach its matching field: for
        // example, open takes slot 3 and change takes slot 9, as in the include table.
        super(bindingComponent, root, 7
            , (android.view.View) bindings[11], (LayoutMarkerItemBinding) bindings[9], (LayoutMarkerItemBinding) bindings[5]
            , (LayoutMarkerItemBinding) bindings[4], (LayoutMarkerItemBinding) bindings[7], (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2], (android.view.View) bindings[12], (LayoutMarkerItemBinding) bindings[8]
            , (LayoutMarkerItemBinding) bindings[3], (com.ixvario.widget.AutofitTextView) bindings[10], (LayoutMarkerItemBinding) bindings[6]
            );
        // Built before invalidateAll below, which iterates over it. setContainedBinding links each
        // item to this binding, so a rebind request from an item goes through the parent.
        mItems = new LayoutMarkerItemBinding[] {open, close, changePercent, vol, high, low, change};
        for (LayoutMarkerItemBinding item : mItems) {
            setContainedBinding(item);
        }
        this.layout1.setTag(null);
        this.layout2.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is bit 7, just above the seven item bits, and it is set alone; after that,
                // every item is invalidated as well.
                mDirtyFlags = 0x80L;
        }
        for (LayoutMarkerItemBinding item : mItems) {
            item.invalidateAll();
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first; any item with work left also counts as
        // pending.
        for (LayoutMarkerItemBinding item : mItems) {
            if (item.hasPendingBindings()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the items observe with the same owner as the panel.
        for (LayoutMarkerItemBinding item : mItems) {
            item.setLifecycleOwner(lifecycleOwner);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id BR._all means every property of the included item changed; flag n is local field n.
        if (fieldId == BR._all) {
            synchronized(this) {
                // For example, a change on local field 2 sets 0x4.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The items rebind within this same pass, after the flags are cleared.
        for (LayoutMarkerItemBinding item : mItems) {
            executeBindingsOn(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
