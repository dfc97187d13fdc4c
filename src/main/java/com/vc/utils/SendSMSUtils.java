package com.vc.utils;

public class SendSMSUtils {
}
