/*
 * Translates between coded school data and Chinese labels: grade IDs, grade levels, guide column
 * codes, ability levels per subject, and subject IDs in both directions. The methods are instance
 * methods that keep no state. Unknown inputs fall through to an empty string, or to -1 in the
 * name-to-ID lookup.
 */
package com.bribetor.renrentong.util;

public class ConvertUtil {

	/**
	 * 转换年级名称
	 * @param grade
	 * 			年级ID
	 * @return
	 */
	public String convertToGradeName(String grade){
		 // G04 to G09 name grades one to six, G10 to G12 grades seven to nine, and G13 to G15 the
		 // three senior years. Any other ID returns empty, and a null grade throws because equals
		 // is called on it.
		 String gradeName = "";
		 if(grade.equals("G04")){
			 gradeName = "一年级";
		 }else if(grade.equals("G05")){
			 gradeName = "二年级";
		 }else if(grade.equals("G06")){
			 gradeName = "三年级";
		 }else if(grade.equals("G07")){
			 gradeName = "四年级";
		 }else if(grade.equals("G08")){
			 gradeName = "五年级";
		 }else if(grade.equals("G09")){
			 gradeName = "六年级";
		 }else if(grade.equals("G10")){
			 gradeName = "七年级";
		 }else if(grade.equals("G11")){
			 gradeName = "八年级";
		 }else if(grade.equals("G12")){
			 gradeName = "九年级";
		 }else if(grade.equals("G13")){
			 gradeName = "高一";
		 }else if(grade.equals("G14")){
			 gradeName = "高二";
		 }else if(grade.equals("G15")){
			 gradeName = "高三";
		 }
		return gradeName;
	}
	
	/**
	 * 将int型的层次转换为年级ID
	 * @param grade
	 * 			int 年级
	 * @return
	 * 			String 年级ID
	 */
	public String convertIntToGradeName(int grade){
		// Returns a grade ID, not a name, so its result can feed convertToGradeName: 11 gives G06,
		// which names 三年级. Codes 1 to 6 map to G10 to G15 and 9 to 14 map to G04 to G09; 7, 8 and
		// every other value give empty.
		String strGrade = "";
		switch(grade){
			case 1:
				strGrade = "G10";
				break;
			case 2:
				strGrade = "G11";
				break;
			case 3:
				strGrade = "G12";
				break;
			case 4:
				strGrade = "G13";
				break;
			case 5:
				strGrade = "G14";
				break;
			case 6:
				strGrade = "G15";
				break;
			case 9:
				strGrade = "G04";
				break;
			case 10:
				strGrade = "G05";
				break;
			case 11:
				strGrade = "G06";
				break;
			case 12:
				strGrade = "G07";
				break;
			case 13:
				strGrade = "G08";
				break;
			case 14:
				strGrade = "G09";
				break;
		}
		return strGrade;
	}
	
	/**
	 * 将栏目代码转为中文
	 * @param column
	 * 		int 向导模块代码
	 * @return
	 * 		String 向导模块代码名
	 */
	public String convertToColumn(int column){
		// Known codes are 1 to 7 and 26; any other code, including 8 to 25, gives an empty label.
		String strColumn = "";
		switch(column){
		case 1:
			strColumn = "要点梳理";
			break;
		case 2:
			strColumn = "基础测控";
			break;
		case 3:
			strColumn = "能力提升";
			break;
		case 4:
			strColumn = "典题剖析";
			break;
		case 5:
			strColumn = "综合训练";
			break;
		case 6:
			strColumn = "名师讲堂";
			break;
		case 7:
			strColumn = "对症下药";
			break;
		case 26:
			strColumn = "错题本"; 
			break;
		}
		return strColumn;
	}
	
	
	/**
	 * 将数字代码转换为中文
	 * @param level
	 * 			int 等级代码
	 * @param subject
	 * 			int 科目代码
	 * @return
	 * 			String 中文
	 */
	public String convertToLevel(int level, int subject) {
		// The subject picks one of five label sets and level 0 to 4 picks a label within it;
		// levels 0 and 1 read the same in every set. Level 2 shows the split: 鉴赏 for subjects 1
		// and 2, 阐述 for 4 and 5, and 計算 for 3, 6, 7, 8 and 9.
		String levelString = "";
		if (subject == 2 || subject == 1) {
			switch (level) {
			case 0:
				levelString = "识记";
				break;
			case 1:
				levelString = "理解";
				break;
			case 2:
				levelString = "鉴赏";
				break;
			case 3:
				levelString = "阐述";
				break;
			case 4:
				levelString = "应用";
				break;
			}
		} else if (subject == 5 || subject == 4) {
			switch (level) {
			case 0:
				levelString = "识记";
				break;
			case 1:
				levelString = "理解";
				break;
			case 2:
				levelString = "阐述";
				break;
			case 3:
				levelString = "应用";
				break;
			case 4:
				levelString = "探究";
				break;
			}
		} else if(subject == 6 || subject ==7 || subject == 9){
			switch (level) {
			case 0:
				levelString = "识记";
				break;
			case 1:
				levelString = "理解";
				break;
			case 2:
				levelString = "计算";
				break;
			case 3:
				levelString = "应用";
				break;
			case 4:
				levelString = "探究";
				break;
			}
		}else if(subject == 3){
			switch (level) {
			case 0:
				levelString = "识记";
				break;
			case 1:
				levelString = "理解";
				break;
			case 2:
				levelString = "计算";
				break;
			case 3:
				levelString = "应用";
				break;
			case 4:
				levelString = "创新";
				break;
			}
		}else if(subject == 8){
			switch(level){
			case 0:
				levelString = "识记";
				break;
			case 1:
				levelString = "理解";
				break;
			case 2:
				levelString = "计算";
				break;
			case 3:
				levelString = "阐述";
				break;
			case 4:
				levelString = "应用";
				break;
			}
		}
		// Subject 0 or any unlisted subject, and any level outside 0 to 4, leave the result empty.
		return levelString;
	}
	
	/**
	 * 将科目ID转换为名称
	 * @param subject
	 * 			int 科目ID
	 * @return
	 * 			String 科目名称
	 */
	public String convertToSubjectName(int subject){
		// IDs 0 to 9 here are the same IDs convertToSubject returns, so the two methods are
		// inverses over that range.
		String strSubject = "";
		switch(subject){
		case 0:
			strSubject = "全部";
			break;
		case 1:
			strSubject = "英语";
			break;
		case 2:
			strSubject = "语文";
			break;
		case 3:
			strSubject="数学";
			break;
		case 4:
			strSubject="历史";
			break;
		case 5:
			strSubject="政治";
			break;
		case 6:
			strSubject="物理";
			break;
		case 7:
			strSubject="化学";
			break;
		case 8:
			strSubject="地理";
			break;
		case 9:
			strSubject="生物";
			break;
		}
		return strSubject;
	}
	
	/**
	 * 将科目名转为ID
	 * @param subjectName
	 * 			String 科目名称
	 * @return
	 * 			int	科目ID
	 */
	public int convertToSubject(String subjectName){
		// -1 marks an unknown name; because the comparison starts from the literal, a null name
		// returns -1 instead of throwing.
		int subject=-1;
		if("全部".equals(subjectName)){
			subject=0;
		}else if("英语".equals(subjectName)){
			subject=1;
		}else if("语文".equals(subjectName)){
			subject=2;
		}else if("数学".equals(subjectName)){
			subject=3;
		}else if("历史".equals(subjectName)){
			subject=4;
		}else if("政治".equals(subjectName)){
			subject=5;
		}else if("物理".equals(subjectName)){
			subject=6;
		}else if("化学".equals(subjectName)){
			subject=7;
		}else if("地理".equals(subjectName)){
			subject=8;
		}else if("生物".equals(subjectName)){
			subject=9;
		}	
		return subject;
	}
}
