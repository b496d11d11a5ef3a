/* Stand-in for otaliastudios Autocomplete (library not served): watches an EditText and, while the policy
   sees a query at the cursor, shows the presenter's view in a popup under it; a clicked item goes to the callback. */
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Re-checks the policy only when the text changes; the library also watches selection changes, so
 * here moving the cursor alone neither shows nor dismisses the popup.
 */
public final class Autocomplete<T> implements TextWatcher {
    private final EditText mSource;
    private final AutocompletePolicy mPolicy;
    private final AutocompletePresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final PopupWindow mPopup;

    private Autocomplete(Builder<T> builder) {
        mSource = builder.source;
        mPolicy = builder.policy != null ? builder.policy : new CharPolicy('@');
        mPresenter = builder.presenter;
        mCallback = builder.callback;
        mPopup = new PopupWindow(mSource.getContext());
        mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setElevation(builder.elevation);
        mPopup.setBackgroundDrawable(builder.background);
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(() -> {
            if (mPresenter != null) mPresenter.onViewHidden();
            if (mCallback != null) mCallback.onPopupVisibilityChanged(false);
        });
        if (mPresenter != null) {
            mPresenter.registerClickProvider(item -> {
                if (mCallback == null || mCallback.onPopupItemClicked(mSource.getText(), item)) dismissPopup();
            });
        }
        mSource.addTextChangedListener(this);
    }

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    public void dismissPopup() {
        if (mPopup.isShowing()) mPopup.dismiss();
        mPolicy.onDismiss(mSource.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mPresenter == null) return;
        int cursor = Selection.getSelectionEnd(s);
        if (mPolicy.shouldShowPopup(s, cursor)) {
            if (!mPopup.isShowing() && mSource.getWindowToken() != null) {
                mPopup.setContentView(mPresenter.getView());
                mPopup.showAsDropDown(mSource);
                mPresenter.onViewShown();
                if (mCallback != null) mCallback.onPopupVisibilityChanged(true);
            }
            mPresenter.onQuery(mPolicy.getQuery(s));
        } else if (mPopup.isShowing() && mPolicy.shouldDismissPopup(s, cursor)) {
            dismissPopup();
        }
    }

    public static final class Builder<T> {
        private final EditText source;
        private float elevation;
        private Drawable background;
        private AutocompletePolicy policy;
        private AutocompletePresenter<T> presenter;
        private AutocompleteCallback<T> callback;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) { this.elevation = elevation; return this; }
        public Builder<T> with(Drawable background) { this.background = background; return this; }
        public Builder<T> with(AutocompletePolicy policy) { this.policy = policy; return this; }
        public Builder<T> with(AutocompletePresenter<T> presenter) { this.presenter = presenter; return this; }
        public Builder<T> with(AutocompleteCallback<T> callback) { this.callback = callback; return this; }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
