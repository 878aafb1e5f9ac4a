/*
 * Checks that each of the three start buttons launches its own screen.
 */
package taldelor.borderlypics.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taldelor.borderlypics.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Parallel arrays: the button at index i must start the activity class at the same index.
        int[] buttons = {R.id.btn_start, R.id.btn_my_creation, R.id.btn_privacy_policy};
        Class<?>[] screens = {MainActivity.class, MyCreationActivity.class, PivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
