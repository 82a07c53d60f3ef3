/*
 * The common server answer, holding a success flag and a message, parsed from JSON by Gson into
 * the requested subclass. Any parse failure gives null.
 */
package com.drasato.cjpc.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * The common shape of every server answer: whether the call succeeded and the server's message.
 * Subclasses add their own respObject.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One shared Gson instance, which can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    public boolean result;

    public String errorMsg;

    public BaseResponse() {
    }

    /**
     * Parses the JSON text of an answer into the given response class; null when the text is not
     * JSON of that shape.
     */
    public static <T extends BaseResponse> T get(Class<T> cls, String json) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
