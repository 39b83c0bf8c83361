/*
 * Lists two fixed sections, asking the teacher (id "0") or asking everyone (id "1"), and returns
 * the tapped one to its caller. getData builds the items and SectionAdapter shows them in the
 * list. A tap on a row shows a check icon, sets RESULT_OK with the item under SECTION, and
 * finishes. ForumBublishActivity reads that extra into sectionId.
 */
package com.cn.elnenix.room.activity.ketang.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.entity.CommunityForumSectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分区界面
 */
public class ForumSectionActivity extends BaseActivity {
	public static final String SECTION = "section";

	private ListView listView;
	/**
	 * Holds a reference to this activity.
	 */
	private Activity context = this;

	private List<CommunityForumSectionItem> communityForumSectionItems = new ArrayList<>();

	@Override
	protected int getContentViewId() {
		return R.layout.activity_section;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		initNavigationBack(R.string.tab_forum_section);

		listView = (ListView) findViewById(R.id.list_forum_section);

		SectionAdapter sectionAdapter = new SectionAdapter(this);

		// The list is filled before it is attached to the ListView, so the first draw already
		// shows both rows.
		sectionAdapter.addAllDataAndNorify(getData());
		listView.setAdapter(sectionAdapter);
	}

	private List<CommunityForumSectionItem> getData(){

		// Appends to the member list instead of a new one; init calls it once, which gives exactly
		// two rows.
		for(int i = 0; i < 2 ; i ++){
			CommunityForumSectionItem communityForumSectionItem = new CommunityForumSectionItem();
			if(i == 0){
				communityForumSectionItem.name = "向老师提问";
				communityForumSectionItem.id = "0";
			}else {
				communityForumSectionItem.name = "向所有人提问";
				communityForumSectionItem.id = "1";
			}
			communityForumSectionItems.add(communityForumSectionItem);
		}

		return communityForumSectionItems;
	}

	class SectionAdapter extends BaseAdapter<CommunityForumSectionItem> {

		public SectionAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CommunityForumSectionItem item = getItem(position);

			// A new row is inflated for every position.
			View view = mInflater.inflate(R.layout.item_forum_section_choose, null);

			final TextView tv = (TextView) view.findViewById(R.id.tv_section);
			tv.setText(item.name);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setCompoundDrawables needs bounds to be set first, so they are set to the
					// drawable's minimum size.
					Drawable drawable = getResources().getDrawable(R.drawable.section_choose_ico);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv.setCompoundDrawables(null, null, drawable, null);

					// The item is put into the intent as a Serializable under SECTION, which is
					// "section", the key the caller reads.
					setResult(RESULT_OK, new Intent().putExtra(SECTION, item));
					finish();
				}
			});

			return  view;
		}
	}
}
