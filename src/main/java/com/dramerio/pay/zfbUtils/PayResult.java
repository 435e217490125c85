/*
 * Splits the raw text on ";" and keeps the text inside each part's braces for the three known
 * keys. Unknown keys and malformed parts are skipped, and a null input leaves all three empty.
 */
package com.dramerio.pay.zfbUtils;

/** Alipay's answer "resultStatus={9000};result={...};memo={...}" split into its parts. */
public class PayResult {
    private String resultStatus = "", result = "", memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Example: in "memo={ok}", open is 4 and close is 8, so value is "ok".
            int open = part.indexOf("={"), close = part.lastIndexOf('}');
            if (open < 0 || close < open) {
                continue;
            }
            String value = part.substring(open + 2, close);
            switch (part.substring(0, open)) {
                case "resultStatus": resultStatus = value; break;
                case "result": result = value; break;
                case "memo": memo = value; break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
