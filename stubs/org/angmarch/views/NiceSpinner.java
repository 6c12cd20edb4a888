// Stand-in for NiceSpinner, which is not served here: a text view showing the selected item that opens a drop-down of its items on click and reports the pick.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected item's text with a down arrow at its end. A click first runs the app's own
 * click listener, then opens (or closes) a drop-down under the spinner listing the items attached
 * at that moment; tapping one selects it, shows its text, closes the drop-down and tells the
 * {@link OnSpinnerItemSelectedListener} its index. Selecting from code tells nobody.
 */
public class NiceSpinner extends AppCompatTextView {
    private final List<Object> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private OnSpinnerItemSelectedListener mListener;
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        setSingleLine();
        float density = getResources().getDisplayMetrics().density;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, new ArrowDrawable(getCurrentTextColor(), (int) (12 * density)), null);
        setCompoundDrawablePadding((int) (8 * density));
    }

    /**
     * Replaces the items, selects the first one and shows its text (an empty list clears the
     * text). An open drop-down shows the new items.
     */
    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        mSelectedIndex = 0;
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
        if (mPopup != null) {
            mPopup.setAdapter(createAdapter());
        }
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        mListener = listener;
    }

    public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
        return mListener;
    }

    /**
     * Selects the item at this index and shows its text, without telling the listener.
     *
     * @throws IllegalArgumentException when there is no item at that index
     */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= mItems.size()) {
            throw new IllegalArgumentException("Position must be between 0 and the item count, got " + position);
        }
        mSelectedIndex = position;
        setText(String.valueOf(mItems.get(position)));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (isEnabled()) {
            if (isDropDownShowing()) {
                dismissDropDown();
            } else {
                showDropDown();
            }
        }
        return true;
    }

    public boolean isDropDownShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    /** Opens the drop-down under the spinner; nothing opens without items. */
    public void showDropDown() {
        if (mItems.isEmpty()) {
            return;
        }
        if (mPopup == null) {
            mPopup = new ListPopupWindow(getContext());
            mPopup.setAnchorView(this);
            mPopup.setModal(true);
            mPopup.setOnItemClickListener((parent, view, position, id) -> {
                if (position < 0 || position >= mItems.size()) {
                    return;
                }
                mSelectedIndex = position;
                setText(String.valueOf(mItems.get(position)));
                dismissDropDown();
                if (mListener != null) {
                    mListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            });
        }
        mPopup.setAdapter(createAdapter());
        mPopup.show();
        if (mPopup.getListView() != null) {
            mPopup.getListView().setSelection(mSelectedIndex);
        }
    }

    public void dismissDropDown() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    private ArrayAdapter<Object> createAdapter() {
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(mItems));
    }

    /** The small down-pointing triangle at the end of the text. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        ArrowDrawable(int color, int size) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            mSize = size;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            float h = b.height() / 2f;
            float top = b.top + (b.height() - h) / 2f;
            mPath.reset();
            mPath.moveTo(b.left, top);
            mPath.lineTo(b.right, top);
            mPath.lineTo(b.exactCenterX(), top + h);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
