/*
 * Carries one HTTP response to the decryption layer: the raw body, the header map, and two values
 * taken from the headers, an integer status from X-MZIPC and the X-PTOKEN string. statusCode stays
 * -1 whenever that header is missing or not an integer.
 */
package com.talvetra.momoenc;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class ApiResponse {
    /**
     * -1 means no parsable X-MZIPC header; EncryptedRequest.decodeResponse then skips decryption.
     */
    public int statusCode = -1;

    public Map<String, List<String>> headers;
    public byte[] body;
    public String pToken;

    public ApiResponse() {}

    public ApiResponse(byte[] bs) {
        this.body = bs;
    }

    /**
     * With a null connection nothing is set, not even the body, leaving an empty response with
     * statusCode -1.
     */
    public ApiResponse(URLConnection uc, byte[] body) {
        if (uc != null) {
            this.headers = uc.getHeaderFields();
            try {
                // A missing header gives null, so parseInt fails and the exception is swallowed,
                // keeping -1.
                statusCode = Integer.parseInt(uc.getHeaderField("X-MZIPC"));
            } catch (Exception e) {
            }
            pToken = uc.getHeaderField("X-PTOKEN");
            this.body = body;
        }
    }

    /**
     * Does the same extraction as the URLConnection form, but goes through getHeader, so lowercase
     * keys are also found.
     */
    public ApiResponse(Map<String, List<String>> headers, byte[] body) throws IOException {
        this.headers = headers;
        try {
            statusCode = Integer.parseInt(getHeader("X-MZIPC"));
        } catch (Exception e) {
        }
        pToken = getHeader("X-PTOKEN");
        this.body = body;
    }

    public String getHeader(String key) {
        if (this.headers == null || this.headers.isEmpty()) {
            return null;
        }

        List<String> headerList = headers.get(key);
        if (headerList != null && !headerList.isEmpty()) {
            return headerList.get(0);
        }

        // Only these two keys get a lowercase retry: a map keyed "x-ptoken" still answers
        // getHeader("X-PTOKEN"). Other keys must match exactly.
        if ("X-MZIPC".equals(key) || "X-PTOKEN".equals(key)) {
            String newKey = key.toLowerCase();
            headerList = headers.get(newKey);
            if (headerList != null && !headerList.isEmpty()) {
                return headerList.get(0);
            }
        }
        return null;
    }
}
