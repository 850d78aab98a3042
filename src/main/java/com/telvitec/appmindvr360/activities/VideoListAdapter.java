/*
 * Turns a list of VideoListItems into list rows. Each row shows the title, a thumbnail fetched
 * from its image path, and a background that alternates by position. Tapping the row or its
 * thumbnail button starts Player360Activity with the video URL in the "url" extra, which that
 * activity turns into its data URI. The item ID is simply the position.
 */
package com.telvitec.appmindvr360.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvitec.appmindvr360.R;
import com.telvitec.appmindvr360.common.go4dImageDownloader;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    // Video items shown in the list
    ArrayList<VideoListItem> m_VideoList;
    String m_CategoryName;
    // Loads thumbnails from their URLs
    go4dImageDownloader m_ImageDownloader = new go4dImageDownloader();
    Context m_Context;
    int m_ListLayout;
    int[] m_ListRowColors;
    LayoutInflater m_Inflater;


    public VideoListAdapter(Context ct, int listLayout, ArrayList<VideoListItem> videoList, String categoryName) {
        m_Context = ct;
        m_ListLayout = listLayout;
        m_VideoList = videoList;
        m_CategoryName = categoryName;

        // The context must also be able to start activities, because playVideo starts
        // Player360Activity through it.
        m_Inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_ListRowColors = new int[]{ct.getResources().getColor(R.color.list_row_bg),
                                    ct.getResources().getColor(R.color.list_row_bg_alt)};
    }

    @Override
    public int getCount() {
        return m_VideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_VideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // These final copies are captured by the click listeners below, so each listener keeps its
        // own row's values.
        final String video_url =  m_VideoList.get(position).m_VideoUrl;
        final String id =  m_VideoList.get(position).m_Id;

        // A recycled row view is reused as is, so everything shown in it is set again below.
        if(convertView == null) {
            convertView = m_Inflater.inflate(m_ListLayout, parent, false);
        }

        if (m_ListRowColors != null && m_ListRowColors.length > 0) {
            // With two entries, even positions get list_color_0 and odd ones list_color_1. For
            // example, position 5 gives 5 % 2 = 1.
            final int colorPos = position % m_ListRowColors.length;
            if (colorPos == 0)
                convertView.setBackgroundResource(R.drawable.list_color_0);
            else
                convertView.setBackgroundResource(R.drawable.list_color_1);
        }
        ImageView img_thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
        ImageButton btn_thumbnail = (ImageButton) convertView.findViewById(R.id.btn_thumbnail);
        TextView text_title = (TextView) convertView.findViewById(R.id.text_title);

        // Download runs on every bind, and the target ImageView may belong to a recycled row.
        m_ImageDownloader.download(m_VideoList.get(position).m_ImgPath, img_thumbnail);
        text_title.setText(m_VideoList.get(position).m_Title);

        // The listeners are replaced on every bind, so a recycled view never keeps a previous
        // row's URL.
        btn_thumbnail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(video_url, id);
                    }
                }
        );
        convertView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(video_url, id);
                    }
                }
        );

        return convertView;
    }

    /**
     * Only the URL is put in the intent. Player360Activity reads "url" when the intent has no data
     * URI.
     */
    public void playVideo(String video_url, String fileId)
    {
        Intent intent = new Intent(m_Context, Player360Activity.class);
        intent.putExtra("url", video_url);
        m_Context.startActivity(intent);
    }
}
