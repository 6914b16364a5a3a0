/*
 * Base for dialogs tied to an activity that look up their layouts, views and resources by name
 * through GetResUtils. A subclass calls setLayoutByName, which picks the portrait or landscape
 * layout, sets it, and then runs the subclass's initView and initData in that order. The window
 * has no title and a transparent background. Helpers cover click throttling, toasts, and sizing
 * the window to fit an image's aspect ratio.
 */
package com.qk.plugin.qkfx.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.qk.plugin.qkfx.utils.GetResUtils;

public abstract class BaseDialog extends Dialog {
    private final Activity mActivity;
    private final String dialogName;
    private long lastClick = 0;

    /**
     * The no-title feature is requested here because Android rejects requestWindowFeature once
     * content has been added, and setLayoutByName adds content later. The transparent background
     * lets the layout's own shape show without the default dialog frame.
     */
    public BaseDialog(Activity mActivity, String dialogName) {
        super(mActivity);
        this.mActivity = mActivity;
        this.dialogName = dialogName;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does nothing when the activity is missing or finishing, so neither hook runs in that case.
     * initView must run before initData because subclasses bind views in the first and use them in
     * the second.
     */
    public void setLayoutByName(String pName, String lName) {
        if (mActivity == null || mActivity.isFinishing()) return;
        int layoutId;
        if (!isLandscape()) {
            layoutId = GetResUtils.getLayoutId(this.mActivity, pName);
        } else {
            layoutId = GetResUtils.getLayoutId(this.mActivity, lName);
        }
        setContentView(layoutId);
        initView();
        initData();
    }

    public boolean isLandscape() {
        if (mActivity == null) return false;
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public abstract void initView();

    public abstract void initData();

    public void toast(String msg) {
        if (mActivity == null || mActivity.isFinishing()) return;
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false when 1000 ms or less have passed since the last accepted call, and leaves the
     * stored time unchanged. Otherwise it stores the current time and returns true, so a true
     * result means the click may go ahead.
     */
    protected boolean isFastClick() {
        if ((System.currentTimeMillis() - lastClick) <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * The cast is unchecked and takes whatever type the caller assigns to, so a mismatch shows up
     * as a ClassCastException at the call site.
     */
    protected <T> T findViewId(String id) {
        return (T) findViewById(GetResUtils.getId(mActivity, id));
    }

    protected int findStringId(String id) {
        return GetResUtils.getStringId(mActivity, id);
    }

    protected int findColorId(String id) {
        return GetResUtils.getColorId(mActivity, id);
    }

    protected int findDrawableId(String id) {
        return GetResUtils.getDrawableId(mActivity, id);
    }

    /**
     * 显式设置Dialog窗口尺寸（单位：像素）
     */
    protected void setDialogSize(int width, int height) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * 根据屏幕尺寸和图片宽高比，计算要设置的Dialog宽高（像素）
     * 优先填满可用区域，同时保持图片原始比例，不拉伸不裁剪
     *
     * @param widthRatio  宽度占屏幕比例（0~1）
     * @param heightRatio 高度占屏幕比例（0~1）
     * @param aspectRatio 图片宽/高比
     * @return int[]{dialogWidth, dialogHeight}
     */
    protected int[] resolveDialogSize(float widthRatio, float heightRatio, float aspectRatio) {
        // Returns {0, 0} without an activity or with a non-positive ratio, which also avoids
        // dividing by zero below. Example: a 1080x1920 screen at 0.8 gives 864x1536 available.
        // Aspect 2.0 gives 864x432, which fits. Aspect 0.25 gives a height of 3456, so the height
        // is capped to 1536 and the width becomes 384.
        if (mActivity == null || aspectRatio <= 0) return new int[]{0, 0};

        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

        int availableWidth = Math.round(screenWidth * widthRatio);
        int availableHeight = Math.round(screenHeight * heightRatio);

        // 先按宽度尝试填满
        int dialogWidth = availableWidth;
        int dialogHeight = Math.round(dialogWidth / aspectRatio);

        // 如果算出的高度超出可用高度，改为按高度反推宽度（保证不撑满超出）
        if (dialogHeight > availableHeight) {
            dialogHeight = availableHeight;
            dialogWidth = Math.round(dialogHeight * aspectRatio);
        }

        return new int[]{dialogWidth, dialogHeight};
    }

}
