/* Stand-in for Matisse's MimeType (com.zhihu.matisse, not served): the media kinds the picker offers. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), MP4("video/mp4");

    final String mType;

    MimeType(String type) {
        mType = type;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
