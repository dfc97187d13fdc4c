/*
 * Builds request XML for the web service, sends it, and parses the reply into a head and a list of
 * parameter maps. createReqProXml serializes the app, module and operation ids plus a ParamObject
 * of ParamId/ParamValue pairs, then compacts the text with clearXml. getResXml sends that string
 * through WsCallAdapter using the server URL and method from CommonURl. parserResProXml runs
 * parserHead and parserResList over the same reply string, each with its own pull parser, and
 * packs both results into a ResInfo.
 */
package com.bribetor.renrentong.util;

import android.util.Xml;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.entity.ResHead;
import com.bribetor.renrentong.entity.ResInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ProtocolHelper {

    /***
     * 构造发送XML
     *
     * @param moduleId 模块id
     * @param optId    操作id
     * @param reqParamsMap 存放请求参数map<String,Object>
     * @return
     */
    public static String createReqProXml(String moduleId, String optId, Map<String, Object> reqParamsMap) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xml = null;
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "root");
            serializer.startTag("", "AppId");
            serializer.text(GlobalVariables.APP_ID);
            serializer.endTag("", "AppId");
            serializer.startTag("", "ModuleId");
            serializer.text(moduleId);
            serializer.endTag("", "ModuleId");
            serializer.startTag("", "OptId");
            serializer.text(optId);
            serializer.endTag("", "OptId");

            // A null map omits ParamObject entirely. A non-null map, even an empty one, gets the
            // two fixed Param entries first, then one Param per key in the map's iteration order.
            if (reqParamsMap != null) {
                serializer.startTag("", "ParamObject");
                serializer.startTag("", "Param");
                serializer.startTag("", "ParamId");
                serializer.text("10100000110");
                serializer.endTag("", "ParamId");
                // The first fixed Param carries the user's province code, or empty text when the
                // code is null. GlobalVariables.userInfo itself must be set; otherwise the
                // exception is caught below and the method returns null.
                if(GlobalVariables.userInfo.getProvinceCode()!=null){
                    serializer.startTag("", "ParamValue");
                    serializer.text(GlobalVariables.userInfo.getProvinceCode());
                    serializer.endTag("", "ParamValue");
                }else{
                    serializer.startTag("", "ParamValue");
                    serializer.text("");
                    serializer.endTag("", "ParamValue");
                }
                serializer.endTag("", "Param");
                serializer.startTag("", "Param");
                serializer.startTag("", "ParamId");
                serializer.text("10100000112");
                serializer.endTag("", "ParamId");
                serializer.startTag("", "ParamValue");
                serializer.text("4");
                serializer.endTag("", "ParamValue");
                serializer.endTag("", "Param");
                for (Object m : reqParamsMap.keySet()) {
                    serializer.startTag("", "Param");
                    serializer.startTag("", "ParamId");
                    serializer.text(String.valueOf(m));
                    serializer.endTag("", "ParamId");
                    serializer.startTag("", "ParamValue");
                    // String.valueOf turns a null map value into the text "null" rather than an
                    // empty element.
                    serializer.text(String.valueOf(reqParamsMap.get(m)));
                    serializer.endTag("", "ParamValue");
                    serializer.endTag("", "Param");
                }
                serializer.endTag("", "ParamObject");
            }
            serializer.endTag("", "root");
            serializer.endDocument();
            xml = writer.toString();
            // Compacting runs after serialization, so the returned string has no line breaks and
            // no spaces next to tags.
            xml = clearXml(xml);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null rather than partial XML.
            xml = null;
        }
        return xml;
    }

    /***
     * 解析xml
     *
     * @param xml
     * @return
     */
    public static ResInfo parserResProXml(String xml) {
        ResInfo resInfo = new ResInfo();
        // Both parses run before the emptiness test, which only marks the result. The parsed head
        // and list are kept in every case.
        resInfo.setHeadInfo(parserHead(xml));
        resInfo.setResListMap(parserResList(xml));

        if(xml.equals("")||xml==null){
            resInfo.setIsnotEmpty(false);
        }


        return resInfo;

    }


    /***
     * 解析xml通过POS协议
     *
     * @param xml
     * @return
     */
    public static List<Map<String, Object>> parserResList(String xml) {
        List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
        // resMap stays null until a ParamObject opens. paramId and paramValue carry over between
        // Params, so a Param missing one of its children reuses the previous value.
        Map<String, Object> resMap = null;
        String paramId = "";
        String paramValue = "";
        XmlPullParser xmlpull = Xml.newPullParser();
        // getBytes and the InputStreamReader both use the platform default charset, so the
        // characters survive the round trip.
        ByteArrayInputStream bin = new ByteArrayInputStream(xml.getBytes());
        InputStreamReader in = new InputStreamReader(bin);
        try {
            xmlpull.setInput(in);
            int eventCode = xmlpull.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("ParamObject".equals(xmlpull.getName())) {
                            resMap = new HashMap<String, Object>();
                        }
                        if ("ParamId".equals(xmlpull.getName())) {
                            // nextText reads the text and moves to the element's end tag. As a
                            // result, the END_TAG branch only ever sees Param and ParamObject,
                            // never ParamId or ParamValue.
                            paramId = xmlpull.nextText();
                        }
                        if ("ParamValue".equals(xmlpull.getName())) {
                            paramValue = xmlpull.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("Param".equals(xmlpull.getName())) {
                            // When a ParamId repeats within one ParamObject, the later value
                            // overwrites the earlier one.
                            resMap.put(paramId, paramValue);
                        }
                        if ("ParamObject".equals(xmlpull.getName())) {
                            if (resMap != null) {
                                // Each ParamObject becomes one map, so a reply with three
                                // ParamObject blocks gives a list of three.
                                resList.add(resMap);
                            }
                        }
                        break;
                }
                try {
                    eventCode = xmlpull.next();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (XmlPullParserException e) {
            // A malformed document stops parsing here, and the maps completed so far are still
            // returned.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return resList;

    }

    /***
     * 调用web服务返回xml
     *
     * @param xml
     * @return
     */
    public static String getResXml(String xml) {
        String returnXml = null;

        WsCallAdapter waCall = new WsCallAdapter();
        returnXml = waCall.wsCall(CommonURl.ServerUrl_property, CommonURl.method_property, xml);

        return returnXml;

    }

    public static ResHead parserHead(String xml) {
        ResHead headInfo = new ResHead();
        XmlPullParser xmlpull = Xml.newPullParser();
        ByteArrayInputStream bin = new ByteArrayInputStream(xml.getBytes());
        InputStreamReader in = new InputStreamReader(bin);
        try {
            xmlpull.setInput(in);
            int eventCode = xmlpull.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        // These tags are matched anywhere in the document, and if one appears more
                        // than once the last text wins. Absent tags leave the ResHead fields
                        // unset.
                        if ("ResultCode".equals(xmlpull.getName())) {
                            headInfo.setResultCode(xmlpull.nextText());
                        }
                        if ("ResultMsg".equals(xmlpull.getName())) {
                            headInfo.setResultMsg(xmlpull.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                try {
                    eventCode = xmlpull.next();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return headInfo;

    }

    private static String clearXml(String xml) {

        // One replace pass turns ">  " (two spaces) into "> ", so the loop repeats until no match
        // remains; for example ">   <" ends as "><". This also strips spaces at the start or end
        // of element text.
        while (xml.indexOf("> ") >= 0) {
            xml = xml.replace("> ", ">");
        }
        while (xml.indexOf(" <") >= 0) {
            xml = xml.replace(" <", "<");
        }

        xml = xml.replace("\r\n", "");
        xml = xml.replace("\r", "");
        xml = xml.replace("\n", "");
        // Runs after real line breaks are removed, so this placeholder is the only way to keep a
        // CRLF in the final string.
        xml = xml.replace("#newline#;", "\r\n");
        return xml;
    }

}
