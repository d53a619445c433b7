/*
 * Hosts a toolbar, a tab strip and a swipeable pager, and adds a floating button that opens
 * SearchActivity. onCreate sets the status bar color, then builds the pager and its adapter, then
 * binds the tabs to that pager, and last wires the button.
 */
package com.calnomex.moviebrowser.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calnomex.moviebrowser.R;
import com.calnomex.moviebrowser.UI.ViewPagerAdapter;

public class HolderActivity extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerAdapter viewPagerAdapter;

    /*
     * Android lifecycle method
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holder);

        Toolbar toolbar = findViewById(R.id.holderToolbar);
        setSupportActionBar(toolbar);

        setStatusColor(); //sets the status bar color
        // Must run before initTabLayout, which reads viewPager; in the other order the tabs would
        // be bound to a null pager.
        initViewPager(); //sets viewpager
        initTabLayout(); //sets tab layout
        initFab();
    }

    /*
     * Initializes fab click
     */
    private void initFab() {
        FloatingActionButton fab = findViewById(R.id.fabHolder);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HolderActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.holderTab);
        // Tab count and titles come from the pager's adapter, so the tabs follow whatever pages
        // ViewPagerAdapter supplies.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewPagerMain);
        // The support fragment manager is passed so the adapter's pages are held as fragments of
        // this activity.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setStatusColor() {
        Window window = getWindow();
        // Translucent status is cleared and system-bar background drawing enabled; without both,
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

}
