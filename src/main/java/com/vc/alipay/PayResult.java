package com.vc.alipay;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, "resultStatus={...};memo={...};result={...}", split into its parts.
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo={")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	private String getValue(String content, String key) {
		return content.substring(key.length() + 2, content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
