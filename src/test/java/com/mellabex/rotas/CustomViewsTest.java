/*
 * Tests of two custom views. For FersilProgress they cover the text, icon and tints read from
 * attributes and the reveal and un-reveal animations. For MainMenuHeader they cover the spinner
 * tint taken from an attribute or the default colour. The animations are driven by advancing the
 * main looper in 20 ms steps while the Choreographer is paused.
 */
package com.mellabex.rotas;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.rotas.activities.CoveredImageView;
import com.mellabex.rotas.views.layout.MainMenuHeader;
import com.mellabex.rotas.views.progress.FersilProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The selector's start margin, which the reveal moves along the bar.
     */
    private static int marginOf(ImageView v) {
        return ((MarginLayoutParams) v.getLayoutParams()).getMarginStart();
    }

    /**
     * Advances the main looper 20 ms at a time so animation frames run. frames(900) takes 45
     * steps, and a value that is not a multiple of 20 rounds up.
     */
    private static void frames(int ms) {
        for (int t = 0; t < ms; t += 20) ShadowLooper.idleMainLooper(20, MILLISECONDS);
    }

    @Test
    public void fersilProgressShowsItsAttributesAndRevealsToThePercent() {
        FersilProgress fp = new FersilProgress(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fsbText, "Hello").addAttribute(R.attr.fsbIcon, "@drawable/pin_map")
                .addAttribute(R.attr.fsbIconTint, "#ff0000").addAttribute(R.attr.fsbSelectorTint, "#00ff00").build());
        ImageView icon = fp.findViewById(R.id.fersil_progress_icon), selector = fp.findViewById(R.id.progress20_icon_selector);
        assertEquals("Hello", ((TextView) fp.findViewById(R.id.fersil_progress_text)).getText().toString());
        assertEquals(R.drawable.pin_map, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The tint attributes become SRC_ATOP colour filters; #ff0000 equals Color.RED.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), selector.getColorFilter());

        // With the Choreographer paused, frame callbacks run only as frames() advances the looper
        // clock.
        ShadowChoreographer.setPaused(true);
        CoveredImageView covered = fp.findViewById(R.id.fersil_progress_covered_image_view);
        List<String> done = new ArrayList<>();
        fp.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        fp.layout(0, 0, 400, 100);
        // In the 400x100 layout the covered image is 20 px wide, the base for the margins checked
        // below.
        assertEquals(20, covered.getWidth());
        // Reveals to 50 percent over 1000 ms and passes "reveal" to the callback when done.
        fp.setTextedProgressBarReveal(50, 1000, done::add);
        frames(900);
        // At 900 ms the 1000 ms animation has not ended; after 1100 ms in total it has.
        assertTrue(done.isEmpty());
        frames(200);
        assertEquals(List.of("reveal"), done);
        assertEquals(50f, covered.getPercent(), 0f);
        // A margin of 10 is 50 percent of the 20 px width.
        assertEquals(10, marginOf(selector));

        fp.setTextedProgressBarUnReveal(30, 500, done::add);
        frames(600);
        assertEquals(List.of("reveal", "unReveal"), done);
        assertEquals(0f, covered.getPercent(), 0f);
        // After the un-reveal the covered percent is 0, while the margin of 6 is 30 percent of 20
        // px.
        assertEquals(6, marginOf(selector));
    }

    @Test
    public void fersilProgressWithoutTintsLeavesTheIconsUnfiltered() {
        // Without tint attributes, neither icon gets a colour filter.
        FersilProgress fp = new FersilProgress(ctx, Robolectric.buildAttributeSet().build());
        assertNull(((ImageView) fp.findViewById(R.id.fersil_progress_icon)).getColorFilter());
        assertNull(((ImageView) fp.findViewById(R.id.progress20_icon_selector)).getColorFilter());
        // The code-only constructor still inflates the text view that setLabel fills.
        FersilProgress coded = new FersilProgress(ctx);
        coded.setLabel("Olá");
        assertEquals("Olá", ((TextView) coded.findViewById(R.id.fersil_progress_text)).getText().toString());
    }

    @Test
    public void mainMenuHeaderSpinsTintedByItsAttributeOrTheDefaultColour() {
        MainMenuHeader tinted = new MainMenuHeader(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.spinnerTint, "#ff0000").build());
        MainMenuHeader plain = new MainMenuHeader(ctx, Robolectric.buildAttributeSet().build());
        // Both headers are indeterminate spinners.
        assertTrue(tinted.isIndeterminate() && plain.isIndeterminate());
        // getCurrent reaches the drawable actually drawn; the spinnerTint attribute becomes a
        // SRC_IN filter.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), tinted.getIndeterminateDrawable().getCurrent().getColorFilter());
        // Without the attribute, the tint falls back to primary_color_for_contrast.
        assertEquals(new PorterDuffColorFilter(ctx.getColor(R.color.primary_color_for_contrast), PorterDuff.Mode.SRC_IN),
                plain.getIndeterminateDrawable().getCurrent().getColorFilter());
    }
}
