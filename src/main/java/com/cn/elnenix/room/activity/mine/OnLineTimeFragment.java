/*
 * Shows a donut-style pie chart of online time inside a fragment whose layout comes from the base
 * class. onCreateView inflates the layout once through BaseFragment and keeps it, then finds the
 * chart and runs initSetting. initSetting styles the chart, passes fixed entries to setData,
 * animates the chart and sets up the legend. setData wraps the entries in a colored,
 * percent-formatted data set and installs it, so initSetting must call it before it reads
 * getData(). The selection callbacks are registered but have empty bodies.
 */
package com.cn.elnenix.room.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class OnLineTimeFragment extends BaseFragment implements
        OnChartValueSelectedListener {

    /**
     * View returned by the base onCreateView, kept so that a later onCreateView call reuses the
     * same inflated layout.
     */
    View contentView;

    private PieChart mPieChart;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_online_time;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only when there is no cached view; the chart lookup and initSetting still run
        // on every call and re-apply the setup to the reused view.
        if (contentView == null) {

            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }

        mPieChart = (PieChart) contentView.findViewById(R.id.mPieChart);

        initSetting();

        return contentView;
    }

    private void initSetting() {
        // With percent values on, the slice values 40 and 60 are shown as shares of their sum 100,
        // i.e. 40% and 60%, formatted by the PercentFormatter set in setData.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setCenterText(generateCenterSpannableText());
        mPieChart.setCenterTextColor(getResCoclor(R.color.online_time));
        mPieChart.setCenterTextSize(15f);

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        // The transparent ring at 61 is slightly wider than the hole at 58, both as percentages of
        // the chart radius, which leaves a thin translucent band around the white hole.
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        mPieChart.setOnChartValueSelectedListener(this);

        // 数据自己根据需求来规定
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(40, "4H练习"));
        entries.add(new PieEntry(60, "6H查看"));

        // Must run before the loop below, which dereferences getData() and would fail if no data
        // were installed.
        setData(entries);

        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);


        // Inverts each data set's value-drawing flag as left by setData; with the library default
        // of drawing values, this hides the percentage labels on the slices.
        for (IDataSet<?> set : mPieChart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());
        mPieChart.invalidate();
    }

    private SpannableString generateCenterSpannableText() {

        return new SpannableString("9H\n在线时间");
    }


    private void setData(ArrayList<PieEntry> entries) {

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors are applied to the entries by index, so the first entry gets practice_time and
        // the second gets select_time.
        colors.add(getResCoclor(R.color.practice_time));
        colors.add(getResCoclor(R.color.select_time));
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
