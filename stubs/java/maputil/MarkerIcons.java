/*
 * Stand-in for the Naver Maps SDK's map utilities written for this app: the highlight marker icon,
 * which in the stand-in map is just an orange fill colour for the marker rectangle.
 */
package maputil;

import com.naver.maps.map.overlay.OverlayImage;

public final class MarkerIcons {
    public static final OverlayImage HIGHLIGHT = new OverlayImage(0xFFFF7A00);

    private MarkerIcons() {
    }
}
