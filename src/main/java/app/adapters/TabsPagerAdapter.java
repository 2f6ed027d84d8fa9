/*
 * Backs a tabbed ViewPager with fragments and titles that are added in pairs through addFragment.
 * The page count is taken from the titles list, so both lists must grow together, which
 * addFragment keeps true.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private final List fragments = new ArrayList<>();
    private final List titles = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object){
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate all
        // pages instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * Pages added after the pager has read the adapter appear only after notifyDataSetChanged is
     * called.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
