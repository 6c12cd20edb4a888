package com.garvinex.mvvmlib.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvinex.mvvmlib.R;
import com.garvinex.mvvmlib.commdialog.MyProgressDialog;
import com.garvinex.mvvmlib.utils.ToastUtil;

/**
 * Base fragment: the content inflated from {@link #getLayoutId()} with an error view over it.
 * {@link #initEventAndData()} runs lazily, the first time the fragment is resumed and not hidden
 * after its view was created; {@link #isLoaded()} tells whether that has happened for the current
 * view.
 */
public abstract class SimpleFragment extends Fragment {

    /** Root view returned from onCreateView; it holds the content and the error view. */
    protected View mView;
    protected Activity mActivity;
    protected Context mContext;

    private View contentView;
    private View errorView;
    private Dialog loadingDialog;
    private boolean isLoaded;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initEventAndData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.mvvm_fragment_simple, container, false);
        errorView = root.findViewById(R.id.mvvm_error_view);
        contentView = inflater.inflate(getLayoutId(), root, false);
        // Index 0 keeps the error view drawn above the content.
        root.addView(contentView, 0);
        mView = root;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfNeeded();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadIfNeeded();
        }
    }

    private void loadIfNeeded() {
        if (!isLoaded && !isHidden() && getView() != null) {
            isLoaded = true;
            initEventAndData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view needs its own initEventAndData.
        isLoaded = false;
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public Activity getMActivity() {
        return mActivity;
    }

    public Context getMContext() {
        return mContext;
    }

    public View getContentView() {
        return contentView;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * Builds the loading dialog that {@link #showLoading()} shows; called once per fragment.
     */
    protected Dialog createDialog() {
        return MyProgressDialog.Companion.createDialog(mActivity, false);
    }

    public void showLoading() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMsg(String msg) {
        ToastUtil.shortShow(msg);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /**
     * Null entries are skipped.
     */
    public void goneView(View... views) {
        setVisibility(View.GONE, views);
    }

    public void visibleView(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
