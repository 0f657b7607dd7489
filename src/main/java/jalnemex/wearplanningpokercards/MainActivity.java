/*
 * Shows a swipeable deck of planning-poker cards, one CardFragment per value, paged by a ViewPager
 * through CardFragmentAdapter. Each card keeps its value and whether the left and right arrows
 * should appear in its argument Bundle. When a card becomes visible, it sets the activity's two
 * arrow views from those flags. The arrow fields must be looked up in onCreate before any card can
 * use them.
 */
package jalnemex.wearplanningpokercards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

    /**
     * Arrow indicators that each CardFragment reads and changes directly through its mActivity
     * reference.
     */
    private ImageView toLeft;
    private ImageView toRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toLeft = findViewById(R.id.number_decrease);
        toRight = findViewById(R.id.number_increase);

        // Cards are added in display order, so the page index equals the add order: "0" is page 0
        // and "?" is page 11 of twelve. Only the first card hides its left arrow, and only the
        // last hides its right.
        final CardFragmentAdapter adapter = new CardFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(CardFragment.newInstance(this, "0", false, true));
        adapter.addFragment(CardFragment.newInstance(this, "1/2"));
        adapter.addFragment(CardFragment.newInstance(this, "1"));
        adapter.addFragment(CardFragment.newInstance(this, "2"));
        adapter.addFragment(CardFragment.newInstance(this, "3"));
        adapter.addFragment(CardFragment.newInstance(this, "5"));
        adapter.addFragment(CardFragment.newInstance(this, "8"));
        adapter.addFragment(CardFragment.newInstance(this, "13"));
        adapter.addFragment(CardFragment.newInstance(this, "20"));
        adapter.addFragment(CardFragment.newInstance(this, "40"));
        adapter.addFragment(CardFragment.newInstance(this, "100"));
        adapter.addFragment(CardFragment.newInstance(this, "?", true, false));

        final ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);

        // The pager opens on "0", whose showToLeft is false, so the left arrow starts hidden to
        // match it.
        toLeft.setVisibility(View.INVISIBLE);
    }

    public static class CardFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the same fragment instances that getItem hands to the pager, indexed by position.
         */
        private final ArrayList<Fragment> mFragments = new ArrayList<>();

        CardFragmentAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        void addFragment(final Fragment fragment) {
            mFragments.add(fragment);
            // Tells the pager the page count changed, so cards added after setAdapter also appear.
            notifyDataSetChanged();
        }
    }

    public static class CardFragment extends Fragment {

        private MainActivity mActivity;

        /**
         * Middle cards show both arrows.
         */
        static CardFragment newInstance(final MainActivity activity, String number) {
            return newInstance(activity, number, true, true);
        }

        /**
         * The value and flags go into the arguments so they survive fragment recreation, while
         * mActivity is set again in onAttach.
         */
        static CardFragment newInstance(final MainActivity activity, String number, final boolean showToLeft, final boolean showToRight) {
            final CardFragment fragment = new CardFragment();
            fragment.mActivity = activity;
            final Bundle arguments = new Bundle();
            arguments.putString("cardValue", number);
            arguments.putBoolean("showToLeft", showToLeft);
            arguments.putBoolean("showToRight", showToRight);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public void onAttach(final Context context) {
            super.onAttach(context);
            // Cards that the framework recreates on rotation or restore skip newInstance.
            mActivity = (MainActivity) context;
        }

        String getCardValue() {
            // Returns "E" when no cardValue argument exists, such as for a fragment built without
            // newInstance.
            return getArguments().getString("cardValue", "E");
        }

        boolean isShowToLeft() {
            // Defaults to showing the arrow when the flag is absent, and isShowToRight does the
            // same.
            return getArguments().getBoolean("showToLeft", true);
        }

        boolean isShowToRight() {
            return getArguments().getBoolean("showToRight", true);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View card = inflater.inflate(R.layout.card, container, false);
            final TextView centralValue = card.findViewById(R.id.number_central);
            final TextView topValue = card.findViewById(R.id.number_top);
            final TextView bottomValue = card.findViewById(R.id.number_bottom);

            // The same value is drawn in the centre and in both corners of the card.
            centralValue.setText(getCardValue());
            topValue.setText(getCardValue());
            bottomValue.setText(getCardValue());

            return card;
        }

        // Shows or hides the activity's navigation arrows for the card that became visible.
        @Override
        public void setUserVisibleHint(final boolean isVisibleToUser) {
            // Calls with false are ignored, because the card that becomes visible sets both arrows
            // itself.
            if (isVisibleToUser) {
                mActivity.toLeft.setVisibility(isShowToLeft() ? View.VISIBLE : View.INVISIBLE);
                mActivity.toRight.setVisibility(isShowToRight() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
