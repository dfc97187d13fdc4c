/*
 * Turns XML replies from the courseware server into values, reading the stream event by event with
 * an Android pull parser. parserfileInfo builds one FileInfo per FileInfo element and returns the
 * collected list. parserTestCount pulls a single integer out of a TestCount element. Neither
 * method closes the stream. Both log parse and I/O errors, then return an empty list or the count
 * read so far.
 */
package com.garmeren.emp.net;

import android.util.Xml;

import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.entity.FileInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

	public  List<FileInfo> parserfileInfo(InputStream is) {

		FileInfo fileinfo = null;
		
		List<FileInfo> fileinfolist = new ArrayList<FileInfo>();
		
		ConvertUtil convertUtil = new ConvertUtil();
		
		XmlPullParser xmlPullParser = Xml.newPullParser();
		
		try {
			// A null encoding lets the parser pick the charset from the XML declaration or the
			// stream itself.
			xmlPullParser.setInput(is, null);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// A FileInfo start tag opens a new record. The child branches below fill its
					// fields, and nextText leaves the parser on the child's end tag so next()
					// moves on to the following sibling.
					if ("FileInfo".equals(xmlPullParser.getName())) {
						fileinfo = new FileInfo();
					} else if ("FileId".equals(xmlPullParser.getName())) {
						String fileId = xmlPullParser.nextText();
						if (fileId.trim() != null) {
							fileinfo.setFileId(fileId);
						}						
					} else if ("FileName".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String fileName = xmlPullParser.nextText();
							if (fileName.trim() != null) {
								fileinfo.setFileName(fileName);
							}
						}
					} else if ("Title".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String title = xmlPullParser.nextText();
							if (title.trim() != null) {
								fileinfo.setTitle(title);
							}
						}
					} else if ("PublishDate".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String publishDate = xmlPullParser.nextText();
							if (publishDate.trim() != null) {
								fileinfo.setPublisbDate(publishDate);
							}
						}
					} else if ("Subject".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							// Subject and Grade are skipped when blank, but a non-numeric value
							// throws NumberFormatException, which empties the whole list below.
							String subject = xmlPullParser.nextText().trim();
							if(!"".equals(subject)){
								fileinfo.setSubject(Integer.parseInt(subject));
							}						
						}
					} else if ("Grade".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String grade = xmlPullParser.nextText().trim();
							if(!"".equals(grade)){
								// The numeric grade is stored as a grade name produced by
								// ConvertUtil, not as the number.
								grade=convertUtil.convertIntToGradeName(Integer.parseInt(grade));							
								fileinfo.setGrade(grade);
							}
						}
					} else if ("Version".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String version = xmlPullParser.nextText();
							if(!"".equals(version.trim())){								
								fileinfo.setVersion(version);
							}
						}
					} else if ("VersionName".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String versionName = xmlPullParser.nextText();
							if (versionName.trim() != null) {
								fileinfo.setVersionName(versionName);
							}
						}
					} else if ("ColumnIdx".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String columnIdx = xmlPullParser.nextText();
							if (columnIdx.trim() != null) {
								// ColumnIdx, FileSize and isReplaced are parsed without a blank
								// check, so an empty or non-numeric value also ends parsing with
								// an empty list.
								fileinfo.setColumnIdx(Integer.valueOf(columnIdx));
							}
						}
					}else if ("FileSize".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String fileSize = xmlPullParser.nextText();
							if (fileSize.trim() != null) {
								fileinfo.setFileSize(Integer.valueOf(fileSize));
							}
						}
					}else if ("isReplaced".equals(xmlPullParser.getName())) {
						if (fileinfo != null) {
							String isReplaced = xmlPullParser.nextText();
							if (isReplaced.trim() != null) {
								fileinfo.setIsReplaced(Integer.valueOf(isReplaced));
							}
						}
					}
					break;
				case XmlPullParser.TEXT:
					System.out.println("TEXT");
					break;
				case XmlPullParser.END_TAG:
					if ("FileInfo".equals(xmlPullParser.getName())) {
						// Records whose ColumnIdx is 6 are dropped. fileinfo is then cleared so
						// that field tags appearing between records are ignored by the branches
						// that check for null.
						if (fileinfo.getColumnIdx()!=6){
							fileinfolist.add(fileinfo);
						}
						
						fileinfo=null;
					}
					break;
				default:
					break;
				}
				eventType=xmlPullParser.next();
			}
		} catch (NumberFormatException e) {			
			e.printStackTrace();
			fileinfolist.clear();
		} catch (FileNotFoundException e) {			
			e.printStackTrace();
			fileinfolist.clear();
		} catch (XmlPullParserException e) {			
			e.printStackTrace();
			fileinfolist.clear();
		} catch (IOException e) {			
			e.printStackTrace();
			fileinfolist.clear();
		}
		return fileinfolist;
	}

	//解析TestCount数量
	public int parserTestCount(InputStream is){
		XmlPullParser xmlPullParser = Xml.newPullParser();
	
		int testCount = 0;
		
		try {
			xmlPullParser.setInput(is, null);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					
				case XmlPullParser.START_TAG:
					// Each TestCount tag overwrites the previous value, so the last non-blank one
					// wins; a blank tag leaves the count unchanged.
					if("TestCount".equals(xmlPullParser.getName())){	
						String cause = xmlPullParser.nextText().trim();
						if(!"".equals(cause)){
							testCount = Integer.parseInt(cause);
						}
					}
					break;
					
				case XmlPullParser.TEXT:
					System.out.println("TEXT");
					break;
					
				default:
					break;
				}

				eventType=xmlPullParser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return testCount;
	}
}
