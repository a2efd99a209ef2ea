/*
 * Robolectric test of the about screen. It taps the web address text and checks that a VIEW intent
 * is fired for exactly the text shown. It then taps the first child of the title row and checks
 * that the screen is finishing.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.galnofen.com.giftao.R;

@RunWith(RobolectricTestRunner.class)
public class AboutGalnoFenActivityTest {

    @Test
    public void linkOpensTheShownAddressAndBackClosesTheScreen() {
        // setup() runs create, start and resume, so the layout is inflated and its click handlers
        // are attached before any tap.
        AboutGalnoFenActivity activity = Robolectric.buildActivity(AboutGalnoFenActivity.class).setup().get();
        TextView web = (TextView) activity.findViewById(R.id.galnofen_web_tv);

        web.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The intent's data Uri is compared as a string with the text view's content, so the shown
        // address and the opened address must match character for character.
        assertEquals(web.getText().toString(), started.getData().toString());

        // The title row's Back word calls closeActivity through the layout's onClick attribute.
        ViewGroup titleRow = (ViewGroup) ((ViewGroup) web.getParent()).getChildAt(0);
        // The Back word is found by position, as the first child of the first child of the link's
        // parent, so a reorder of the layout would break this lookup.
        titleRow.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
