/*
 * Returns the tapped POI from the address search. Its latitude, longitude and title go into result
 * extras under latitude, longitude and address, and the activity finishes with RESULT_OK.
 */
package com.drasato.cjpc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener{

    final SearchAddressActivity activity;

    SearchResultItemClickListener(SearchAddressActivity activity){

        this.activity = activity;

    }

    /**
     * 搜索结果点击事件，返回所选地址
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A missing or empty list does nothing. The position must still fall inside poiItems,
        // because get throws otherwise.
        if (activity.poiItems != null && activity.poiItems.size() > 0) {

            PoiItem poiItem = activity.poiItems.get(position);

            // A null item leaves the screen open without a result.
            if (poiItem != null) {
                Intent intent = new Intent(activity, PreOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", poiItem.getLatLonPoint().getLatitude());
                bundle.putDouble("longitude", poiItem.getLatLonPoint().getLongitude());
                bundle.putString("address", poiItem.getTitle());
                intent.putExtras(bundle);
                activity.setResult(activity.RESULT_OK, intent);
                activity.finish();
            }

        }
    }
}
