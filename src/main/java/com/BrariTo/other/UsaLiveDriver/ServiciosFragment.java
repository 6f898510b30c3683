/*
 * Shows a two-page ViewPager with a tab strip: the first page lists queued services (TabCola) and
 * the second lists finished ones (TabFin). The root view kept from onViewCreated is used in
 * onResume. onResume builds a fresh adapter, binds the TabLayout to it and then swaps each tab's
 * content for a custom view. Pages are hosted through the child fragment manager, so they live
 * inside this fragment rather than in the activity.
 */
package com.BrariTo.other.UsaLiveDriver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiciosFragment extends Fragment {

    ViewPager viewPager;

    TabLayout tabLayout;

    View globalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_servicios, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so that onResume, which runs after onViewCreated, can look up the pager and the
        // tabs.
        globalView = view;

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("MISSERVICIOS-ONRES", "ENTRO ONRESUME");

        viewPager = globalView.findViewById(R.id.viewpagerServicios);
        // The adapter must be set before setupWithViewPager, because the tabs are built from its
        // page count and titles.
        createViewPager(viewPager);

        tabLayout = globalView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Runs last because getTabAt(0) and getTabAt(1) exist only after setupWithViewPager has
        // created the two tabs; with fewer pages they would return null.
        createTabIcons();
    }

    private void createTabIcons(){

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        final View parentLayout = inflater.inflate(R.layout.servicios_tabs, null, false);

        LinearLayout tabUSD =  parentLayout.findViewById(R.id.tabUSD);
        LinearLayout tabMXN =  parentLayout.findViewById(R.id.tabMXN);

        tabLayout.getTabAt(0).setCustomView(tabUSD);
        tabLayout.getTabAt(1).setCustomView(tabMXN);

    }

    private void createViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new TabCola(), "Siguientes");
        adapter.addFrag(new TabFin(), "Terminados");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFrag always grows together, so index i in
     * one list matches index i in the other.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }



}
