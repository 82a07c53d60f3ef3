/*
 * Category response with two lists, hd and zl, which the constructor starts empty.
 */
package com.drasato.cjpc.discover.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SpecialEventsCategoryDto extends BaseResponse{
    
    public SpecialEventsCategorys respObject;
    
    public class SpecialEventsCategorys {
        /**
         * ScrollViewMainActivity reads zl when its FLAG is 0 and hd otherwise.
         */
        public List<SpecialEventCatetoryItem> hd;
        
        public List<SpecialEventCatetoryItem> zl;

        public SpecialEventsCategorys() {
            hd = new ArrayList<SpecialEventCatetoryItem>();
            zl = new ArrayList<SpecialEventCatetoryItem>();
        }
    }
    
}
