/*
 * A plus/minus stepper that keeps an integer count from 0 upward, shows it in a text view and
 * reports user changes to an OnNumChangedListener. Each tap adds or subtracts opBaseNum. A
 * positive firstOpBase, however, makes the first step up from 0 jump to that value, and a step
 * down from exactly that value go back to 0. The add button is dimmed and disabled once the count
 * reaches maxNum. Tapping the number can open a dialog for typing a count, and a
 * FirstOpBaseChangeListener can veto those changes.
 */
package com.garvinex.mvvmlib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garvinex.mvvmlib.R;
import com.garvinex.mvvmlib.app.MDApplication;
import com.garvinex.mvvmlib.commdialog.InputNumberDialog;

public class NumberChooseView extends LinearLayout {

    private int subIcon;
    /**
     * Checked after every change to enable or disable the add button.
     */
    private int maxNum = 500;
    private int opBaseNum = 1;
    private int currentNum = 0;

    // 可为负数
    private int firstOpBase = -1;
    private boolean isShowWhenZero;

    private ImageView subBtn, addBtn;
    private TextView numTv;

    private OnNumChangedListener listener;

    private Context mContext;
    private boolean canInputCount;
    private FragmentManager fragmentManager;
    private FirstOpBaseChangeListener firstOpBaseChangeListener;
    private boolean hasMinLimit;

    public FirstOpBaseChangeListener getFirstOpBaseChangeListener() {
        return firstOpBaseChangeListener;
    }

    public void setFirstOpBaseChangeListener(FirstOpBaseChangeListener firstOpBaseChangeListener) {
        this.firstOpBaseChangeListener = firstOpBaseChangeListener;
    }

    public boolean isCanInputCount() {
        return canInputCount;
    }

    /**
     * Passing false leaves in place any click listener added by an earlier call with true. The
     * fragment manager is kept for showing the input dialog.
     */
    public void setCanInputCount(boolean canInputCount, FragmentManager fragmentManager) {
        this.canInputCount = canInputCount;
        this.fragmentManager = fragmentManager;
        if (isCanInputCount()) {
            numTv.setBackgroundColor(Color.parseColor("#F5F5F5"));
            numTv.setOnClickListener(v -> {
                inputCount();
            });
        }
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        if (currentNum < maxNum) {
            setAddBtn(true);
        } else {
            setAddBtn(false);
        }
    }

    public int getFirstOpBase() {
        return firstOpBase;
    }

    public void setFirstOpBase(int firstOpBase) {
        this.firstOpBase = firstOpBase <= 0 ? 1 : firstOpBase;
    }

    public int getSubIcon() {
        return subIcon;
    }

    public void setSubIcon(int subIcon) {
        this.subIcon = subIcon;
        subBtn.setBackgroundResource(subIcon);
    }

    public int getAddIcon() {
        return addIcon;
    }

    public void setAddIcon(int addIcon) {
        this.addIcon = addIcon;
        addBtn.setBackgroundResource(addIcon);
    }

    /**
     * color is a color resource id, resolved through the application's resources rather than this
     * view's context.
     */
    public void setAddBackgroundTint(int color) {
        addBtn.setBackgroundTintList(ColorStateList.valueOf(MDApplication.getInstance().getResources().getColor(color)));
    }

    public void setReduceBackgroundTint(int color) {
        subBtn.setBackgroundTintList(ColorStateList.valueOf(MDApplication.getInstance().getResources().getColor(color)));
    }

    public int getOpBaseNum() {
        return opBaseNum;
    }

    public void setOpBaseNum(int opBaseNum) {
        this.opBaseNum = opBaseNum;
    }

    public void setListener(OnNumChangedListener listener) {
        this.listener = listener;
    }

    public NumberChooseView(Context context) {
        this(context,null);
    }

    public NumberChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * When the attributes are absent, hasMinLimit defaults to true and isShowNumberWhenZero to
     * false. Both are read before initView, which depends on isShowWhenZero.
     */
    public NumberChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberChooseView);
        isShowWhenZero = ta.getBoolean(R.styleable.NumberChooseView_isShowNumberWhenZero, false);
        hasMinLimit = ta.getBoolean(R.styleable.NumberChooseView_hasMinLimit, true);
        ta.recycle();
        initView();
    }

    /**
     * Set before any constructor body runs, so setAddBtn inside initView already has an icon to
     * apply.
     */
    private int addIcon = R.mipmap.icon_shop_add;

    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.number_choose_view,this, true);
        subBtn = root.findViewById(R.id.subBtn);
        addBtn = root.findViewById(R.id.addBtn);
        numTv = root.findViewById(R.id.numTv);

        if (maxNum == 0) {
            setAddBtn(false);
        } else {
            setAddBtn(true);
        }


        subBtn.setOnClickListener(view -> subOP());

        addBtn.setOnClickListener(view -> addOP());

        if (isShowWhenZero) {
            subBtn.setVisibility(VISIBLE);
            numTv.setVisibility(VISIBLE);
            numTv.setText("0");
        }
    }

    /**
     * Updates the text, visibility and add button but does not call the OnNumChangedListener. The
     * value is not checked against maxNum or firstOpBase.
     */
    public void setCurrentNum(int num) {
        currentNum = num;
        numTv.setText(String.valueOf(num));
        if (!isShowWhenZero) {
            if (num == 0) {
                subBtn.setVisibility(INVISIBLE);
                numTv.setVisibility(INVISIBLE);
            } else {
                subBtn.setVisibility(VISIBLE);
                numTv.setVisibility(VISIBLE);
            }
        }
        if (num < maxNum) {
            setAddBtn(true);
        } else {
            setAddBtn(false);
        }
    }

    /**
     * Auto dismiss is off so that a rejected value keeps the dialog open. With a positive
     * firstOpBase and a listener set, checkMinOpBase and firstOpChange must both return true, or
     * the typed count is dropped. An accepted value goes through setCurrentNum and is then
     * reported.
     */
    private void inputCount() {
        InputNumberDialog inputCountDialog = InputNumberDialog.Companion.newInstance(currentNum + "", maxNum, false);
        inputCountDialog.setAutoDismiss(false);
        inputCountDialog.setOnClickListener(tempCurrent -> {
            if (firstOpBase > 0) {
                int currentCount = tempCurrent;
                if(firstOpBaseChangeListener != null && (!firstOpBaseChangeListener.checkMinOpBase(currentCount) || !firstOpBaseChangeListener.firstOpChange(currentCount))){
                    return;
                }
            }
            setCurrentNum(currentNum = tempCurrent);
            if (listener != null) {
                listener.onNumChanged(currentNum);
            }
            inputCountDialog.dismiss();
        }).show(fragmentManager);
    }

    /**
     * Example with opBaseNum 2 and firstOpBase 5: 5 goes to 0, 9 goes to 7, and 1 goes to 0
     * because one step would drop below zero. With isShowWhenZero off, the controls hide when the
     * new count is below one step, which for a step of 1 means at 0.
     */
    private void subOP() {
        if (firstOpBase > 0 && currentNum == firstOpBase) {
            currentNum -= firstOpBase;
        } else {
            if (currentNum - opBaseNum > 0) {
                currentNum -= opBaseNum;
            } else {
                currentNum = 0;
            }
        }
        numTv.setText(String.valueOf(currentNum));
        if (subBtn.getVisibility() == VISIBLE && currentNum - opBaseNum < 0 && !isShowWhenZero) {
            subBtn.setVisibility(INVISIBLE);
            numTv.setVisibility(INVISIBLE);
        }
        if (currentNum < maxNum) {
            setAddBtn(true);
        }
        if (listener != null) {
            listener.onNumChanged(currentNum);
        }
    }

    /**
     * From 0 with a positive firstOpBase, the count jumps to firstOpBase unless firstOpChange
     * returns false. In that case it stays 0, but the listener is still told 0. Otherwise one step
     * is added, so 3 with a step of 2 gives 5.
     */
    private void addOP() {
        if (firstOpBase > 0 && currentNum == 0) {
            int currentCount = firstOpBase;
            if(firstOpBaseChangeListener == null || firstOpBaseChangeListener.firstOpChange(currentCount)){
                currentNum += firstOpBase;
            }
        } else {
            currentNum += opBaseNum;
        }
        numTv.setText(String.valueOf(currentNum));
        if (subBtn.getVisibility() == INVISIBLE && currentNum - opBaseNum >= 0) {
            subBtn.setVisibility(VISIBLE);
            numTv.setVisibility(VISIBLE);
        }
        if (currentNum >= maxNum) {
            setAddBtn(false);
        }
        if (listener != null) {
            listener.onNumChanged(currentNum);
        }
    }

    private void setAddBtn(boolean enabled) {
        if (enabled) {
            addBtn.setAlpha(1f);
            addBtn.setEnabled(true);
        } else {
            addBtn.setAlpha(0.4f);
            addBtn.setEnabled(false);
        }
        addBtn.setBackgroundResource(addIcon);
    }

    public interface OnNumChangedListener {
        void onNumChanged(int currentNum);
    }


    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * checkMinOpBase is consulted only for typed input. firstOpChange is consulted for typed input
     * and for the first add from 0, and false from either blocks the change.
     */
    public interface FirstOpBaseChangeListener{
        boolean checkMinOpBase(int currentCount);
        boolean firstOpChange(int currentCount);
    }
}
