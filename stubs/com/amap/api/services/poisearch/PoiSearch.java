// Stand-in for AMap Search SDK 2.x (com.amap.api.services), which is not served. Instead of the
// online search it looks through the place list stubs/server/data/places.json: a place matches when
// it lies in the asked city (its city code, city name, district adcode or province adcode; "" means
// the whole country) and every word of the keyword is in its name, address or city. The result comes
// to the listener on the main thread with code 0; 27 (network error) when the list cannot be read.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** Only places with discounts; the place list holds none, so true finds nothing. */
        public void setLimitDiscount(boolean limitDiscount) {
            this.limitDiscount = limitDiscount;
        }

        /** Only places with group buys; the place list holds none, so true finds nothing. */
        public void setLimitGroupbuy(boolean limitGroupbuy) {
            this.limitGroupbuy = limitGroupbuy;
        }
    }

    /** One entry of places.json. */
    static class Place {
        String id;
        String title;
        String address;
        String city;
        String citycode;
        String adcode;
        String province;
        double lat;
        double lng;
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The place list is read and searched on the calling thread, unlike the SDK's searchPOIAsyn,
     * which searches in the background; only the listener call is posted.
     */
    public void searchPOIAsyn() {
        PoiResult result = null;
        int code;
        try {
            result = search(readPlaces(), query);
            code = 0;
        } catch (Exception e) {
            code = 27;
        }
        final PoiResult answer = result;
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(answer, rCode);
                }
            }
        });
    }

    static PoiResult search(List<Place> places, Query query) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        Map<String, Integer> elsewhere = new LinkedHashMap<String, Integer>();
        Map<String, String> cityCodes = new LinkedHashMap<String, String>();
        for (Place place : places) {
            // The query's category is never checked here, while the SDK restricts results to that
            // kind of place.
            if (query.limitDiscount || query.limitGroupbuy || !matchesWords(place, query.query)) {
                continue;
            }
            if (inCity(place, query.city)) {
                found.add(new PoiItem(place.id, new LatLonPoint(place.lat, place.lng), place.title, place.address));
            } else {
                Integer count = elsewhere.get(place.city);
                elsewhere.put(place.city, count == null ? 1 : count + 1);
                cityCodes.put(place.city, place.citycode);
            }
        }
        int page = Math.max(query.pageNum, 1) - 1;
        int from = Math.min(page * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (found.isEmpty()) {
            for (Map.Entry<String, Integer> city : elsewhere.entrySet()) {
                suggestions.add(new SuggestionCity(city.getKey(), cityCodes.get(city.getKey()), city.getValue()));
            }
        }
        return new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)), suggestions);
    }

    private static boolean inCity(Place place, String city) {
        if (city.length() == 0) {
            return true;
        }
        String name = place.city == null ? "" : place.city;
        return city.equals(place.citycode) || city.equals(place.adcode) || city.equals(place.province)
                || city.equals(name) || (name.endsWith("市") && city.equals(name.substring(0, name.length() - 1)));
    }

    private static boolean matchesWords(Place place, String keyword) {
        String text = place.title + " " + place.address + " " + place.city;
        for (String word : keyword.trim().split("\\s+")) {
            if (word.length() > 0 && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static List<Place> readPlaces() throws Exception {
        InputStream in = PoiSearch.class.getResourceAsStream("/server/data/places.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("stub.data", "stubs/server/data"), "places.json"));
        }
        try {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Place>>() { }.getType());
        } finally {
            in.close();
        }
    }
}
