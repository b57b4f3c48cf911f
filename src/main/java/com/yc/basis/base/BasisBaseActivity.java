/*
 * Base activity. onCreate calls initView, which must set the content view, then looks up the
 * optional base_title views, then calls initData. It also offers a title setter, a full-screen
 * loading indicator and status-bar icon colouring. Clicks registered with the activity as listener
 * go to baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;

/** Base screen: initView, initData, clicks to baseClick, the title bar of base_title and a loading view. */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Null when the layout has no iv_right.
     */
    protected ImageView right;
    private TextView title;
    private View load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tv_title and iv_right lookups below only find views if initView has already called
        // setContentView.
        initView();
        title = findViewById(R.id.tv_title);
        right = findViewById(R.id.iv_right);
        // A tv_title in the layout marks the title bar as present, and the back button is then
        // expected as well.
        if (title != null) {
            findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        }
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * Needs a layout that contains tv_title.
     */
    public void setTitleText(String text) {
        title.setText(text);
    }

    public void showLoadLayout() {
        // The ProgressBar is created once and reused. Making it clickable makes it take touches so
        // the views beneath it cannot be pressed while it shows.
        if (load == null) {
            load = new ProgressBar(this);
            load.setClickable(true);
        }
        // The parent check keeps a second call from adding the same view twice, which addView
        // would reject.
        if (load.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(load);
        }
    }

    /**
     * Can be called when nothing is showing.
     */
    public void removeLoadLayout() {
        if (load != null && load.getParent() != null) {
            ((ViewGroup) load.getParent()).removeView(load);
        }
    }

    protected void setTextBlack(boolean black) {
        // The light-status-bar flag draws dark icons. Passing false sets the flags to 0, which
        // also clears any other system-UI flags set this way.
        getWindow().getDecorView().setSystemUiVisibility(black ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }
}
