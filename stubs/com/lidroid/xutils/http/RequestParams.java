// Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), the request parameters of the HTTP
// library, which is not served: form fields and files of one request, in the order they were added
// (a name may repeat).
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> stringParams = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

    /** Adds a form field. */
    public void addBodyParameter(String name, String value) {
        stringParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    /** Adds a file; the request then goes out as multipart/form-data. */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new AbstractMap.SimpleEntry<String, File>(name, file));
    }

    public List<Map.Entry<String, String>> getStringParams() {
        return stringParams;
    }

    public List<Map.Entry<String, File>> getFileParams() {
        return fileParams;
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /** The form fields as name/value pairs (search result pages copy the filters this way). */
    public List<NameValuePair> getParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : stringParams) {
            pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return pairs;
    }
}
