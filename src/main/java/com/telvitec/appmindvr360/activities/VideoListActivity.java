/*
 * Shows the videos of one category, whose name comes from the "categoryName" extra and fills the
 * title bar. onCreate starts a GetXmlDataTask, which POSTs to the feed address off the UI thread
 * and hands the response text back to CompleteXmlDataList on the UI thread. Xml2HashMap flattens
 * the XML into indexed keys, and the entries are turned into VideoListItems bound through
 * VideoListAdapter. m_encoding is shared: the HTTP helper uses it, and so does the step that turns
 * the response back into bytes for parsing.
 */
package com.telvitec.appmindvr360.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvitec.appmindvr360.R;
import com.telvitec.appmindvr360.common.go4dHTTP;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoListActivity extends Activity {
    private go4dHTTP m_http;
    private ArrayList<NameValuePair> m_httpParams;
    private String m_encoding = "UTF-8";

    private GetXmlDataTask m_getXmlDataTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        TextView tvTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        String categoryName = this.getIntent().getExtras().get("categoryName").toString();

        tvTitle.setText(categoryName);

        //- init HTTP
        m_http = new go4dHTTP();
        // Nothing in this class adds to this list, so the POST is sent with no parameters.
        m_httpParams = new ArrayList<NameValuePair>();

        //- init GetDataXmlTask
        m_getXmlDataTask = new GetXmlDataTask();
        // Set before execute, because doInBackground uses m_http on another thread.
        m_http.m_encoding = m_encoding;

        //- get category url
        m_getXmlDataTask.execute(getCategoryURL(categoryName));
    }

    private String getCategoryURL(String categoryName) {
        return "http://www.videocatalog.example/feed/videos.xml";
    }

    // Fills the list view from the downloaded XML
    private void CompleteXmlDataList(String tmpData) {
        // A null response ends here with no list and no message.
        if (tmpData != null) {
            try {
                HashMap<String, String> hm = Xml2HashMap(tmpData);
                // If parsing failed before Xml2HashMap stored "count", get returns null, parseInt
                // throws NumberFormatException, and the catch below shows the error toast.
                int count = Integer.parseInt(hm.get("count"));

                String categoryName = getIntent().getExtras().get("categoryName").toString();
                ArrayList<VideoListItem> videoList = new ArrayList<VideoListItem>();
                // With zero entries only a toast appears and the list view never gets an adapter.
                if (count == 0)
                    Toast.makeText(getBaseContext(), "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u01ae\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.", Toast.LENGTH_LONG).show();
                else {
                    // Entries lacking a field read null from the map, since only elements with
                    // content were stored.
                    for (int i = 0; i < count; i++) {
                        String title = hm.get("title[" + i + "]");
                        String video_url = hm.get("video_url[" + i + "]");
                        String id = "";
                        String img_path = hm.get("img_path[" + i + "]");
                        videoList.add(new VideoListItem(title, img_path, video_url, id));
                    }

                    VideoListAdapter videoListAdapter = new VideoListAdapter(this, R.layout.videolist_row, videoList, categoryName);

                    ListView lv = (ListView) findViewById(R.id.listView_video);
                    lv.setAdapter(videoListAdapter);
                }
            } catch (Exception e) {
                // Any failure while building the list is reported with a long toast and leaves the
                // list unset.
                Toast.makeText(this, "\ufffd\ufffd\ufffd\u0373\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\u00b0\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.\n\ufffd\u067d\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd \ufffd\u05bc\ufffd\ufffd\ufffd.", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Flattens each <data> element into "name[index]" entries plus a "count" entry
    private HashMap<String, String> Xml2HashMap(String tmpData) {
        // For example, a first <data> holding <title>A</title><video_url>u</video_url> yields
        // "title[0]"="A", "video_url[0]"="u" and "count"="1".
        HashMap<String, String> hm = new HashMap<String, String>();
        try {
            DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
            try {
                // Rejecting a DOCTYPE also blocks entity declarations. A parser that does not know
                // this feature throws here, and the entity-expansion setting below is then the
                // only guard left.
                docBF.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not know this feature
            }
            docBF.setExpandEntityReferences(false);
            DocumentBuilder docB = docBF.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(tmpData.getBytes(m_encoding));
            Document doc = docB.parse(is);
            // getElementsByTagName matches "data" elements at any depth below the root, in
            // document order.
            NodeList dataList = doc.getDocumentElement().getElementsByTagName("data");

            int count = 0;

            // The zero count is stored first, so a parse failure after this point still leaves a
            // readable count.
            hm.put("count", "0");

            for (int i = 0; i < dataList.getLength(); i++) {
                // Child nodes include whitespace text between elements. These have no first child
                // and are skipped by the check below.
                NodeList dataNodeList = dataList.item(i).getChildNodes();
                for (int j = 0; j < dataNodeList.getLength(); j++) {
                    Node itemNode = dataNodeList.item(j);

                    if (itemNode.getFirstChild() != null) { // skip elements without text
                        // Only the first child's value is stored: the text of a simple element, or
                        // null when that first child is an element. A repeated field name inside
                        // one <data> overwrites the earlier value.
                        hm.put(itemNode.getNodeName() + "[" + i + "]", itemNode.getFirstChild().getNodeValue());
                    }
                }

                // Counted for every <data>, even an empty one, so count always equals the number
                // of matched elements and the index i.
                count++;
            }

            hm.put("count", Integer.toString(count));
        } catch (Exception e) {
            // This runs on the UI thread, called from onPostExecute, so a toast can be shown. The
            // map is returned with whatever was filled in before the error.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return hm;
    }

    // Downloads the list XML via POST
    private class GetXmlDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. params[0] is the address passed to execute in onCreate.
            return m_http.SendPost(params[0], m_httpParams);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // onPostExecute runs on the UI thread, so building views here is allowed.
                // Exceptions are only printed.
                VideoListActivity.this.CompleteXmlDataList(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
