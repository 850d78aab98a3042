/*
 * Holds one feed entry's title, thumbnail path, video URL and id, filled by VideoListActivity.
 */
package com.telvitec.appmindvr360.activities;

class VideoListItem {
    String m_Title, m_ImgPath, m_VideoUrl, m_Id;

    VideoListItem(String title, String img_path, String video_url, String id) {
        m_Title = title;
        m_ImgPath = img_path;
        m_VideoUrl  = video_url;
        m_Id = id;
    }
}
