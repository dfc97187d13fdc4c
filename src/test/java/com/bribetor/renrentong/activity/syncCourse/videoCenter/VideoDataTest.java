package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import static org.junit.Assert.assertEquals;

import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.entity.VideoInfo;
import com.vc.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The video list XML parser and the favourite's function type. */
@RunWith(HostRunner.class)
public class VideoDataTest {

    @Test
    public void theVideoListXmlIsParsed() throws Exception {
        // The handlers match qName: a parser that is not namespace aware leaves localName empty.
        String xml = "<tvmresponse><action>search</action><response>0</response>"
                + "<itemcount>2</itemcount><items>"
                + "<item><guid>g1</guid><name>函数</name><mp4_path>http://x/1.mp4</mp4_path></item>"
                + "<item><guid>g2</guid><name>力学</name><propset><item>物理</item><item>高一</item></propset></item>"
                + "</items></tvmresponse>";
        IContentHandler handler = INet.parseXmlString(xml, VideoHandler.class);
        assertEquals("0", handler.getResponseHead().response);
        @SuppressWarnings("unchecked")
        ArrayList<VideoInfo> videos = (ArrayList<VideoInfo>) handler.getValueList();
        assertEquals(2, videos.size());
        assertEquals("函数", videos.get(0).newsTitle);
        assertEquals("http://x/1.mp4", videos.get(0).mp4Path);
        assertEquals("物理-高一", videos.get(1).cAliasName);
    }

    @Test
    public void aVideoFavouriteKeepsTheFunctionTypeItIsSavedUnder() {
        // insertVideo stores the type it is given.
        CollectionAttachSQLiteService favourites = new CollectionAttachSQLiteService(RuntimeEnvironment.getApplication());
        V2VideoInfo video = new V2VideoInfo();
        video.setVideoId("v1001");
        video.setVideoName("中考语文 阅读理解");
        // The database helper is a process-wide singleton, so earlier tests' rows may be there.
        int docs = favourites.getDataListByTypeId("1").size();
        int videos = favourites.getDataListByTypeId("3").size();
        favourites.insertVideo(video, "1");
        assertEquals(docs + 1, favourites.getDataListByTypeId("1").size());
        assertEquals(videos, favourites.getDataListByTypeId("3").size());
    }
}
