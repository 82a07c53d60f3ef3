/*
 * Reports the chosen districts: names and English names as single strings, the chosen names as a
 * list, and type for the list that opened the screen.
 */
package com.drasato.cjpc.event;

import java.util.List;

/**
 * The districts chosen on the district screen, for the list type that opened it.
 */
public class ChooseResultEvent extends BaseEvent {
    public String names;
    public String englishNames;
    public int type;
    public List<String> selectedNames;

    public ChooseResultEvent(String names, String englishNames, int type, List<String> selectedNames) {
        this.names = names;
        this.englishNames = englishNames;
        this.type = type;
        this.selectedNames = selectedNames;
    }
}
