/*
 * Response envelope for search results. Its respObject carries two lists of school items, list and
 * schoolList, which the no-arg constructor starts empty rather than null.
 */
package com.drasato.cjpc.search.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDto extends BaseResponse {

    public class SearchResult {
        public List<SearchResultItem> list;
        public List<SearchResultItem> schoolList;

        public SearchResult() {
            list = new ArrayList<SearchResultItem>();
            schoolList = new ArrayList<SearchResultItem>();
        }
    }

    public SearchResult respObject;

}
