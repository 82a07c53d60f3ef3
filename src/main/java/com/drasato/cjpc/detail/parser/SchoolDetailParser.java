/*
 * Turns the raw reply text into a SchoolDetailInfoDto with Gson.
 */
package com.drasato.cjpc.detail.parser;

import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;
import com.google.gson.Gson;

/**
 * Reads the raw body of the school data reply.
 */
public class SchoolDetailParser {

    /** Null when the body is not such a reply. */
    public static SchoolDetailInfoDto parse(String json) {
        try {
            // Any parse exception becomes null, so callers check the result instead of catching.
            return new Gson().fromJson(json, SchoolDetailInfoDto.class);
        } catch (Exception e) {
            return null;
        }
    }
}
