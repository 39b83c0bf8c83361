/*
 * Shows the test result from nine per-type answer counts passed in the Intent as aMap to iMap. The
 * counts feed a radar chart (setData, called from initView) and a RecyclerView list of the nine
 * type names (initData). initData also stores the index of the highest count as myResult. The
 * result button passes myResult to DetailedresultActivity, and the back image closes the screen.
 * onCreate reads the extras before calling initView and initData, because both read the count
 * fields.
 */
package com.cn.elnenix.room.activity.psychological;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.psychological.adapter.PsyRecyclerAdapter;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PsyResultActivity extends BaseActivity implements View.OnClickListener {
    private RadarChart radarChart;
    private ImageView back;
    private Button bt;
    private RecyclerView recyclerView;
    private List<PsyRecyclerBean> mData=new ArrayList<>();
    /**
     * The same nine counts in order a to i, used to find the top type; this order matches the rows
     * in initData and the axis names.
     */
    private List<Integer> counts=new ArrayList<>();
    /**
     * An extra that is missing defaults to 0.
     */
    int aCount,bCount,cCount,dCount,eCount,fCount,gCount,hCount,iCount;
    /**
     * Indexes of every type tied for the highest count; only the first becomes myResult.
     */
    private List<Integer> topIndexes=new ArrayList<>();
    private int myResult;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_psy_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        aCount=intent.getIntExtra("aMap",0);
        bCount=intent.getIntExtra("bMap",0);
        cCount=intent.getIntExtra("cMap",0);
        dCount=intent.getIntExtra("dMap",0);
        eCount=intent.getIntExtra("eMap",0);
        fCount=intent.getIntExtra("fMap",0);
        gCount=intent.getIntExtra("gMap",0);
        hCount=intent.getIntExtra("hMap",0);
        iCount=intent.getIntExtra("iMap",0);
        counts.add(aCount);
        counts.add(bCount);
        counts.add(cCount);counts.add(dCount);counts.add(eCount);counts.add(fCount);counts.add(gCount);
        counts.add(hCount);counts.add(iCount);
        initView();
        initData();
    }


    private void initData() {

        // Each row gets the type name and that type's count, which is passed for both numeric
        // fields.
        mData.add(new PsyRecyclerBean("完美型",aCount,aCount));
        mData.add(new PsyRecyclerBean("全爱型",bCount,bCount));
        mData.add(new PsyRecyclerBean("成就型",cCount,cCount));
        mData.add(new PsyRecyclerBean("艺术型",dCount,dCount));
        mData.add(new PsyRecyclerBean("智慧型",eCount,eCount));
        mData.add(new PsyRecyclerBean("忠诚型",fCount,fCount));
        mData.add(new PsyRecyclerBean("活跃型",gCount,gCount));
        mData.add(new PsyRecyclerBean("领袖型",hCount,hCount));
        mData.add(new PsyRecyclerBean("和平型",iCount,iCount));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PsyRecyclerAdapter adapter=new PsyRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mData);
         // counts always holds nine values here, so max always has an element to return.
         Integer max = Collections.max(counts);
        // Example: counts [2,5,1,5,0,0,0,0,0] give max 5, topIndexes [1,3] and myResult 1, so a
        // tie goes to the earlier type.
        for (int i = 0; i <counts.size() ; i++) {
            if (counts.get(i)==max) {
                topIndexes.add(i);
            }
        }
        myResult=topIndexes.get(0);
    }


    private void initView() {
        List<Integer> color = new ArrayList<>();
        color.add(Color.rgb(103, 110, 129));
        color.add(Color.rgb(103, 110, 129));
        radarChart = (RadarChart) findViewById(R.id.psy_chart);
        recyclerView = (RecyclerView) findViewById(R.id.psy_rv);
        recyclerView.setNestedScrollingEnabled(false);
        back = (ImageView) findViewById(R.id.psy_result_back);
        bt = (Button) findViewById(R.id.psy_result_bt);
        back.setOnClickListener(this);
        bt.setOnClickListener(this);
        setData();
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private String[] typeNames = new String[]{"完美型", "全爱型助人型", "成就型", "艺术自我型", "智慧思想型", "忠诚型", "活跃开朗型", "领袖能力型", "和平和谐型"};

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The chart asks for labels by axis position, 0 to 8 here; the modulo keeps any
                // position inside the nine names, so 10 would map to index 1.
                return typeNames[(int) value % typeNames.length];
            }
        });
        xAxis.setTextColor(Color.BLACK);
    }

    /**
     * Builds one filled radar data set of nine entries in the same a to i order as the counts,
     * with value labels and y-axis labels hidden.
     */
    private void setData() {
        ArrayList<RadarEntry> entries = new ArrayList<>();
        entries.add(new RadarEntry(aCount));
        entries.add(new RadarEntry(bCount));
        entries.add(new RadarEntry(cCount));
        entries.add(new RadarEntry(dCount));
        entries.add(new RadarEntry(eCount));
        entries.add(new RadarEntry(fCount));
        entries.add(new RadarEntry(gCount));
        entries.add(new RadarEntry(hCount));
        entries.add(new RadarEntry(iCount));
        YAxis yAxis = radarChart.getYAxis();
        yAxis.setDrawLabels(false); //设置不显示具体的数值
        // Starting at zero means a type with count 0 sits at the chart's centre.
        yAxis.setStartAtZero(true);
        yAxis.setDrawLabels(false);
        RadarDataSet set1 = new RadarDataSet(entries, "九型人格");
        set1.setColor(Color.rgb(103, 110, 129));
        set1.setFillColor(Color.rgb(103, 110, 129));
        set1.setDrawFilled(true);
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(false);
        set1.setDrawHighlightIndicators(false);
        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        //设置描述的内容
        radarChart.getDescription().setText("");
        radarChart.setData(data);
        radarChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.psy_result_back:
                this.finish();
                break;
            case R.id.psy_result_bt:
                Intent intent=new Intent(this, DetailedresultActivity.class);
                // myResult is a 0-based type index, 0 for the first type through 8 for the last.
                intent.putExtra("myResult",myResult);
                startActivity(intent);
                break;
        }
    }


}
