package com.soldatec.cazalla;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.soldatec.cazalla.adapters.SectionPageAdapter;

/**
 * Hosts the two start tabs, Tab1Fragment and Tab2Fragment, in a ViewPager with TabLayout headers.
 */
public class TabActivity extends AppCompatActivity {

    private static final String TAG = "TabActivity";

    private SectionPageAdapter mSectionPageAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Añadimos el layout que contiene los tabs
        setContentView(R.layout.activity_tab);

        // This adapter is never attached to the pager, because setupViewPager builds and attaches
        // its own.
        mSectionPageAdapter = new SectionPageAdapter(getSupportFragmentManager());

        // Inicializamos el Viewpager y conectarlo con el Setup Container
        mViewPager = findViewById(R.id.container);
        setupViewPager(mViewPager);

        // Inicializamos TabLayout para darle el comportamiento customizado
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Lo enlazamos al ViewPager/Container para que al igual que hacer Swipe cambie de tab
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager){
        // Creamos el Fragment Manager y pasar los fragment que corresponda (tab 1 y tab 2)
        SectionPageAdapter adapter = new SectionPageAdapter(getSupportFragmentManager());

        // Añadimos los Fragment al adaptador pasando los titulos de los Tabs como parametros
        adapter.addFragment(new Tab1Fragment(), getResources().getString(R.string.tab_text_1));
        // The order of addFragment sets the tab order, so the registration tab is the second tab.
        adapter.addFragment(new Tab2Fragment(), getResources().getString(R.string.tab_text_2));

        // Conectamos el Adaptador al Setup Pager
        viewPager.setAdapter(adapter);
    }
}
