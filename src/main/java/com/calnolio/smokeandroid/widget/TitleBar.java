/*
 * Builds a title bar entirely in code, driven by XML attributes for the title text, the
 * right-button text, the background colour and the elevation. On the left, a clickable row holds
 * the back text and the title, and tapping either one finishes the current activity through
 * AppManager. A back tap also notifies the TitleBarListener if one is set. The right button starts
 * hidden until shwoRightBtn is called, and its clicks go to the listener without a null check. For
 * that reason setTitleBarListener must be called before the button can be tapped.
 */
package com.calnolio.smokeandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnolio.smokeandroid.AppManager;
import com.calnolio.smokeandroid.R;

public class TitleBar extends RelativeLayout {
    private LinearLayout ll;
    private Drawable mBackSrc;
    private String mBackText;
    private String mRightBtnText;
    private LayoutParams llParams;
    private LayoutParams mBackParams;
    private LayoutParams mTitleParams;
    private LayoutParams mRightBtnParams;
    private TitleBarListener listener;
    /**
     * Read from the addElevation attribute, defaulting to true. On API 21 and later it adds a 3dp
     * shadow.
     */
    private boolean addEvalation;

    public TextView getmBack() {
        return mBack;
    }

    private TextView mTitle, mBack, mRigthBtn;
    private int mBgColor;


    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mBackSrc = ta.getDrawable(R.styleable.TitleBar_backSrc);
        // The titleText attribute lands in mBackText, which is shown in mTitle, not in mBack.
        mBackText = ta.getString(R.styleable.TitleBar_titleText);
        mRightBtnText = ta.getString(R.styleable.TitleBar_rightBtnText);
        // Falls back to R.color.white when bgColor is not set in XML.
        mBgColor = ta.getColor(R.styleable.TitleBar_bgColor, getResources().getColor(R.color.white));
        addEvalation = ta.getBoolean(R.styleable.TitleBar_addElevation, true);

        setBackgroundColor(mBgColor);
        // Stops child views from taking focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Every attribute must be read before this line, because the TypedArray cannot be used
        // after it is recycled.
        ta.recycle();

        ll = new LinearLayout(context);
        ll.setClickable(true);

        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        mBack = new TextView(context);
        mRigthBtn = new TextView(context);
        mTitle = new TextView(context);

        // setPadding takes raw pixels, so these gaps do not scale with screen density.
        mBack.setPadding(15, 20, 15, 20);
        mBack.setTextSize(17);
        mBack.setGravity(15);
        mBack.setTextColor(Color.WHITE);
        mTitle.setText(mBackText);
        mTitle.setTextSize(17);

        mTitle.setTextColor(Color.WHITE);

        mRigthBtn.setClickable(true);
        mRigthBtn.setPadding(10, 10, 20, 10);
        mRigthBtn.setText(mRightBtnText);
        mRigthBtn.setTextSize(16);
        mRigthBtn.setTextColor(Color.WHITE);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity();
            }
        });

        mRigthBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used with no null check, so it must be set before the right
                // button is shown and tapped.
                listener.rigthBtnClickListener();
            }
        });

        llParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mBackParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        ll.addView(mBack, mBackParams);
        ll.addView(mTitle, mTitleParams);
        addView(ll, llParams);

        // A tap on mBack closes the activity, as ll does, and tells the listener if one is set.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBack is clickable and handles its own taps, so the row's listener does not fire
                // as well; each tap finishes the activity only once.
                AppManager.getAppManager().finishActivity();
                if (listener != null) listener.mBackClickListener();
            }
        });

        mRightBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mRightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRigthBtn, mRightBtnParams);
        // Starts hidden so that it takes no space; shwoRightBtn is the only call shown that
        // reveals it.
        mRigthBtn.setVisibility(View.GONE);

        if (addEvalation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // For example, at density 2.0, 3dp becomes 6 px.
            setElevation(dp2px(3));
        }

    }

    public void setmBackText(String backText) {
        // Null or empty text leaves the current back text unchanged.
        if (!TextUtils.isEmpty(backText)) {
            mBack.setText(backText);
        }
    }

    public int dp2px(int size) {
        // Multiplies by the display density and then truncates. For example, 3dp at density 1.5
        // gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    public void shwoRightBtn() {
        mRigthBtn.setVisibility(View.VISIBLE);
    }

    /**
     * rigthBtnClickListener fires on right-button taps, and mBackClickListener fires after a back
     * tap has finished the activity.
     */
    public interface TitleBarListener {
        void rigthBtnClickListener();

        void mBackClickListener();
    }

    public void setTitleBarListener(TitleBarListener listener) {
        // Replaces any earlier listener; a null here leaves right-button taps with nothing to
        // call.
        this.listener = listener;
    }
}
