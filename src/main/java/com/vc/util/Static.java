package com.vc.util;

public class Static {
	/**
	 * 0：空闲或初始化  1：来电响铃  2：来电接听，或主叫
	 */
   public static int PHONE_STATE=0;  //用来记住来电的状态
}
