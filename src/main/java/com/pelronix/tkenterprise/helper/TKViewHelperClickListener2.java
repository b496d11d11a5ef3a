/*
 * Holds the fourteen values given to its constructor and, on click, forwards all of them plus the
 * clicked view to TKViewHelper.onFieldReactionAltClick. Apart from that target method it matches
 * TKViewHelperClickListener1 field for field, so a click can reach either handler with the same
 * data depending on which listener was attached.
 */
package com.pelronix.tkenterprise.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelronix.tkenterprise.pojo.Field;
import com.pelronix.tkenterprise.pojo.Reactions.FieldReaction;

public final class TKViewHelperClickListener2 implements View.OnClickListener {
    public final String firstValue;
    public final com.pelronix.tkenterprise.pojo.Module module;
    public final TKDbHelper dbHelper;
    public final Field field;
    public final AppCompatTextView textView;
    public final ImageView imageView;
    public final FieldReaction fieldReaction;
    public final String secondValue;
    public final Context context;
    public final AppCompatTextView secondTextView;
    public final AppCompatTextView thirdTextView;
    public final AppCompatTextView fourthTextView;
    /**
     * Kept apart from dbHelper and passed in its own position, so mixing the two at construction
     * changes which one the handler gets in each slot.
     */
    public final TKDbHelper secondDbHelper;
    /**
     * Declared last but passed first, both to the constructor and to the handler.
     */
    public final TKViewHelper viewHelper;

    /**
     * Parameter order matches the forwarding order in onClick; a change to one needs the same
     * change in the other and in the handler.
     */
    public TKViewHelperClickListener2(TKViewHelper viewHelper, String firstValue, com.pelronix.tkenterprise.pojo.Module module, TKDbHelper dbHelper, Field field, AppCompatTextView textView, ImageView imageView, FieldReaction fieldReaction, String secondValue, Context context, AppCompatTextView secondTextView, AppCompatTextView thirdTextView, AppCompatTextView fourthTextView, TKDbHelper secondDbHelper) {
        this.viewHelper = viewHelper;
        this.firstValue = firstValue;
        this.module = module;
        this.dbHelper = dbHelper;
        this.field = field;
        this.textView = textView;
        this.imageView = imageView;
        this.fieldReaction = fieldReaction;
        this.secondValue = secondValue;
        this.context = context;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.secondDbHelper = secondDbHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each click forwards the stored references as they are now, with the clicked view as the
        // fifteenth argument.
        TKViewHelper.onFieldReactionAltClick(this.viewHelper, this.firstValue, this.module, this.dbHelper, this.field, this.textView, this.imageView, this.fieldReaction, this.secondValue, this.context, this.secondTextView, this.thirdTextView, this.fourthTextView, this.secondDbHelper, view);
    }
}
