// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): drives MagicIndicators from a
// selected index when there is no ViewPager to follow.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class FragmentContainerHelper {

    private final MagicIndicator[] magicIndicators;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        this.magicIndicators = magicIndicators;
    }

    /** Selects {@code selectedIndex} on every indicator and moves their indicator line to it. */
    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator indicator : magicIndicators) {
            indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }
}
