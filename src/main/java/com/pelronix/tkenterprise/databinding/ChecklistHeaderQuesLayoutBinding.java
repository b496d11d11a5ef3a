/*
 * Gives typed access to the four views of the checklist_header_ques_layout layout and offers the
 * ways to get an instance for it. Callers either inflate the layout with an inflate overload or
 * wrap a view that is already inflated with bind. Both paths go through the ViewDataBinding
 * helpers, which build the concrete subclass and pass the views they find to the protected
 * constructor. The view fields are final and set only there, so they stay fixed for the life of
 * the binding.
 */
package com.pelronix.tkenterprise.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkenterprise.R;

public abstract class ChecklistHeaderQuesLayoutBinding extends ViewDataBinding {

    protected ChecklistHeaderQuesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               ImageView imChecklistquesExpand, LinearLayout linExpand, RecyclerView rvQuestion,
                                               TextView tvQuesHeader) {
        // The local field count is the number of observable fields this binding watches, and the
        // concrete subclass passes zero.
        super(_bindingComponent, _root, _localFieldCount);
        this.imChecklistquesExpand = imChecklistquesExpand;
        this.linExpand = linExpand;
        this.rvQuestion = rvQuestion;
        this.tvQuesHeader = tvQuesHeader;
    }

    @NonNull
    public final ImageView imChecklistquesExpand;

    @NonNull
    public final LinearLayout linExpand;

    @NonNull
    public final RecyclerView rvQuestion;

    @NonNull
    public final TextView tvQuesHeader;

    /**
     * Uses the process-wide default binding component, so most callers need only this overload;
     * root and attachToRoot carry their usual LayoutInflater meaning.
     */
    @NonNull
    public static ChecklistHeaderQuesLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChecklistHeaderQuesLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup root, boolean attachToRoot,
                                                           @Nullable Object rootContainingFragment) {
        // The cast relies on inflateInternal returning the binding class tied to this layout
        // resource.
        return (ChecklistHeaderQuesLayoutBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.checklist_header_ques_layout, root, attachToRoot, rootContainingFragment);
    }

    @NonNull
    public static ChecklistHeaderQuesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChecklistHeaderQuesLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable Object rootContainingFragment) {
        // Inflates without a parent, so the new root is not attached to anything.
        return (ChecklistHeaderQuesLayoutBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.checklist_header_ques_layout, null, false, rootContainingFragment);
    }

    /**
     * Binds a view that was already inflated from this layout instead of inflating a new one.
     */
    @Nullable
    public static ChecklistHeaderQuesLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static ChecklistHeaderQuesLayoutBinding bind(@NonNull View view,
                                                        @Nullable Object rootContainingFragment) {
        return (ChecklistHeaderQuesLayoutBinding) bind(rootContainingFragment, view, R.layout.checklist_header_ques_layout);
    }
}
