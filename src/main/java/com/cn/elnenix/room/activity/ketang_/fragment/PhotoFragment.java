/*
 * Shows one full-size image as a page of an image viewer. The URL is stored in the fragment
 * arguments when the fragment is created, read back when the view is built, and loaded into the
 * ImageView by Glide.
 */
package com.cn.elnenix.room.activity.ketang_.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.elnenix.room.R;

/**
 * 大图浏览的一页
 */
public class PhotoFragment extends Fragment {
    public static final String ARG_URL = "url";

    public static Fragment newInstance(String url) {
        // The URL lives in the arguments bundle rather than a field, so it is still there when the
        // system recreates the fragment.
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
        // Glide.with(this) ties the load to this fragment's lifecycle; a failed load shows the
        // loading drawable as the error image.
        Glide.with(this)
                .load(getArguments().getString(ARG_URL))
                .apply(new RequestOptions().error(R.drawable.loading))
                .into(imageView);
        return view;
    }
}
