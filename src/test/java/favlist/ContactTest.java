/*
 * Robolectric tests of the contact form on screen 7, where the send helper fills name, email and
 * message and then taps send. A good post replaces the form with the formersal12 view, and the
 * message then appears in the text StandIn.get returns for localhost/debug. An empty field or a
 * refused post leaves the form as it was and shows a toast.
 */
package favlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.safaryabi.z.safaryabi.R;
import com.safaryabi.z.safaryabi.Screens;
import com.safaryabi.z.safaryabi.StandIn;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private static final String FAILED = "در ارسال اطلاعات مشکلی به وجود آمده است";

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void postsTheFilledFormAndThanks() throws Exception {
        Tamas tamas = (Tamas) Screens.open(7);
        // The random UUID makes the message unique, so finding it in the debug text proves this
        // run's post arrived and not one left by an earlier test.
        String message = "t10 contact " + UUID.randomUUID();
        send(tamas, "سارا", "sara@example.com", message);
        // The post completes later than the click, so the test waits for formersal12 to become
        // visible before it checks both views.
        StandIn.await(() -> tamas.findViewById(R.id.formersal12).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tamas.findViewById(R.id.formersal12).getVisibility());
        assertEquals(View.GONE, tamas.findViewById(R.id.formersal).getVisibility());
        assertTrue(StandIn.get("http://localhost/debug").contains(message));
    }

    @Test
    public void keepsTheFormWhenAFieldIsEmptyOrThePostFails() throws Exception {
        Tamas tamas = (Tamas) Screens.open(7);
        // An empty email is refused on the click itself, since the toast is checked with no wait.
        send(tamas, "سارا", "", "hello");
        assertEquals("لطفا فیلد های خالی را پر کنید", ShadowToast.getTextOfLatestToast());
        // Spaces pass the screen's check; the server refuses them.
        send(tamas, " ", " ", " ");
        // The failure toast comes only after the server answers, so the test waits for its text
        // first.
        StandIn.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tamas.findViewById(R.id.formersal).getVisibility());
        assertEquals(View.GONE, tamas.findViewById(R.id.formersal12).getVisibility());
        // The message field still holds its single space, so a failed post leaves the typed text
        // in place.
        assertEquals(" ", ((EditText) tamas.findViewById(R.id.pigam)).getText().toString());
    }

    /**
     * Each field is set before the tap, so the screen's check reads all three values.
     */
    private static void send(Tamas tamas, String name, String email, String message) {
        ((EditText) tamas.findViewById(R.id.nam)).setText(name);
        ((EditText) tamas.findViewById(R.id.email)).setText(email);
        ((EditText) tamas.findViewById(R.id.pigam)).setText(message);
        tamas.findViewById(R.id.send).performClick();
    }
}
