package com.pelronix.tkenterprise.activity;

import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.fragmentsmanager.TKFragmentManager;

/**
 * The signed-in main screen: a header, the drawer menu and the container where
 * TKFragmentManager shows the screens.
 */
public class TKMainActivity extends AppCompatActivity {

    public TKFragmentManager mFragmentManager;
    public DrawerLayout mDrawerLayout;
    private TextView mHeaderTitleTXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mHeaderTitleTXT = findViewById(R.id.header_title);
        mFragmentManager = new TKFragmentManager(this);
        findViewById(R.id.header_menu).setOnClickListener(v -> openDrawer());
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public String getHeaderTitle() {
        return mHeaderTitleTXT.getText().toString();
    }

    public void setHeaderTitle(String aTitle) {
        mHeaderTitleTXT.setText(aTitle);
    }

    public boolean getDrawerEnabled() {
        return mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    public void setDrawerEnabled(boolean aEnabled) {
        mDrawerLayout.setDrawerLockMode(aEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mFragmentManager.onBackPress();
        }
    }
}
