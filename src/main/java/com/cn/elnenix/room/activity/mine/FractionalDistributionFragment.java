/*
 * Builds one row per score band from two argument arrays, band names and values. Both must be
 * stored in the fragment arguments under the PersonalAnalysisActivity keys before the view is
 * created.
 */
package com.cn.elnenix.room.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;

/**
 * 分数分布：每个分数段一行，名称、占比条和占比
 */
public class FractionalDistributionFragment extends BaseFragment {

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_fractional_distribution;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout bands = (LinearLayout) view.findViewById(R.id.ll_bands);
        String[] names = getArguments().getStringArray(PersonalAnalysisActivity.KEY_XVALUES);
        float[] values = getArguments().getFloatArray(PersonalAnalysisActivity.KEY_YVALUES);
        // The total lets each bar show the value's share of all bands instead of the raw value.
        float sum = 0;
        for (float v : values) {
            sum += v;
        }
        // Stops at the end of the shorter array, so any extra names or values are ignored.
        for (int i = 0; i < names.length && i < values.length; i++) {
            // With values 1 and 3 the total is 4, so the bars get 25 and 75 while the texts read
            // 1.0% and 3.0%. A total of 0 leaves every bar at 0.
            View row = inflater.inflate(R.layout.item_fraction_band, bands, false);
            ((TextView) row.findViewById(R.id.txt_band_name)).setText(names[i]);
            ((ProgressBar) row.findViewById(R.id.pb_band)).setProgress(sum > 0 ? Math.round(values[i] * 100 / sum) : 0);
            ((TextView) row.findViewById(R.id.txt_band_value)).setText(String.format("%.1f%%", values[i]));
            bands.addView(row);
        }
        return view;
    }
}
