/*
 * Keeps only resultStatus and memo, taken from the raw result once in the constructor.
 */
package com.elnera.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An Alipay result string: resultStatus={..};result={..};memo={..} (the parts the callers read). Absent parts read "". */
public class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		memo = value(rawResult, "memo");
	}

	private static String value(String raw, String key) {
		if (raw == null) {
			return "";
		}
		// The lazy match ends at the first } that is followed by ;key={ or by the end, e.g.
		// memo={a}b};result={} gives "a}b".
		Matcher m = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL).matcher(raw);
		return m.find() ? m.group(1) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
