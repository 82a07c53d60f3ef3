/*
 * Handles a tap on a grid cell by collecting the URLs of all of the layout's images in order and
 * passing them to ActivityNavigator.showImages, with the tapped view's id, which NineGridlayout
 * sets to the cell index.
 */
package com.drasato.cjpc.common.view.widget.ninegridlayout;

import android.view.View;

import com.drasato.cjpc.base.view.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

class NineGridClickListener implements View.OnClickListener {
    final NineGridlayout gridLayout;

    NineGridClickListener(NineGridlayout gridlayout) {
        this.gridLayout = gridlayout;
    }

    @Override
    public void onClick(View v) {
        List<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < gridLayout.images.size(); i++) {
            imageUrls.add(gridLayout.images.get(i).url);
        }
        ActivityNavigator.showImages(gridLayout.getContext(), imageUrls, v.getId());
    }
}
