/*
 * Adds all three tab fragments to one container in a single transaction. Switching tabs then shows
 * one fragment and hides the others, with no fragment ever created again. Tab views and fragments
 * are matched by array index, so both arrays must keep the same order.
 */
package com.yc.bombpiano.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.bombpiano.R;
import com.yc.bombpiano.ui.fragment.MeFragment;
import com.yc.bombpiano.ui.fragment.OneFragment;
import com.yc.bombpiano.ui.fragment.ThreeFragment;

import java.util.Arrays;

/** The launcher: three tabs, 课程, 图库 and 我的. */
public class MainActivity extends BasisBaseActivity {
    private final Fragment[] fragments = {new OneFragment(), new ThreeFragment(), new MeFragment()};
    private TextView[] tabs;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tv_main_one), findViewById(R.id.tv_main_three), findViewById(R.id.tv_main_me)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The activity itself takes the clicks, and they reach baseClick.
            tabs[i].setOnClickListener(this);
            transaction.add(R.id.fl_main, fragments[i]);
        }
        transaction.commit();
    }

    @Override
    protected void initData() {
        // Opens on the first tab once the fragments are added.
        show(0);
    }

    @Override
    public void baseClick(View v) {
        // indexOf maps the clicked view to its tab index. A view not in tabs gives -1, which hides
        // every fragment.
        show(Arrays.asList(tabs).indexOf(v));
    }

    private void show(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // The selected state drives each tab's look: show(1) selects only the middle tab.
            tabs[i].setSelected(i == index);
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commit();
    }
}
