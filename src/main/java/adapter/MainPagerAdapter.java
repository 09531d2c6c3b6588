/*
 * Supplies the main screen's pager with its fragments and a fixed title for each page. Pages come
 * from the list passed in. Titles come from a five-entry array read at the same position, so the
 * page count and title count must line up.
 */
package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] titles = {"\uc990\uaca8\ucc3e\uae30", "\uc815\ub958\uc7a5", "\ubc84\uc2a4","\uc8fc\ubcc0\uac80\uc0c9", "\ub0a0\uc528"};

    public MainPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
