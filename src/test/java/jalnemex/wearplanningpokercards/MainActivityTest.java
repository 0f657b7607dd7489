/*
 * Robolectric tests for MainActivity's card pager. Each test launches the activity through the
 * package's launcher intent, takes its ViewPager and CardFragmentAdapter, then moves between pages
 * and checks the card text and the two arrow views. show() jumps to a page without animation and
 * drains the main looper before any assertion. assertShown checks the current fragment's three
 * number views and the visibility of the decrease and increase arrows.
 */
package jalnemex.wearplanningpokercards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected card order, where each index equals a pager position, so DECK.length - 1 (11) is
     * the "?" card.
     */
    private static final String[] DECK = {"0", "1/2", "1", "2", "3", "5", "8", "13", "20", "40", "100", "?"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;
    private MainActivity.CardFragmentAdapter adapter;

    @Before
    public void launch() {
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jalnemex.wearplanningpokercards");
        // Confirms the launcher intent resolves to MainActivity, so setup() starts the same entry
        // point a user would open.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the pager and its
        // adapter exist before the lookups below.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        adapter = (MainActivity.CardFragmentAdapter) pager.getAdapter();
    }

    private void show(final int item) {
        pager.setCurrentItem(item, false);
        // Idling the main looper lets any work posted by the page change finish before the
        // assertions read views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(final String value, final int left, final int right) {
        final View card = adapter.getItem(pager.getCurrentItem()).getView();
        // All three number views on a card must show the same value.
        for (final int id : new int[] {R.id.number_top, R.id.number_central, R.id.number_bottom}) {
            assertEquals(value, ((TextView) card.findViewById(id)).getText().toString());
        }
        assertEquals(left, activity.findViewById(R.id.number_decrease).getVisibility());
        assertEquals(right, activity.findViewById(R.id.number_increase).getVisibility());
    }

    @Test
    public void opensOnZeroWithTheWholeDeckInOrder() {
        assertEquals(0, pager.getCurrentItem());
        assertShown("0", View.INVISIBLE, View.VISIBLE);
        assertEquals(DECK.length, adapter.getCount());
        for (int i = 0; i < DECK.length; i++) {
            assertEquals(DECK[i], ((MainActivity.CardFragment) adapter.getItem(i)).getCardValue());
        }
    }

    @Test
    public void browsingShowsEachCardAndStopsAtBothEnds() {
        for (int i = 0; i < DECK.length; i++) {
            show(i);
            assertEquals(DECK[i], ((TextView) adapter.getItem(i).getView().findViewById(R.id.number_central)).getText().toString());
        }
        // One past the end is clamped by ViewPager, so the pager stays on index 11.
        show(DECK.length);
        assertEquals(DECK.length - 1, pager.getCurrentItem());
        // A negative position is clamped to 0 in the same way.
        show(-1);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theVisibleCardSetsTheArrows() {
        show(1);
        assertShown("1/2", View.VISIBLE, View.VISIBLE);
        show(DECK.length - 1);
        assertShown("?", View.VISIBLE, View.INVISIBLE);
        show(0);
        assertShown("0", View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void aCardAddedAfterTheAdapterIsAttachedShowsUp() {
        adapter.addFragment(MainActivity.CardFragment.newInstance(activity, "X"));
        // Position 12 exists only if the attached adapter picked up the appended card.
        show(DECK.length);
        assertShown("X", View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void aRecreatedActivityKeepsTheCardAndItsArrows() {
        show(DECK.length - 1);
        // recreate() builds a new activity, so the pager is looked up again rather than reusing
        // the old reference.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DECK.length - 1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.number_decrease).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.number_increase).getVisibility());
    }
}
