/*
 * Supplies the pager's pages: position 0 builds a new FeedFragment and position 1 a new
 * HomeFragment, while the caller sets how many pages are reported.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Adaptador que exibe o Feed (posição 0) ou a Home (posição 1)
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;

    public MainPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return new FeedFragment();
            }
            case 1: {
                return new HomeFragment();
            }
            default: {
                // Any position other than 0 or 1 returns null. pageCount decides which positions
                // the pager asks for.
                return null;
            }
        }
    }

}
