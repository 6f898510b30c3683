package com.BrariTo.other.UsaLiveDriver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Cash count of the "74" flow and of the toolbar's balancesbtn: one tab per currency
 * (BalanceUSDFragment, BalanceMXNFragment, BalanceCADFragment). The fragments write their totals
 * into this screen's totalUSD, totalMXN and totalCAD and their counts into Session.
 */
public class BalanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        ViewPager viewPager = findViewById(R.id.viewpagerBalance);
        ServiciosFragment.ViewPagerAdapter adapter = new ServiciosFragment.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new BalanceUSDFragment(), "USD");
        adapter.addFrag(new BalanceMXNFragment(), "MXN");
        adapter.addFrag(new BalanceCADFragment(), "CAD");
        // All three pages stay alive, so every currency has its total and its Session count.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabsBalance);
        tabLayout.setupWithViewPager(viewPager);
    }
}
