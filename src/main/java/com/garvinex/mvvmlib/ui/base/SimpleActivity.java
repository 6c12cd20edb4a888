package com.garvinex.mvvmlib.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garvinex.mvvmlib.R;
import com.garvinex.mvvmlib.commdialog.MyProgressDialog;
import com.garvinex.mvvmlib.utils.ToastUtil;
import com.garvinex.mvvmlib.widget.MultipleTitleBar;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity: a {@link MultipleTitleBar} above the content inflated from {@link #getLayout()},
 * with an error view over the content that subclasses show when loading fails. onCreate builds the
 * frame, then calls {@link #initTitleBar} and {@link #initEventAndData()} in that order.
 */
public abstract class SimpleActivity extends AppCompatActivity {

    protected Activity mContext;

    private MultipleTitleBar titleBar;
    private View contentView;
    private View errorView;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.mvvm_activity_simple);
        titleBar = findViewById(R.id.mvvm_title_bar);
        errorView = findViewById(R.id.mvvm_error_view);
        ViewGroup container = findViewById(R.id.mvvm_content_container);
        contentView = getLayoutInflater().inflate(getLayout(), container, false);
        // Index 0 keeps the error view drawn above the content.
        container.addView(contentView, 0);
        initTitleBar(titleBar);
        initEventAndData();
    }

    @LayoutRes
    protected abstract int getLayout();

    protected abstract void initTitleBar(MultipleTitleBar multipleTitleBar);

    protected abstract void initEventAndData();

    /**
     * Target of android:onClick="clickButtonActivity" in the content layouts; does nothing here.
     */
    public void clickButtonActivity(View v) {
    }

    /** Second base click handler (ChainStoreActivity calls it before its own switch); does nothing here. */
    public void clickButton(View v) {
    }

    public Activity getMContext() {
        return mContext;
    }

    public MultipleTitleBar getTitleBar() {
        return titleBar;
    }

    public View getContentView() {
        return contentView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void showMsg(String msg) {
        runOnUiThread(() -> ToastUtil.shortShow(msg));
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Colours the status bar. With translucent the window is laid out under the status bar, so the
     * content has to leave room for it itself; darkIcons draws dark status bar icons for light
     * colours (API 23 and up).
     */
    public void setStatusColor(@ColorInt int color, boolean translucent, boolean darkIcons) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = translucent ? flags | layoutFlags : flags & ~layoutFlags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Builds the loading dialog that {@link #showLoading()} shows; called once per activity.
     */
    protected Dialog createDialog() {
        return MyProgressDialog.Companion.createDialog(this, false);
    }

    /**
     * Shows the non-cancelable loading dialog, reusing the one created by an earlier call.
     */
    public void showLoading() {
        if (isFinishing()) {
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

    /** Hands permission answers to EasyPermissions, which tells the screen's PermissionCallbacks. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
