/* Backend stand-in: the endpoints of one area of the app (see StubServer). */
package com.vc.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Practice and courseware (com.garmeren.emp): the courseware file list for the requested grades,
 * subjects and textbook versions (from stubs/data/practice/catalog.txt, published relative to the
 * server date), the server time, the courseware files themselves (stubs/data/practice/kejian), the
 * upload of test results (kept in Store list "practice:uploads") and the count of pupils who sent
 * results for a file.
 */
final class PracticeRoutes {
    private PracticeRoutes() {
    }

    static void register() {
        StubServer.route("/android_v5/appinterface/GetServerTime.ashx",
                req -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        StubServer.route("/CourseWare/Android_Interface/GetFileList.ashx", PracticeRoutes::fileList);
        StubServer.route("/CourseWare/Android_Interface/upload.ashx", PracticeRoutes::upload);
        StubServer.route("/courseware/android_Interface/GetTestCount.ashx", PracticeRoutes::testCount);
        for (File dir : files(new File("stubs/data/practice/kejian"))) {
            for (File file : files(dir)) {
                StubServer.route("/kejian/" + dir.getName() + "/" + file.getName(), req -> read(file));
            }
        }
    }

    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return StubServer.readAll(in);
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    /** The number the file list gives for one of the app's grade ids (the app maps 1-6 to G10-G15, 9-14 to G04-G09). */
    private static int gradeNumber(String grade) {
        int n = Integer.parseInt(grade.substring(1));
        return n >= 10 ? n - 9 : n + 5;
    }

    /** data=<GetFileList><CourseWares><CourseWare><Grade/><Subject/><Version/></CourseWare>...</CourseWares><BeginDate/><EndDate/></GetFileList> */
    private static Object fileList(StubServer.Request req) throws IOException {
        String data = req.param("data");
        String begin = tag(data, "BeginDate");
        String end = tag(data, "EndDate");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><FileList>");
        Matcher cw = Pattern.compile("<CourseWare>(.*?)</CourseWare>", Pattern.DOTALL).matcher(data);
        while (cw.find()) {
            String grade = tag(cw.group(1), "Grade");
            String subject = tag(cw.group(1), "Subject");
            String version = tag(cw.group(1), "Version");
            for (String line : StubServer.data("practice/catalog.txt").split("\n")) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\t");
                if (!f[3].equals(grade) || !f[4].equals(subject) || !f[5].equals(version)) continue;
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -Integer.parseInt(f[8].trim()));
                String published = day.format(cal.getTime());
                if (published.compareTo(begin) < 0 || published.compareTo(end) > 0) continue;
                File file = new File("stubs/data/practice/kejian/" + f[1].replace("@", "/") + ".csw");
                sb.append("<FileInfo><FileId>").append(f[0]).append("</FileId><FileName>").append(f[1])
                        .append("</FileName><Title>").append(f[2]).append("</Title><PublishDate>").append(published)
                        .append("</PublishDate><Subject>").append(f[4]).append("</Subject><Grade>").append(gradeNumber(f[3]))
                        .append("</Grade><Version>").append(f[5]).append("</Version><VersionName>").append(f[6])
                        .append("</VersionName><ColumnIdx>").append(f[7]).append("</ColumnIdx><FileSize>")
                        .append(file.length()).append("</FileSize><isReplaced>0</isReplaced></FileInfo>");
            }
        }
        return sb.append("</FileList>").toString();
    }

    /** data=<Upload><TestResult><Test><UserId/>...<FileId/>...</Test></TestResult>...</Upload> (URL-encoded). */
    private static Object upload(StubServer.Request req) {
        String xml = req.param("data");
        if (!xml.startsWith("<Upload>") || !xml.endsWith("</Upload>") || tag(xml, "UserId").isEmpty()
                || tag(xml, "FileId").isEmpty()) {
            return "<Result><UploadResult>1</UploadResult></Result>";
        }
        Store.list("practice:uploads").add(xml);
        return "<Result><UploadResult>0</UploadResult></Result>";
    }

    /** Data=<FileId>name.csw</FileId>: how many pupils sent results for that file. */
    private static Object testCount(StubServer.Request req) {
        String fileId = tag(req.text(), "FileId").replaceAll("\\.csw$", "");
        Set<String> users = new HashSet<>();
        for (Object o : Store.list("practice:uploads")) {
            String xml = (String) o;
            if (tag(xml, "FileId").equals(fileId)) users.add(tag(xml, "UserId"));
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><TestCount>" + users.size() + "</TestCount></Result>";
    }
}
