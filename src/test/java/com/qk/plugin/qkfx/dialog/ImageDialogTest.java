/*
 * Checks ImageDialog under Robolectric. show writes a PNG to the cache dir and hands its path to
 * showIcon, then idles the main looper until the image view gets a drawable, because the load
 * finishes asynchronously. Taps go into the image view as down/up pairs, and results are read from
 * started intents, isShowing and the log. Together the tests pin the rule: only a tap on an opaque
 * pixel with a non-empty URL opens the browser, while transparent, outside and empty-URL taps just
 * dismiss the dialog.
 */
package com.qk.plugin.qkfx.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qk.plugin.qkfx.utils.GetResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageDialogTest {
    private static final String GAME_URL = "https://example.com/game";
    private Activity activity;
    private ImageDialog dialog;
    private ImageView image;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new ImageDialog(activity);
        dialog.show();
        // Found by name through GetResUtils, so the test needs no compiled R id.
        image = dialog.findViewById(GetResUtils.getId(activity, "qk_plugin_image_iv"));
    }

    @Test
    public void opaqueTapOpensGameUrlOnceASecond() throws Exception {
        show(GAME_URL);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 60x40 is exactly the opaque block of the 100x100 PNG, so the transparent border is
        // trimmed before display.
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // The window is 80% of the screen width, and its height is width/1.5, which matches 60:40.
        // On a 320-pixel-wide screen that gives round(256.0)=256 by round(170.67)=171.
        int width = Math.round(activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        assertEquals(width, size.width);
        assertEquals(Math.round(width / 1.5f), size.height);

        // A quarter of the way in, scaled to the 60x40 crop, is about (15,10), which is opaque.
        // The hole lies at x 25..34, y 15..24 of the crop.
        tap(image.getWidth() / 4f, image.getHeight() / 4f);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(GAME_URL), intent.getData());
        // The flags must equal NEW_TASK alone, not merely include it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertFalse(dialog.isShowing());
        // A second tap right after, with the dialog already dismissed, must start nothing.
        tap(image.getWidth() / 4f, image.getHeight() / 4f);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void transparentOrOutsideTapOnlyDismisses() throws Exception {
        show(GAME_URL);
        // The centre is about (30,20) of the crop and falls in the transparent hole, so the tap
        // dismisses without opening anything.
        tap(image.getWidth() / 2f, image.getHeight() / 2f);
        assertFalse(dialog.isShowing());
        dialog.show();
        // (-1,-1) lies outside the view's bounds.
        tap(-1, -1);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyGameUrlOnlyDismisses() throws Exception {
        show("");
        tap(image.getWidth() / 4f, image.getHeight() / 4f);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadLeavesDialogBlank() throws Exception {
        // Points at a file that does not exist, so the load must fail.
        dialog.showIcon(new File(activity.getCacheDir(), "missing.png").getPath(), GAME_URL);
        // Polls for up to 500 rounds of 10 ms, about five seconds, until the failed load writes
        // under this tag.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("com.qk.plugin.qkfx").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Exactly one entry: the failure is logged once, and the view is left with no drawable.
        assertEquals(1, ShadowLog.getLogsForTag("com.qk.plugin.qkfx").size());
        assertNull(image.getDrawable());
    }

    /** Loads a 100x100 PNG, opaque at x 20..79 and y 30..69 but for a transparent hole in the middle. */
    private void show(String gameUrl) throws Exception {
        Bitmap png = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 30; y < 70; y++) {
            for (int x = 20; x < 80; x++) {
                // The hole covers x 45..54 and y 45..54, inside the opaque block at x 20..79, y
                // 30..69.
                boolean hole = x >= 45 && x < 55 && y >= 45 && y < 55;
                png.setPixel(x, y, hole ? Color.TRANSPARENT : Color.BLUE);
            }
        }
        File file = new File(activity.getCacheDir(), "popup.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.showIcon(file.getPath(), gameUrl);
        // Same bounded wait of about five seconds. If the drawable never arrives, the loop ends
        // anyway and the caller's assertions fail.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void tap(float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the point and a down time of 0. Both are sent so the view sees a
            // whole tap.
            image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
    }
}
