/*
 * Shows a remote image in a borderless dialog sized to the image; tapping an opaque pixel opens a
 * link in a browser, and tapping a transparent pixel closes the dialog. showIcon resets state and
 * loads the image with Glide. When the image arrives, its transparent border is cropped off, the
 * view and window are sized to the cropped bitmap's aspect ratio, and the bitmap is kept in
 * displayBitmap. The touch listener maps each press from view coordinates into that bitmap,
 * assuming the image is drawn scaled to fit and centered, then reads that pixel's alpha. Touches
 * outside the window pass through to the activity beneath.
 */
package com.qk.plugin.qkfx.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.qk.plugin.qkfx.base.BaseDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageDialog extends BaseDialog {

    /**
     * Caps the image at 80% of the screen width and height; resolveDialogSize decides which of the
     * two limits binds.
     */
    private static final float DIALOG_MAX_WIDTH_RATIO = 0.8f;
    private static final float DIALOG_MAX_HEIGHT_RATIO = 0.8f;

    private final Activity mActivity;
    private ImageView iconIv;
    private String popUpGameUrl;
    /**
     * Holds the cropped bitmap currently shown, or null while loading or after a failed load. Hit
     * testing reads its pixels, so it must be the same bitmap the view draws.
     */
    private Bitmap displayBitmap;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so whether the dialog dismisses or opens the link
     * depends on where the press started, not where it was released.
     */
    private boolean touchDownOnTransparentArea;

    public ImageDialog(Activity activity) {
        super(activity, "BulletinDialog");
        this.mActivity = activity;
        setCancelable(true);
        // Loads the layout and runs initView and initData, so iconIv and its touch listener exist
        // once the constructor returns.
        setLayoutByName("qk_plugin_image_dialog", "qk_plugin_image_dialog");
        enableOutsideTouchPassthrough();
    }

    @Override
    public void initView() {
        iconIv = findViewId("qk_plugin_image_iv");
    }

    @Override
    public void initData() {
        iconIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ImageDialogTouch", "action=" + event.getAction()
                        + ", x=" + event.getX()
                        + ", y=" + event.getY()
                        + ", viewW=" + v.getWidth()
                        + ", viewH=" + v.getHeight()
                        + ", bitmap=" + (displayBitmap == null ? "null" : (displayBitmap.getWidth() + "x" + displayBitmap.getHeight())));

                // Returning true on ACTION_DOWN keeps the rest of the gesture, including
                // ACTION_UP, coming to this view. With no bitmap loaded the flag stays false.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    touchDownOnTransparentArea = displayBitmap != null
                        && isTouchOnTransparentPixel(iconIv, event.getX(), event.getY());
                    Log.d("ImageDialogTouch", "down hit transparent=" + touchDownOnTransparentArea);
                    return true;
                }

                if(event.getAction() == MotionEvent.ACTION_UP){
                    // The checks run in order: a press that started on a transparent pixel
                    // dismisses at once, a press while nothing is loaded is ignored, and only then
                    // does the one-second throttle apply before the link opens.
                    if (touchDownOnTransparentArea) {
                        Log.d("ImageDialogTouch", "hit transparent area, dismiss dialog");
                        dismiss();
                        return true;
                    }

                    if (displayBitmap == null) {
                        Log.d("ImageDialogTouch", "displayBitmap is null, ignore up");
                        return true;
                    }

                    if (!isFastClick()) {
                        Log.d("ImageDialogTouch", "fast click blocked");
                        return true;
                    }
                    Log.d("ImageDialogTouch", "hit opaque area, open browser");
                    openBrowser();
                    return true;
                }

                return true;
            }
        });
    }

    public void showIcon(final String iconUrl, String gameUrl) {
        this.popUpGameUrl = gameUrl;
        // Clears the previous image before loading, so a tap during the load is not tested against
        // the old bitmap.
        displayBitmap = null;
        iconIv.setImageDrawable(null);
        enableOutsideTouchPassthrough();

        Glide.with(mActivity)
                .load(iconUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // displayBitmap is assigned before the bitmap is shown, and the view and
                        // window are resized to the cropped size, so drawn pixels and hit-tested
                        // pixels match.
                        Bitmap clippedBitmap = clipTransparentBorder(resource);
                        displayBitmap = clippedBitmap;
                        applyDialogImageSize(clippedBitmap.getWidth(), clippedBitmap.getHeight());
                        iconIv.setImageBitmap(clippedBitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Log.d("com.qk.plugin.qkfx", "Failed to load popup image: " + iconUrl, e);
                        displayBitmap = null;
                        iconIv.setImageDrawable(null);
                    }
                });
    }

    /**
     * Gives the ImageView and the window the same pixel size, so the image fills the dialog at its
     * own aspect ratio. Zero or negative image sizes leave the current size unchanged.
     */
    private void applyDialogImageSize(int imageWidth, int imageHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) return;

        float aspectRatio = (float) imageWidth / imageHeight;
        int[] dialogSize = resolveDialogSize(DIALOG_MAX_WIDTH_RATIO, DIALOG_MAX_HEIGHT_RATIO, aspectRatio);
        int dialogWidth = dialogSize[0];
        int dialogHeight = dialogSize[1];

        ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = dialogWidth;
            layoutParams.height = dialogHeight;
            iconIv.setLayoutParams(layoutParams);
        }
        setDialogSize(dialogWidth, dialogHeight);
    }

    /**
     * FLAG_NOT_TOUCH_MODAL sends touches outside the dialog window to the windows behind it
     * instead of the dialog keeping them. FLAG_WATCH_OUTSIDE_TOUCH still reports such touches to
     * the dialog as ACTION_OUTSIDE. This is applied again on each showIcon.
     */
    private void enableOutsideTouchPassthrough() {
        Window window = getWindow();
        if (window == null) return;

        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );
    }

    private void openBrowser() {
        try {
            // With no link, the tap only closes the dialog. FLAG_ACTIVITY_NEW_TASK starts the
            // viewer in its own task. Any failure, such as no app handling the URI, is logged and
            // the dialog stays open.
            if (TextUtils.isEmpty(popUpGameUrl)) {
                Log.d("ImageDialogTouch", "popUpGameUrl is empty, dismiss only");
                dismiss();
                return;
            }
            Log.d("ImageDialogTouch", "opening browser url=" + popUpGameUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(popUpGameUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            Log.d("com.qk.plugin.qkfx", "Failed to open browser: " + popUpGameUrl, e);
        }
    }

    private boolean isTouchOnTransparentPixel(ImageView imageView, float touchX, float touchY) {
        if (displayBitmap == null) {
            Log.d("ImageDialogTouch", "transparent check skipped because bitmap is null");
            return false;
        }

        int[] mappedPoint = mapTouchToBitmapPoint(imageView, displayBitmap, touchX, touchY);
        // A press outside the drawn image area, such as in the margin around a letterboxed image,
        // counts as transparent and so leads to a dismiss.
        if (mappedPoint == null) {
            Log.d("ImageDialogTouch", "touch outside drawn bitmap area");
            return true;
        }

        int bitmapX = mappedPoint[0];
        int bitmapY = mappedPoint[1];
        int pixel = displayBitmap.getPixel(bitmapX, bitmapY);
        Log.d("ImageDialogTouch", "mappedPoint=" + bitmapX + "," + bitmapY + " alpha=" + Color.alpha(pixel));
        if (bitmapX < 0 || bitmapY < 0 || bitmapX >= displayBitmap.getWidth() || bitmapY >= displayBitmap.getHeight()) {
            return true;
        }
        return Color.alpha(pixel) == 0;
    }

    /**
     * Matches fit-and-center drawing: one scale makes the whole bitmap fit the padded content
     * area, and the leftover space is split evenly on both sides. Example: a 400x300 content area
     * with a 200x100 bitmap gives scale 2, a drawn size of 400x200 and a top offset of 50, so a
     * touch at (100, 150) maps to bitmap point (50, 50). Returns null when the view is not laid
     * out yet or the touch misses the image.
     */
    private int[] mapTouchToBitmapPoint(ImageView imageView, Bitmap bitmap, float touchX, float touchY) {
        if (imageView == null || bitmap == null) return null;

        int viewContentWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewContentHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (viewContentWidth <= 0 || viewContentHeight <= 0) return null;

        float scale = Math.min(viewContentWidth / (float) bitmap.getWidth(),
                viewContentHeight / (float) bitmap.getHeight());
        float drawnWidth = bitmap.getWidth() * scale;
        float drawnHeight = bitmap.getHeight() * scale;

        float left = imageView.getPaddingLeft() + (viewContentWidth - drawnWidth) / 2f;
        float top = imageView.getPaddingTop() + (viewContentHeight - drawnHeight) / 2f;

        float localX = touchX - left;
        float localY = touchY - top;
        if (localX < 0 || localY < 0 || localX >= drawnWidth || localY >= drawnHeight) {
            Log.d("ImageDialogTouch", "touch not inside image draw area: localX=" + localX + ", localY=" + localY
                    + ", drawnWidth=" + drawnWidth + ", drawnHeight=" + drawnHeight);
            return null;
        }

        int bitmapX = (int) (localX / scale);
        int bitmapY = (int) (localY / scale);
        if (bitmapX < 0 || bitmapY < 0 || bitmapX >= bitmap.getWidth() || bitmapY >= bitmap.getHeight()) {
            Log.d("ImageDialogTouch", "mapped bitmap point out of bounds: " + bitmapX + "," + bitmapY);
            return null;
        }
        return new int[]{bitmapX, bitmapY};
    }

    /**
     * Finds the bounding box of all pixels with non-zero alpha by reading every pixel once, then
     * crops to it. Example: a 100x100 image whose visible pixels span x 10..89 and y 20..79
     * becomes an 80x60 bitmap taken from (10, 20). A fully transparent image leaves right at -1,
     * and an image whose visible pixels already reach every edge needs no crop; both return the
     * source itself.
     */
    private Bitmap clipTransparentBorder(Bitmap source) {
        int left = source.getWidth();
        int top = source.getHeight();
        int right = -1;
        int bottom = -1;

        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (Color.alpha(source.getPixel(x, y)) == 0) continue;
                if (x < left) left = x;
                if (y < top) top = y;
                if (x > right) right = x;
                if (y > bottom) bottom = y;
            }
        }

        if (right < left || bottom < top) {
            return source;
        }

        if (left == 0 && top == 0 && right == source.getWidth() - 1 && bottom == source.getHeight() - 1) {
            return source;
        }

        return Bitmap.createBitmap(source, left, top, right - left + 1, bottom - top + 1);
    }
}
