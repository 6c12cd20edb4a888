package com.garvinex.mvvmlib.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garvinex.mvvmlib.commdialog.MyProgressDialog;

/**
 * Base dialog: inflates {@link #getLayoutId()}, calls {@link #initEventAndData()} once the view
 * exists, and sizes its window on every start.
 * <p>
 * Sizes are in dp. A width of 0 fills the screen less {@link #margin} on each side, a height of 0
 * wraps the content, and negative values are taken as the LayoutParams constants MATCH_PARENT and
 * WRAP_CONTENT. {@link #outCancel} decides whether back and outside taps close the dialog.
 */
public abstract class SimpleDialog extends DialogFragment {

    protected View mView;
    protected Activity mContext;

    protected int margin;
    protected int gravity = Gravity.CENTER;
    protected boolean outCancel = true;
    private int width;
    private int height;

    private Dialog loadingDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEventAndData();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    private void applyWindowParams() {
        setCancelable(outCancel);
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(outCancel);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The layout draws its own background; the window adds none and no padding.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        if (width == 0) {
            lp.width = metrics.widthPixels - 2 * dp2px(margin, metrics);
        } else {
            lp.width = width < 0 ? width : dp2px(width, metrics);
        }
        if (height == 0) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = height < 0 ? height : dp2px(height, metrics);
        }
        window.setAttributes(lp);
    }

    private static int dp2px(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public View getMView() {
        return mView;
    }

    /** Non-null once the layout is inflated, so Kotlin subclasses call view.findViewById(...) directly. */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    /** A view of the inflated layout, by id. */
    public <T extends View> T getView(int id) {
        return getView().findViewById(id);
    }

    /**
     * Left and right margin in dp, used when the width is 0.
     */
    public SimpleDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public SimpleDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public SimpleDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public SimpleDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public SimpleDialog setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Adds the dialog to the manager; a null manager, one that has saved its state, or a dialog
     * that is already added shows nothing.
     */
    public void show(@Nullable FragmentManager manager) {
        if (manager == null || manager.isStateSaved() || isAdded()) {
            return;
        }
        show(manager, getClass().getName());
    }

    public void showLoading() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = MyProgressDialog.Companion.createDialog(mContext, false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
