/*
 * Parses a video-list XML feed through SAX callbacks into VideoInfo objects. Nothing is collected
 * until an itemcount element ends and the inherited hasData check on its text returns true, which
 * enables parsing and creates the list, so itemcount must come before the items. Each item outside
 * category and propset sections opens a new VideoInfo. End tags of its child elements copy the
 * text gathered in charWrite into its fields, and the item's own end tag adds it to the list.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import com.bribetor.renrentong.entity.VideoInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 
 * Handler:视频列表的XML解析类
 */

public class VideoHandler extends IContentHandler {

	/**
	 * Stays null unless itemcount enabled parsing, so getValueList can return null.
	 */
	private ArrayList<VideoInfo> videoList;

	private VideoInfo videoInfo;
	/**
	 * Gates all element handling below and is set only from the itemcount text.
	 */
	private boolean hasData;
	/**
	 * True between category tags, as isPropset is between propset tags; items inside these
	 * sections are not taken as videos.
	 */
	private boolean isCategory;
	private boolean isPropset;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {

		super.startElement(uri, localName, name, atts);

		if (hasData) {

			if (localName.equals("category")) {

				isCategory = true;

			} else if (localName.equals("propset")) {

				isPropset = true;

			} else if (!isCategory
					&& !isPropset
					&& localName.equals("item")) {

				videoInfo = new VideoInfo();
			}

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		super.endElement(uri, localName, name);

		if (hasData) {
			if (localName.equals("category")) {

				isCategory = false;

			} else if (localName.equals("propset")) {

				isPropset = false;

			} else if (localName.equals("item")) {

				if (!isCategory && !isPropset) {
					videoList.add(videoInfo);

				} else if (isPropset) {

					// An item nested in propset adds its text to the current video's alias, joined
					// by dashes: items A then B give A-B.
					videoInfo.cAliasName = videoInfo.cAliasName == null ? charWrite
							.toString() : videoInfo.cAliasName + "-"

					+ charWrite.toString();

				}

			} else if (localName.equals("guid")) {

				videoInfo.id = charWrite.toString();

			} else if (localName.equals("name")) {

				videoInfo.newsTitle = charWrite.toString();

			} else if (localName.equals("description")) {

				videoInfo.newsContent = charWrite.toString();

			} else if (localName.equals("pic")) {

				videoInfo.mp4ImagePath = charWrite.toString();

			} else if (localName.equals("mp4_path")) {

				videoInfo.mp4Path = charWrite.toString();

			} else if (localName.equals("playtime")) {

				videoInfo.timePlay = charWrite.toString();

			} else if (localName.equals("cid")) {

				videoInfo.cid = charWrite.toString();

			} else if (localName.equals("terms")) {

				videoInfo.terms = charWrite.toString();

			} else if (localName.equals("duration")) {
				videoInfo.duration = charWrite.toString();
			} else if (localName.equals("filesize")) {

				videoInfo.fileSize = charWrite.toString();
			}

			// Runs after every end tag once a video exists, marking it as resource type 1, a
			// video.
			if (videoInfo != null) {
				// 视频
				videoInfo.resType = "1";

			}

		} else {

			if (localName.equals("itemcount")) {

				hasData = hasData(charWrite.toString());

				if (hasData) {

					videoList = new ArrayList<VideoInfo>();
				}

			}

		}

	}

	@Override
	public ArrayList<VideoInfo> getValueList() {

		return videoList;
	}

	@Override
	public ArrayList<?> getLevelThreeList(String parentcid)
			throws MalformedURLException, IOException {
		return null;
	}

}
