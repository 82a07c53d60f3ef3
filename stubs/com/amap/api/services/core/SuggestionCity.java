// Stand-in for AMap Search SDK 2.x (com.amap.api.services), which is not served: a city the search
// suggests when the keyword matches nothing in the asked city.
package com.amap.api.services.core;

public class SuggestionCity {

    private final String cityName;
    private final String cityCode;
    private final int suggestionNum;

    public SuggestionCity(String cityName, String cityCode, int suggestionNum) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.suggestionNum = suggestionNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getSuggestionNum() {
        return suggestionNum;
    }
}
