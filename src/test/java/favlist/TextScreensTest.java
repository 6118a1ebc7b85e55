/*
 * Robolectric tests of the cooperation screen (5) and the guide screen (6). check reads the
 * toolbar title and its font, then draws each listed text view onto its own canvas and checks that
 * text was drawn in the same font. Fonts are compared by the family name Robolectric records for a
 * typeface.
 */
package favlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.Screens;
import com.safaryabi.z.safaryabi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /**
     * The family name expected for every checked typeface, for the title and the body texts alike.
     */
    private static final String FONT = "IRANSansMobile.ttf";

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void cooperationAndGuideShowTheirTitleAndJustifiedTextsInTheAppFont() throws Exception {
        check(Screens.open(5), "درخواست همکاری", R.id.hju, R.id.htlu, R.id.hlu, R.id.hylu);
        check(Screens.open(6), "راهنمای برنامه", R.id.hju, R.id.htlu, R.id.htlu2, R.id.hlu3, R.id.hlu4,
                R.id.hlu5, R.id.hlu6, R.id.hlu7, R.id.hlu8);
    }

    private static void check(Activity screen, String title, int... texts) {
        TextView titleView = screen.findViewById(R.id.texttoolbar);
        assertEquals(title, titleView.getText().toString());
        assertEquals(FONT, font(titleView.getTypeface()));
        for (int id : texts) {
            View text = screen.findViewById(id);
            // The bitmap takes the view's laid-out size. Bitmap.createBitmap throws on a width or
            // height of zero, so each view must already be measured and laid out.
            Canvas canvas = new Canvas(Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888));
            text.draw(canvas);
            // ShadowCanvas records drawText calls. A count above zero shows the view drew some
            // text, and only the paint of the first drawn event is checked for its font.
            ShadowCanvas drawn = shadowOf(canvas);
            assertTrue(drawn.getTextHistoryCount() > 0);
            assertEquals(FONT, font(drawn.getDrawnTextEvent(0).paint.getTypeface()));
        }
    }

    private static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }
}
