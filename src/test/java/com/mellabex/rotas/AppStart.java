package com.mellabex.rotas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellabex.rotas.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (see the README): the backend stand-in, then a launcher activity under
 * Robolectric; prints the texts the screen shows and writes target/screen-NAME.png.
 * -Dscreen=routes (default) or lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Any value other than "lines" launches the route list.
        String screen = System.getProperty("screen", "routes");
        BackendStub stub = AppRun.start();
        System.out.println("backend stand-in: " + stub.url());
        Activity act = AppRun.launch(screen.equals("lines")
                ? "com.mellabex.rotas.activities.ActivityMain"
                : "com.mellabex.rotas.mellabex.EscolheRotaActivity");
        View rv = act.findViewById(R.id.rv);
        // The rows appear only after the backend answer is handled on the main looper, so the test
        // waits for the first child.
        AppRun.waitFor(() -> ((ViewGroup) rv).getChildCount() > 0);

        View root = act.getWindow().getDecorView();
        System.out.println("== " + act.getClass().getSimpleName() + " shows:");
        printTexts(root);

        // The bitmap matches the decor view's laid-out size; the NATIVE graphics mode makes draw
        // render real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/screen-" + screen + ".png");
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        stub.stop();
    }

    /**
     * Walks the views depth first, skipping each invisible view with its whole subtree and
     * printing non-empty TextView texts, including those of TextView subclasses.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
