/*
 * Renders the main activity's whole window into an ARGB bitmap and writes it as a PNG. It then
 * walks the view tree and prints each visible, non-empty text, so a run shows what the first
 * screen holds. Host starts the music finder before the launch.
 */
package com.lanreren.musicplayer.downloadlatestsong;


import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.musicplayer.downloadlatestsong.sd_Activity.sd_MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: boots the app under Robolectric as the phone would (the manifest's
 * application and launcher activity, storage granted, the stand-ins of stubs/ in place), saves a
 * screenshot to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startMusicFinder();
        sd_MainActivity activity = Host.launch();

        View decor = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; the native graphics mode makes drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", "start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        printTexts(decor);
    }

    static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so texts inside hidden tabs or
        // placeholders are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("on screen: " + ((TextView) view).getText());
        }
        // Depth-first in child order, reaching every nested text view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
