/*
 * Shows three result tabs in one container and switches between them with a radio group. onCreate
 * reads an integer extra into the shared companion `type` and sets up the group. It then picks up
 * any tab fragments the fragment manager already holds and, on a fresh start, shows the first tab.
 * Each button click calls loadFragment, which hides every tab created so far and then adds or
 * shows the chosen one in a single transaction. Each tab is therefore created only when first
 * needed and afterwards just shown again.
 */
package com.cn.elnenix.room.activity.psychological

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.cn.elnenix.room.R
import com.cn.elnenix.room.activity.base.BaseActivity
import com.cn.elnenix.room.activity.psychological.resultfragment.OneFragment
import com.cn.elnenix.room.activity.psychological.resultfragment.ThreeFragment
import com.cn.elnenix.room.activity.psychological.resultfragment.TwoFragment

class DetailedresultActivity : BaseActivity(),View.OnClickListener {
    /**
     * These stay null until the tab is first loaded or recovered from the fragment manager, and
     * loadFragment uses null to choose between add and show.
     */
    private var oneFragment: OneFragment? = null
    private var twoFragment: TwoFragment? = null
    private var threeFragment: ThreeFragment? = null


    /**
     * Maps the three button ids to tab indexes 0, 1 and 2, and a null view or any other id does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.detail_btn1 -> {
                loadFragment(0)

            }
            R.id.detail_btn2 -> {
                loadFragment(1)

            }
            R.id.detail_btn3 -> {
                loadFragment(2)

            }
        }
    }

    override fun getContentViewId(): Int { return R.layout.activity_detailedresult }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "myResult" extra reads as 0, so after the increment type is 1; a passed 3
        // becomes 4.
        type = intent.getIntExtra("myResult", 0)
        type++
        initView()
        initData()
        // After a re-creation the fragment manager holds the tabs already added, each still shown
        // or hidden as before, and the button checked before comes back with them.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is OneFragment -> oneFragment = fragment
            is TwoFragment -> twoFragment = fragment
            is ThreeFragment -> threeFragment = fragment
        }
        // This is skipped after re-creation so that the restored visibility is not reset to the
        // first tab.
        if (savedInstanceState == null) loadFragment(0)
    }

    private fun initView() {
        // 初始化View
        val detail_group = findViewById<RadioGroup>(R.id.detail_group)
        val detail_btn1 = findViewById<RadioButton>(R.id.detail_btn1)
        // The group is checked before its listener is set, so this initial check does not trigger
        // it.
        detail_group.check(detail_btn1.id)

        // The button click listeners are attached once the checked state first changes
        findViewById<RadioGroup>(R.id.detail_group).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            group.findViewById<RadioButton>(R.id.detail_btn1).setOnClickListener(this)
            group.findViewById<RadioButton>(R.id.detail_btn2).setOnClickListener(this)
            group.findViewById<RadioButton>(R.id.detail_btn3).setOnClickListener(this)

        })

    }
    private fun initData(){

    }
    companion object {
        /**
         * Every instance writes this one shared value in onCreate, so the most recently created
         * screen's value is the one kept.
         */
        var type = 0

    }


    /**
     * An index outside 0 to 2 hides every tab and shows none.
     */
    private fun loadFragment(index: Int) {
        val ft = supportFragmentManager.beginTransaction()
        // The chosen tab is hidden here too, but the later show in the same transaction wins, so
        // exactly one tab is visible once the transaction runs.
        hideFragment(ft)

        when (index) {
            0 -> if (oneFragment == null) {
                oneFragment = OneFragment()
                ft.add(R.id.frame_layout, oneFragment!!)
            } else
                ft.show(oneFragment!!)

            1 -> if (twoFragment == null) {
                twoFragment = TwoFragment()
                ft.add(R.id.frame_layout, twoFragment!!)
            } else
                ft.show(twoFragment!!)

            2 -> if (threeFragment == null) {
                threeFragment = ThreeFragment()
                ft.add(R.id.frame_layout, threeFragment!!)
            } else
                ft.show(threeFragment!!)
        }
        ft.commit()
    }


    private fun hideFragment(ft: FragmentTransaction?) {
       oneFragment?.let { ft!!.hide(it) }
        twoFragment?.let { ft!!.hide(it) }
        threeFragment?.let { ft!!.hide(it) }

    }
}
