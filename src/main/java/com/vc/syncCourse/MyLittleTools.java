/*
 * Stateless helpers for the UI and for strings: a random alphanumeric code, a timestamp string, a
 * list of accepted extensions, a label on a TextView chosen by file extension, and a check for
 * archive, audio and video type names. None of the methods touch shared fields, so one instance
 * can serve any caller.
 */
package com.vc.syncCourse;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyLittleTools {

	/**
	 * 随机获取字符+数字字符串
	 */
	public String getCharAndNumr(int length) {
		// A length of zero or less leaves the loop unrun and returns the empty string.
		String val = "";
		Random random = new Random();
		for (int i = 0; i < length; i++) {
			// Each position picks a letter or a digit with equal chance, using a new Random
			// created on each call.
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 输出是大写字母还是小写字母
				int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
				val += (char) (random.nextInt(26) + temp);
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	/**
	 * 获取时间戳
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTimeStamp() {
		// The pattern has no separator between day and hour, so the output is 16 characters,
		// formatted in the device's default time zone.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-ddHHmmss");
		return sDateFormat.format(new Date());
	}

	public String getFileType() {
		// A pipe-separated list of upper-case extensions. compareFileType on this string returns
		// true because it contains WMA and MP3.
		return "DOC|DOCX|PPT|PPTX|XLS|XLSX|TXT|PDF|WMA|MP3|JPG|JPEG|PNG|BMP";
	}

	/**
	 * 按扩展名填充文件类型文字
	 * 
	 * @param attachment_type 显示类型的控件
	 * @param fileName 文件名
	 */
	public void loadImage(TextView attachment_type, String fileName) {

		// Takes the text after the last dot and lower-cases it. A name with no dot yields the
		// whole name, so "README" gives "readme".
		String fileType = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		attachment_type.setText(" " + fileType + " ");
		// The checks use contains, so their order matters: "docx" shows DOC, and "rar" hits the
		// exact archive match before the later "ra" audio test.
		if (fileType.contains("doc")) {
			attachment_type.setText(" DOC ");
		} else if (fileType.contains("ppt")) {
			attachment_type.setText(" PPT ");
		} else if (fileType.contains("xls")) {
			attachment_type.setText(" Excel ");
		} else if (fileType.contains("txt")) {
			attachment_type.setText(" TXT ");
		} else if (fileType.contains("jpg") || fileType.contains("jpeg")
				|| fileType.contains("png") || fileType.contains("gif")
				|| fileType.contains("bmp")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if ((fileType.equals("zip")) || (fileType.equals("rar"))
				|| (fileType.equals("cab")) || (fileType.equals("7z"))) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if ((fileType.contains("mpg")) || (fileType.contains("mpeg"))
				|| (fileType.contains("avi")) || (fileType.contains("wmv"))
				|| (fileType.contains("mp4")) || (fileType.contains("rm"))
				|| (fileType.contains("rmvb")) || (fileType.contains("3gp"))
				|| (fileType.contains("asf"))) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if ((fileType.contains("swf")) || (fileType.contains("flv"))) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if ((fileType.contains("pdf"))) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else if ((fileType.contains("wma")) || (fileType.contains("mp3"))
				|| fileType.contains("ra")) {
			attachment_type.setText(" " + fileType.toUpperCase() + " ");
		} else {
			attachment_type.setText(" 未知 ");
		}
	}

	public Boolean compareFileType(String fileTypes) {
		// Matches substrings in all-lower or all-upper case only, so "Zip" fails. Short tokens
		// such as "ra" or "RM" also match inside longer names.
		if ((fileTypes.contains("zip")) || (fileTypes.contains("rar"))
				|| (fileTypes.contains("cab")) || (fileTypes.contains("7z"))
				|| (fileTypes.contains("wma")) || (fileTypes.contains("mp3"))
				|| fileTypes.contains("ra")
				|| (fileTypes.contains("ZIP")) || (fileTypes.contains("RAR"))
				|| (fileTypes.contains("CAB")) || (fileTypes.contains("7Z"))
				|| (fileTypes.contains("WMA")) || (fileTypes.contains("MP3"))
				|| fileTypes.contains("RA")
				|| fileTypes.contains("GIF")||
				(fileTypes.contains("MPG")) || (fileTypes.contains("MPEG"))
				|| (fileTypes.contains("AVI")) || (fileTypes.contains("WMV"))
				|| (fileTypes.contains("MP4")) || (fileTypes.contains("RM"))
				|| (fileTypes.contains("RMVB")) || (fileTypes.contains("3GP"))
				|| (fileTypes.contains("ASF")) || (fileTypes.contains("SWF"))
				|| (fileTypes.contains("FLV"))) {
			return true;
		} else {
			return false;
		}
	}
}
