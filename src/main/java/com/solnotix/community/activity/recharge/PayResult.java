/*
 * Parses the raw string once in the constructor and keeps only the resultStatus and result values
 * for the two getters. Other keys are skipped, and a key that never appears leaves its getter
 * returning null.
 */
package com.solnotix.community.activity.recharge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's pay() result, a string of key={value} pairs joined by ';'. resultStatus "9000" means
 * paid, "8000" still being confirmed.
 */
public class PayResult {
    /**
     * Group 1 is the key and group 2 the text inside the braces. The lookahead ends a value only
     * at a '}' followed by ';key={' or by the end, so a '}' or ';' inside a value stays in it;
     * e.g. "resultStatus={9000};memo={}" yields 9000. DOTALL lets a value span lines.
     */
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // If a key appears twice, the later match overwrites the earlier one.
        Matcher m = PAIR.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
