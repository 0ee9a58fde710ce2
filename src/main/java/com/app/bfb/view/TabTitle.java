/*
 * Implements a title bar with a back button, a search button and a three-tab indicator that is not
 * tied to a ViewPager. A tab index maps to a form code (0→100, 1→500, 2→400). That code is passed
 * both to the search screen and to the tab listener. setForm maps the other way, and it also
 * accepts 200 and 600 as aliases for tabs 0 and 1. The fields currentIndex and form are shared
 * between the tab click handlers, setForm and the search click.
 */
package com.app.bfb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.SeekActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.DensityUtil;
import unnamed.ResourceStyles;

@SuppressWarnings({"FieldCanBeLocal", "AnonymousHasLambdaAlternative"})
public class TabTitle extends RelativeLayout {

    // The titles are built once, when the class loads, from MainApplication.instance, so that
    // instance must exist before any TabTitle is created.
    private static final String[] titles = new String[]{MainApplication.instance.getString(R.string.tb), MainApplication.instance.getString(R.string.pdd), MainApplication.instance.getString(R.string.JD)};

    private MagicIndicator magicIndicator;

    private OnTabSelectListener onTabSelectListener;

    // Starts at 100, which matches the initial index 0.
    private int form = 100;    // 当前形态

    private int currentIndex;

    public TabTitle(Context context) {
        this(context, null);
    }

    public TabTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index; both buttons are shown unless set to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceStyles.Styleable.TabTitle);
        boolean showBack = typedArray.getBoolean(1, true);
        boolean showSeek = typedArray.getBoolean(3, true);
        typedArray.recycle();

        // Inflating with this as root attaches the children, so the findViewById calls below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.tab_title, this);
        View backBtn = findViewById(R.id.back_btn);
        // The back button finishes the host, so the view must be created with an Activity context,
        // or the cast throws.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((Activity) getContext()).finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (!showBack) backBtn.setVisibility(GONE);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // 搜索按钮
        View seekImg = findViewById(R.id.seek_img);
        seekImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Search opens with the current form, so it follows the last tab click or setForm
                // call.
                SeekActivity.launch(getContext(), form, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (!showSeek) seekImg.setVisibility(GONE);

        // Needs magicIndicator, which is assigned above.
        initNavigator();
    }

    private void initNavigator() {
        magicIndicator.setBackgroundResource(R.drawable.bg_round_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyPagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15);

                // Each tab has a fixed width of 66dp.
                simplePagerTitleView.setWidth(DensityUtil.dp(66));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.mSignificant_text));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Clicking the tab that is already selected does nothing and does not
                        // notify the listener.
                        if (currentIndex != index) {
                            currentIndex = index;
                            // With no ViewPager attached, the indicator is moved to the new tab by
                            // hand.
                            magicIndicator.onPageSelected(currentIndex);

                            // The form is updated before the listener is called, so the listener
                            // receives the new tab's code.
                            mapIndexToForm(currentIndex);
                            if (onTabSelectListener != null) {
                                onTabSelectListener.onTabSelect(currentIndex, form);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Pill indicator: 31dp height minus 1dp of margin on each side gives a 29dp line
                // with a 14.5dp radius, so the ends are fully round. It is offset 1dp from the
                // bottom.
                float height = DensityUtil.dp(31);
                float margin = DensityUtil.dp(context, 1);
                indicator.setLineHeight(height - margin * 2);
                indicator.setRoundRadius((height - margin * 2) / 2f);
                indicator.setYOffset(margin);
                indicator.setColors(getResources().getColor(R.color.mSignificant_red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    // An index outside 0 to 2 leaves form unchanged.
    private void mapIndexToForm(int index) {
        switch (index) {
            case 0:
                form = 100;
                break;
            case 1:
                form = 500;
                break;
            case 2:
                form = 400;
        }
    }


    // Called only for user clicks that change the tab, with the new index and its mapped form.
    public interface OnTabSelectListener {
        void onTabSelect(int index, int form);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    // Stores the given form as it is. For example, setForm(600) selects tab 1 but keeps form 600,
    // not 500. An unknown code keeps the previous tab selected. The listener is not called here.
    public void setForm(int form) {
        this.form = form;
        // 根据形态选中对应的标签
        switch (form) {
            case 100:
            case 200:
                currentIndex = 0;
                break;
            case 500:
            case 600:
                currentIndex = 1;
                break;
            case 400:
                currentIndex = 2;
                break;
        }
        magicIndicator.onPageSelected(currentIndex);
    }

    // The title text is 15 when created, then 14 once selected and 13 once deselected by the
    // indicator.
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(14);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(13);
        }
    }

}
