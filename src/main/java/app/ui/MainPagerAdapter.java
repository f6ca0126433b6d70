package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;

/**
 * Adaptador que exibe o Feed (posição 0) ou a Home (posição 1)
 */
public class MainPagerAdapter extends n_2 {

    private int pageCount;

    /**
     * Only positions 0 (feed) and 1 (home) produce a fragment. pageCount above 2 would ask for a
     * page that returns null.
     */
    public MainPagerAdapter(i_2 fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int d() {
        return pageCount;
    }

    @Override
    public Fragment t(int position) {
        switch (position) {
            case 0: {
                return new FeedFragment();
            }
            case 1: {
                return new HomeFragment();
            }
            default: {
                return null;
            }
        }
    }

}
