// Stand-in for the section of the sticky-header list library (dev.dworks.libs.astickyheader, not
// served): a section starts before the row firstPosition of the wrapped adapter and has a title.
package dev.dworks.libs.astickyheader;

public class d_2 {
    final int firstPosition;
    final CharSequence title;
    int sectionedPosition;

    public d_2(int firstPosition, CharSequence title) {
        this.firstPosition = firstPosition;
        this.title = title;
    }
}
